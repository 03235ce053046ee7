/*
 * Collects an ImageView, Glide request options, a model to load and an optional listener, then
 * build() starts one Glide request bound to the view's context. Setters may be called in any
 * order, but they must come before build(). The listener only observes the outcome, and Glide
 * still sets the image or the error drawable on the view itself.
 */
package com.mivalio.utility;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

public class GlideUtil {

    public interface OnLoadCompleteListener {
        void onLoadCompleted();

        void onLoadFailed();
    }

    public static class GlideUtilBuilder {
        private final ImageView imageView;
        /**
         * Each option call's return value is stored back, so the chain holds whether
         * RequestOptions returns itself or a new instance.
         */
        private RequestOptions options = new RequestOptions();
        private Object loadItem;
        private OnLoadCompleteListener listener;

        public GlideUtilBuilder(ImageView imageView) {
            this.imageView = imageView;
        }

        public GlideUtilBuilder setPlaceholder(int placeholder) {
            // The same drawable serves as placeholder and error image, so a failed load leaves the
            // placeholder in view.
            options = options.placeholder(placeholder).error(placeholder);
            return this;
        }

        public GlideUtilBuilder setCenterCrop(boolean centerCrop) {
            // Passing false leaves the options unchanged, so a centerCrop set earlier cannot be
            // turned off this way.
            if (centerCrop)
                options = options.centerCrop();
            return this;
        }

        public GlideUtilBuilder setLoadItem(Object loadItem) {
            this.loadItem = loadItem;
            return this;
        }

        public GlideUtilBuilder setTransformation(Transformation<Bitmap> transformation) {
            options = options.transform(transformation);
            return this;
        }

        public GlideUtilBuilder setLoadCompleteListener(OnLoadCompleteListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Must be called last, since it reads the fields as they stand then; calling it again
         * starts another request into the same view.
         */
        public void build() {
            Glide.with(imageView.getContext()).load(loadItem).apply(options).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    if (listener != null)
                        listener.onLoadFailed();
                    // Returning false tells Glide the event is not consumed, so it still shows the
                    // error drawable in the view.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    if (listener != null)
                        listener.onLoadCompleted();
                    // Returning false lets Glide put the loaded drawable into the view itself
                    // after the listener is notified.
                    return false;
                }
            }).into(imageView);
        }
    }
}
