/*
 * Side menu over the full-screen player. newInstance stores three flags in the arguments. initView
 * reads them to show or hide the audio and picture-in-picture rows and to preset the audio switch,
 * then wires each control to the listener. Audio mode and picture-in-picture close the menu first.
 * The continuous play switch saves the setting through the school service and leaves the menu
 * open.
 */
package com.weldemex.zhixiang.core.ui.study.course.v2.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.databinding.DialogPlayerFullScreenMenuBinding;
import com.weldemex.zhixiang.core.module.school.service.ISchoolService;
import com.weldemex.zhixiang.core.module.school.service.SchoolServiceImpl;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.standard.BaseDialogFragment;

/**
 * 全屏播放时的更多菜单（右侧弹出）：音频模式、画中画、连续播放。
 * 音频模式和画中画只在页面允许时显示；操作交给页面设置的 OnEventListener。
 */
public class PlayerFullScreenMenuDialogFragment extends BaseDialogFragment<DialogPlayerFullScreenMenuBinding, IBasePresenter> {

    /**
     * Argument keys written by newInstance and read back in initView. Both sides must use these
     * same constants.
     */
    private static final String SHOW_AUDIO_MODE = "show_audio_mode";
    private static final String IS_AUDIO_MODE = "is_audio_mode";
    private static final String SHOW_PIP = "show_pip";

    private final ISchoolService mSchoolService = new SchoolServiceImpl();
    private OnEventListener mOnEventListener;

    /**
     * The flags go into the arguments rather than fields, so they survive the fragment being
     * recreated.
     */
    public static PlayerFullScreenMenuDialogFragment newInstance(boolean showAudioMode, boolean isAudioMode, boolean showPip) {
        PlayerFullScreenMenuDialogFragment fragment = new PlayerFullScreenMenuDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean(SHOW_AUDIO_MODE, showAudioMode);
        args.putBoolean(IS_AUDIO_MODE, isAudioMode);
        args.putBoolean(SHOW_PIP, showPip);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void setDialogStyle() {
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // The menu is pinned to the right edge at full height, with its width taken from the
        // content.
        wlp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        wlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);
        window.setBackgroundDrawableResource(R.drawable.bg_player_menu_choose);
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().setCancelable(true);
    }

    @Override
    protected void initView(View view) {
        // Missing arguments fall back to an empty Bundle, where every flag reads false. Both
        // optional rows are then hidden and audio mode is unchecked.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        getBinding().cbAudioMode.setVisibility(args.getBoolean(SHOW_AUDIO_MODE) ? View.VISIBLE : View.GONE);
        // The preset is applied before the listener is attached, so restoring the audio state does
        // not call onAudioConvert.
        getBinding().cbAudioMode.setChecked(args.getBoolean(IS_AUDIO_MODE));
        getBinding().cbAudioMode.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Any change, on or off, closes the menu and passes the new state to the page.
            dismiss();
            if (mOnEventListener != null) {
                mOnEventListener.onAudioConvert(isChecked);
            }
        });
        getBinding().tvPictureInPicture.setVisibility(args.getBoolean(SHOW_PIP) ? View.VISIBLE : View.GONE);
        getBinding().tvPictureInPicture.setOnClickListener(v -> {
            dismiss();
            if (mOnEventListener != null) {
                mOnEventListener.onPictureInPicture();
            }
        });
        // Same order as the audio switch: restore the saved value, then attach the listener, which
        // saves before it notifies.
        getBinding().cbContinuousPlay.setChecked(mSchoolService.isContinuousPlay());
        getBinding().cbContinuousPlay.setOnCheckedChangeListener((buttonView, isChecked) -> {
            mSchoolService.setContinuousPlay(isChecked);
            if (mOnEventListener != null) {
                mOnEventListener.onContinuousPlay(isChecked);
            }
        });
    }

    public PlayerFullScreenMenuDialogFragment setOnEventListener(OnEventListener onEventListener) {
        mOnEventListener = onEventListener;
        return this;
    }

    /**
     * 菜单项回调
     */
    public interface OnEventListener {
        /**
         * Unlike the course study menu, these methods have no defaults, so each listener must
         * implement all three.
         */
        void onAudioConvert(boolean isAudioMode);

        void onPictureInPicture();

        void onContinuousPlay(boolean isAutoNextPlay);
    }
}
