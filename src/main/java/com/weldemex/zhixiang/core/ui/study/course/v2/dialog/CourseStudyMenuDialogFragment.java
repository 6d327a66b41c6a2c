/*
 * Bottom-sheet menu of the course study page. Each tapped item dismisses the sheet before calling
 * the optional listener. The continuous play switch leaves the sheet open, saves the choice
 * through the school service, and then notifies the listener. Exit opens an exit reason dialog
 * that gets the same listener, so onExitCourse reaches the page through that dialog.
 */
package com.weldemex.zhixiang.core.ui.study.course.v2.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.databinding.DialogCourseStudyMenuBinding;
import com.weldemex.zhixiang.core.module.school.service.ISchoolService;
import com.weldemex.zhixiang.core.module.school.service.SchoolServiceImpl;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.standard.BaseDialogFragment;

/**
 * 课程学习页的更多菜单（底部弹出）：分享、倍速、下载课时、连续播放、退出课程。
 * 各项操作交给页面设置的 OnEventListener；退出先弹出退出原因。
 */
public class CourseStudyMenuDialogFragment extends BaseDialogFragment<DialogCourseStudyMenuBinding, IBasePresenter> {

    private final ISchoolService mSchoolService = new SchoolServiceImpl();
    /**
     * Optional. Each direct callback checks it for null, so a menu shown without one just closes.
     */
    private OnEventListener mOnEventListener;

    @Override
    protected void setDialogStyle() {
        Window window = getDialog().getWindow();
        window.setWindowAnimations(R.style.BottomSheetDialogAnimation);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        // With a transparent window background, only the layout's own background shows.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().setCancelable(true);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        getBinding().tvCancel.setOnClickListener(v -> dismiss());
        // The sheet is dismissed first, then the page is told the chosen platform.
        getBinding().shareView.setOnEventListener(platform -> {
            dismiss();
            if (mOnEventListener != null) {
                mOnEventListener.onShare(platform);
            }
        });
        getBinding().flSpeed.setOnClickListener(v -> {
            dismiss();
            if (mOnEventListener != null) {
                mOnEventListener.onShowSpeedDialog();
            }
        });
        getBinding().rlDownload.setOnClickListener(v -> {
            dismiss();
            if (mOnEventListener != null) {
                mOnEventListener.onDownloadSource();
            }
        });
        // The saved value is applied before the listener is attached, so loading it does not fire
        // onContinuousPlay.
        getBinding().cbContinuousPlay.setChecked(mSchoolService.isContinuousPlay());
        getBinding().cbContinuousPlay.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The setting is saved before the page is told, so a page that reads it inside the
            // callback sees the new value.
            mSchoolService.setContinuousPlay(isChecked);
            if (mOnEventListener != null) {
                mOnEventListener.onContinuousPlay(isChecked);
            }
        });
        getBinding().tvExit.setOnClickListener(v -> {
            dismiss();
            ExitReasonDialogFragment fragment = ExitReasonDialogFragment.newInstance(false);
            // The listener is passed on as is, possibly null, so the chosen exit reason goes
            // straight to the page.
            fragment.setEventListener(mOnEventListener);
            // It is shown with the activity's fragment manager, because this dialog has just been
            // dismissed.
            fragment.show(mActivity.getSupportFragmentManager());
        });
    }

    /**
     * Returns this so the call can be chained.
     */
    public CourseStudyMenuDialogFragment setOnEventListener(OnEventListener onEventListener) {
        mOnEventListener = onEventListener;
        return this;
    }

    /**
     * 菜单项回调，页面只实现用到的几项
     */
    public interface OnEventListener {
        /**
         * Every method has an empty default, so an item the page does not handle still closes the
         * sheet and does nothing else.
         */
        default void onShowSpeedDialog() {
        }

        default void onDownloadSource() {
        }

        default void onShare(String platform) {
        }

        default void onExitCourse(String reason) {
        }

        default void onContinuousPlay(boolean isContinuousPlay) {
        }
    }
}
