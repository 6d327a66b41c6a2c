/*
 * Shows a full-width bottom sheet on a classroom page with cancel, share and exit actions. Callers
 * set it up through the chained setters before it is shown, because initView reads the share flag
 * and the exit text only once, when the view is built. The share targets build a link and a
 * summary from the stored ClassroomBean. The exit button closes this sheet and opens
 * ExitReasonDialogFragment with the same event listener. The paired BottomMenuDialogPresenter
 * calls back into close and the launch methods after a leave request succeeds.
 */
package com.weldemex.zhixiang.core.ui.study.classroom.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.study.classroom.ClassroomBean;
import com.weldemex.zhixiang.core.databinding.DialogClassroomBottomMenuBinding;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.ui.base.standard.BaseDialogFragment;
import com.weldemex.zhixiang.core.ui.study.classroom.ClassroomActivity;
import com.weldemex.zhixiang.core.ui.study.course.v2.dialog.CourseStudyMenuDialogFragment;
import com.weldemex.zhixiang.core.ui.study.course.v2.dialog.ExitReasonDialogFragment;
import com.weldemex.zhixiang.core.ui.study.goods.GoodsActivity;
import com.weldemex.zhixiang.core.util.ShareHelper;

public class BottomMenuDialogFragment extends BaseDialogFragment<DialogClassroomBottomMenuBinding, BottomMenuDialogPresenter> implements BottomMenuDialogContract.View {
    /**
     * Supplies the title, description, cover and id for sharing; when it is null, the exit reason
     * dialog is created with a true flag.
     */
    private ClassroomBean mClassroom;
    private CourseStudyMenuDialogFragment.OnEventListener mOnEventListener;
    /**
     * Starts as true, so the share row stays visible unless setShowShare(false) is called before
     * the view is built.
     */
    private boolean isShowShare = true;
    /**
     * Replaces the exit button label only when sharing is hidden; otherwise the layout's own text
     * is kept.
     */
    private String mExitText;

    @Override
    protected void setDialogStyle() {
        // Anchors the window to the bottom at full width with a transparent background, so only
        // the layout's own shape shows, and lets an outside tap or back cancel it.
        Window window = getDialog().getWindow();
        window.setWindowAnimations(R.style.BottomSheetDialogAnimation);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().setCancelable(true);
    }

    @Override
    protected BottomMenuDialogPresenter createPresenter() {
        return new BottomMenuDialogPresenter(this);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        getBinding().tvCancel.setOnClickListener(v -> dismiss());
        getBinding().shareView.setOnEventListener(this::share);
        getBinding().tvExit.setOnClickListener(v -> {
            // Dismisses this sheet before showing the reason dialog so the two are not stacked,
            // and passes the listener on so exit events reach the same receiver.
            dismiss();
            ExitReasonDialogFragment fragment = ExitReasonDialogFragment.newInstance(mClassroom == null);
            fragment.setEventListener(mOnEventListener);
            fragment.show(mActivity.getSupportFragmentManager());
        });
        // Hides the platform row, its label and its divider together so no empty gap is left.
        if (!isShowShare) {
            getBinding().shareView.setVisibility(View.GONE);
            getBinding().tvShareLabel.setVisibility(View.GONE);
            getBinding().shareDividing.llDividingLine.setVisibility(View.GONE);
            getBinding().tvExit.setText(mExitText);
        }
    }

    @Override
    public void launchClassroom(int classroomId) {
        ClassroomActivity.launch(getActivity(), classroomId);
    }

    @Override
    public void launchGoodsActivity(int goodsId, int specsId) {
        GoodsActivity.launch(getActivity(), goodsId, specsId);
    }

    private void share(String platName) {
        // Strips HTML from the description and keeps at most 20 characters: a 35-character summary
        // becomes its first 20 characters, and a 12-character one is kept whole.
        String finalAbout = Html.fromHtml(mClassroom.about).toString();
        // The link is the app host plus /classroom/ plus the id, and a missing cover sends an
        // empty image URL.
        ShareHelper.builder()
                .init(getActivity())
                .setTitle(mClassroom.title)
                .setText(finalAbout.length() > 20
                        ? finalAbout.substring(0, 20) : finalAbout)
                .setUrl(WeldemexApp.app.host + "/classroom/" + mClassroom.id)
                .setImageUrl(mClassroom.cover != null ? mClassroom.cover.large : "")
                .build()
                .share(platName);
    }

    /**
     * Each setter returns this so calls can be chained before show.
     */
    public BottomMenuDialogFragment setClassroom(ClassroomBean classroom) {
        mClassroom = classroom;
        return this;
    }

    public BottomMenuDialogFragment setShowShare(boolean showShare) {
        isShowShare = showShare;
        return this;
    }

    public BottomMenuDialogFragment setExitText(String exitText) {
        mExitText = exitText;
        return this;
    }

    public BottomMenuDialogFragment setOnEventListener(CourseStudyMenuDialogFragment.OnEventListener onEventListener) {
        mOnEventListener = onEventListener;
        return this;
    }

    @Override
    public void close() {
        // Finishes the whole host activity rather than only this dialog, and skips the call when
        // the fragment has no activity.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
