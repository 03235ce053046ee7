/*
 * Starts the app under Robolectric on a 360×640dp xhdpi screen with native graphics and waits
 * until the stores list holds at least one row. It then prints each string AppRunner.texts gathers
 * from the window and saves a PNG of the window's decor view.
 */
package com.mivalio;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mivalio.bottomNevigation.activity.NavigationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (README): starts the backend replacement and the app from its launcher, waits
 * for the home tab, prints the texts it shows and writes target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        NavigationActivity home = AppRunner.start("");
        final RecyclerView stores = home.findViewById(R.id.rvRestaurantsList);
        // A set adapter alone may still be empty, so the wait also requires rows; otherwise the
        // image could catch an empty list.
        AppRunner.waitFor(() -> stores.getAdapter() != null && stores.getAdapter().getItemCount() > 0);
        View root = home.getWindow().getDecorView();
        for (String text : AppRunner.texts(root))
            System.out.println(text);
        // createBitmap throws on a zero width or height, so this needs the window to be laid out
        // by now.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/home.png");
    }
}
