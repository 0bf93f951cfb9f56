// Stand-in for Glide's entry point: with(fragment).load(res).apply(options).into(view) sets the resource on the view.
package com.bumptech.glide;

import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;

public final class Glide {
    public static Request with(android.app.Fragment fragment) { return new Request(); }

    public static final class Request {
        private int resId;

        public Request load(int resId) {
            this.resId = resId;
            return this;
        }

        /**
         * Options are ignored, so transformations never reach the image.
         */
        public Request apply(RequestOptions options) { return this; }

        public void into(ImageView view) { view.setImageResource(resId); }
    }
}
