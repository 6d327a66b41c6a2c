/*
 * Stores the total size in the fragment arguments at creation. Each later byte offset becomes a
 * whole percentage in mProgress, which is shown on the progress bar and in a formatted text.
 * setProgress may run before the view exists: showProgress then skips drawing, and initView draws
 * the last stored percentage once the binding is ready.
 */
package com.weldemex.zhixiang.core.ui.widget.dialog;

import android.os.Bundle;
import android.view.View;

import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.databinding.DialogReplayPlayerUpdateBinding;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.standard.BaseDialogFragment;

/**
 * 回放播放器下载进度：创建时给出总字节数，之后每次给出已下载字节数，显示百分比；不能手动关闭
 */
public class ReplayPlayerUpdateDialog extends BaseDialogFragment<DialogReplayPlayerUpdateBinding, IBasePresenter> {

    private static final String TOTAL = "total";

    private int mProgress;

    public static ReplayPlayerUpdateDialog newInstance(Integer total) {
        Bundle bundle = new Bundle();
        // A null total is stored as 0, which keeps the percentage at 0.
        bundle.putInt(TOTAL, total == null ? 0 : total);
        ReplayPlayerUpdateDialog dialog = new ReplayPlayerUpdateDialog();
        dialog.setArguments(bundle);
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    protected void initView(View view) {
        showProgress();
    }

    /**
     * @param offset bytes downloaded so far
     */
    public void setProgress(Integer offset) {
        // The percentage is offset × 100 computed as a long, so large files do not overflow int.
        // For example, 512000 of 2048000 bytes gives 25, and an offset past the total is capped at
        // 100.
        int total = getInt(TOTAL);
        // A total of 0 (unknown size) keeps the bar at 0.
        mProgress = total <= 0 || offset == null ? 0 : (int) Math.min(100, offset * 100L / total);
        showProgress();
    }

    private void showProgress() {
        // Returns early while there is no binding. The stored value is drawn later by initView.
        if (getBinding() == null) {
            return;
        }
        getBinding().progressBar.setProgress(mProgress);
        getBinding().tvProgress.setText(getString(R.string.replay_player_update_progress, mProgress));
    }
}
