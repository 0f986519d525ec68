// Stand-in for florent37's com.github.florent37.materialimageloading.MaterialImageLoading: only
// animate(ImageView).setDuration(ms).start(), done as a plain alpha fade-in from 0 to 1.
package com.github.florent37.materialimageloading;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;

public class MaterialImageLoading {

    private final ImageView imageView;
    private long duration = 3000;

    private MaterialImageLoading(ImageView imageView) {
        this.imageView = imageView;
    }

    public static MaterialImageLoading animate(ImageView imageView) {
        return new MaterialImageLoading(imageView);
    }

    public MaterialImageLoading setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public void start() {
        // Only alpha is animated here; the library also ramps the image's saturation as it fades
        // in.
        ObjectAnimator.ofFloat(imageView, View.ALPHA, 0f, 1f).setDuration(duration).start();
    }
}
