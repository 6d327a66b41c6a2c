// Stand-in for com.github.chrisbanes.photoview.OnPhotoTapListener (PhotoView, not served).
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
