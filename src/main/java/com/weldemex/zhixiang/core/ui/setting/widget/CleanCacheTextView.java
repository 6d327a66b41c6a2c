/*
 * A text view that labels itself with the combined size of the internal and external cache
 * folders. The size is measured when the view is built and again after each clear, and shown in
 * readable units through ConvertUtils.
 */
package com.weldemex.zhixiang.core.ui.setting.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileUtils;

import java.io.File;

/**
 * Shows how much the app's cache folders (internal and external) hold; clear() empties them and
 * shows the new size.
 */
public class CleanCacheTextView extends AppCompatTextView {

    public CleanCacheTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Measuring here means the folder walk runs on whichever thread inflates the view.
        showSize();
    }

    public void clear() {
        // Deletes what the folder holds, not the folder itself.
        FileUtils.deleteAllInDir(getContext().getCacheDir());
        File external = getContext().getExternalCacheDir();
        // getExternalCacheDir returns null when external storage is unavailable; that folder is
        // then skipped.
        if (external != null) {
            FileUtils.deleteAllInDir(external);
        }
        showSize();
    }

    private void showSize() {
        long size = FileUtils.getLength(getContext().getCacheDir());
        File external = getContext().getExternalCacheDir();
        if (external != null) {
            size += FileUtils.getLength(external);
        }
        setText(ConvertUtils.byte2FitMemorySize(size));
    }
}
