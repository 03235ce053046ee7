/*
 * Clips itself to a view outline whose corner radius is worked out from its current size each time
 * the outline is requested. Its only constructor is the one used for layout inflation.
 */
package com.mivalio.utility;

import android.content.Context;
import android.graphics.Outline;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * An ImageView clipped to rounded corners.
 */
public class RoundCornersImageView extends AppCompatImageView {

    public RoundCornersImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The radius is a quarter of the shorter side: for a 200 by 120 view it is 30
                // pixels, and for a 100 by 100 view it is 25.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), Math.min(view.getWidth(), view.getHeight()) / 4f);
            }
        });
        // Without clipping, the outline would only shape the shadow and the image would still draw
        // square corners.
        setClipToOutline(true);
    }
}
