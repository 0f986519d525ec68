// Stand-in for android-image-cropper's com.theartofdev.edmodo.cropper.CropImageView: only the
// Guidelines enum. The stand-in crops without a UI, so the guidelines choice has no effect.
package com.theartofdev.edmodo.cropper;

public final class CropImageView {

    private CropImageView() {
    }

    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }
}
