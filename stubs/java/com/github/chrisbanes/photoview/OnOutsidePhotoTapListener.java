// Stand-in for com.github.chrisbanes.photoview.OnOutsidePhotoTapListener (PhotoView, not served).
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnOutsidePhotoTapListener {
    void onOutsidePhotoTap(ImageView imageView);
}
