// Stand-in for com.github.chrisbanes.photoview.OnViewTapListener (PhotoView, not served).
package com.github.chrisbanes.photoview;

import android.view.View;

public interface OnViewTapListener {
    void onViewTap(View view, float x, float y);
}
