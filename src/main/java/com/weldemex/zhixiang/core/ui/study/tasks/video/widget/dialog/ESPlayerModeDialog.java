/*
 * Wraps an AlertDialog with three buttons, each routed through onButton to its own listener. The
 * setters return the dialog so calls can be chained before show.
 */
package com.weldemex.zhixiang.core.ui.study.tasks.video.widget.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.weldemex.zhixiang.core.R;

/**
 * 非 WiFi 下播放可转音频的视频前询问：继续看视频、改听音频或取消。
 * 每个按钮把对话框交给对应的回调，由页面决定何时关闭；没设回调的按钮只关闭对话框。
 */
public class ESPlayerModeDialog extends DialogFragment {

    /**
     * The listener receives the dialog so it can dismiss it itself once the page has acted.
     */
    public interface OnModeClickListener {
        void onClick(ESPlayerModeDialog dialog);
    }

    private OnModeClickListener mVideoClickListener;
    private OnModeClickListener mAudioClickListener;
    private OnModeClickListener mCancelClickListener;

    public static ESPlayerModeDialog newInstance() {
        return new ESPlayerModeDialog();
    }

    public ESPlayerModeDialog setVideoClickListener(OnModeClickListener listener) {
        mVideoClickListener = listener;
        return this;
    }

    public ESPlayerModeDialog setAudioClickListener(OnModeClickListener listener) {
        mAudioClickListener = listener;
        return this;
    }

    public ESPlayerModeDialog setCancelClickListener(OnModeClickListener listener) {
        mCancelClickListener = listener;
        return this;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The DialogFragment is made non-cancelable, so back and outside taps do not close it; the
        // buttons are the only way out.
        setCancelable(false);
        // The listeners are fields read at click time, so they can be set after the dialog is
        // created. They are not stored in the arguments, though, so a recreated dialog has none
        // and its buttons only dismiss.
        return new AlertDialog.Builder(requireContext())
                .setMessage(R.string.player_mode_4g_message)
                .setPositiveButton(R.string.player_mode_video, (d, which) -> onButton(mVideoClickListener))
                .setNeutralButton(R.string.player_mode_audio, (d, which) -> onButton(mAudioClickListener))
                .setNegativeButton(R.string.cancel, (d, which) -> onButton(mCancelClickListener))
                .create();
    }

    /**
     * A null listener falls back to dismiss, so a button without a callback still closes the
     * dialog.
     */
    private void onButton(OnModeClickListener listener) {
        if (listener != null) {
            listener.onClick(this);
        } else {
            dismiss();
        }
    }
}
