package com.mivalio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivalio.appdata.Dependencies;
import com.mivalio.backend.BackendServer;
import com.mivalio.bottomNevigation.activity.NavigationActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * Runs the app as its users start it: the backend replacement on the address the app is set to,
 * then the launcher, then the home screen it opens.
 */
public class AppRunner {

    /**
     * Started once and kept in a static field, so every test run in this class loader talks to the
     * same server.
     */
    private static BackendServer backend;

    /** Pumps the main looper until the condition holds (the backend answers on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        // At most 400 rounds with a 10 ms sleep each: about four seconds of waiting plus the time
        // spent idling.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Checked once more after the loop, so a condition still false fails here with "timed out"
        // and not later in the caller.
        assertTrue("timed out", condition.getAsBoolean());
        // One more idle, so whatever was posted along with the awaited change has run before the
        // caller looks.
        shadowOf(getMainLooper()).idle();
    }

    /** Starts the launcher with the given access token ("" for a guest) and returns the home screen. */
    public static NavigationActivity start(String accessToken) {
        return startController(accessToken).get();
    }

    public static ActivityController<NavigationActivity> startController(String accessToken) {
        if (backend == null) {
            try {
                // A fixed port, as the backend replacement has to be on the address the app is set
                // to.
                backend = BackendServer.start(8765);
            } catch (UncheckedIOException e) {
                // already serving: started by another test class (each runs in its own class loader)
            }
        }
        forgetSnackbars();
        // Stored before the splash is built, so the splash already starts with this token or with
        // none.
        Dependencies.setAccessToken(RuntimeEnvironment.getApplication(), accessToken);
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash opens the home screen only after the backend has answered, and that answer
        // comes on another thread.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent intent = shadowOf(splash).getNextStartedActivity();
        // Built from the intent the splash started, so any extras the splash set reach the home
        // screen.
        return Robolectric.buildActivity(NavigationActivity.class, intent).setup();
    }

    /**
     * The support library keeps its snackbar queue in a static singleton whose timeouts went with
     * the previous test's looper queue; a snackbar left over from there would hold back every new one.
     */
    private static void forgetSnackbars() {
        try {
            Field manager = Class.forName("android.support.design.widget.SnackbarManager").getDeclaredField("sSnackbarManager");
            manager.setAccessible(true);
            // The field is static, hence the null target; clearing it drops the whole singleton
            // and its queue with it.
            manager.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Waits for the loading dialogs to go: an answer still on its way would otherwise reach the
     * next test's looper and dismiss its dialog there, taking a barrier token that is no longer its own.
     */
    public static void finishLoading() {
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(dialog -> dialog instanceof ProgressDialog && dialog.isShowing()));
    }

    /** The dialog that shows once the loading one is gone. */
    public static AlertDialog dialog() {
        // A ProgressDialog is itself an AlertDialog and can be the latest one, so it is excluded
        // here.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Waits for a snackbar with the text to show, then to go. The support library holds a snackbar
     * queued behind another only weakly, so a garbage collection may drop it: the next comes after.
     */
    public static void snackbar(Activity activity, final String text) {
        final View root = activity.getWindow().getDecorView();
        waitFor(() -> {
            // Each round moves the looper clock on by 100 ms, so the snackbar's own show and hide
            // timeouts can pass.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            return texts(root).contains(text);
        });
        waitFor(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            return !texts(root).contains(text);
        });
    }

    /** The texts of the shown TextViews under a view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A view that is not visible is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE)
            return texts;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return texts;
    }
}
