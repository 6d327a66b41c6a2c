/*
 * Shows the questions of one question marker in a dialog, one page per question, and drives a
 * single button through the confirm, next and continue states. The host sets the marker, course
 * task and listener before showing the dialog, and onActivityCreated then builds the pager from
 * the marker's items. A confirm click hands the current item's response to the listener. A report
 * passed to setQuestionMarkerReport marks the current page as answered and switches the button to
 * next or continue. Next moves one page on, which resets the button to confirm, and continue asks
 * the listener to close the dialog.
 */
package com.weldemex.zhixiang.core.ui.study.course.question.marker.play;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.weldemex.itembank.bean.Item;
import com.weldemex.itembank.bean.ItemReport;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.study.task.CourseTaskBean;
import com.weldemex.zhixiang.core.bean.study.task.MarkerItemResponse;
import com.weldemex.zhixiang.core.bean.study.task.QuestionMarker;

import java.util.List;

public class PlayQuestionDialog extends DialogFragment implements DialogInterface.OnKeyListener {

    private QuestionViewPager mItemCardPager;
    private AppCompatButton mBtnConfirmQuestion;
    private QuestionMarker mQuestionMarker;
    /**
     * Index of the page on screen. Only onPageSelected changes it, and the button, the report and
     * the adapter lookups all read it.
     */
    private int mCurrentPosition;
    private QuestionMarkerPagerAdapter mQuestionMarkerPagerAdapter;
    private PlayQuestionListener mPlayQuestionListener;
    private CourseTaskBean mCourseTask;
    /**
     * Decides what the next button click does. It starts at CONFIRM and is changed only through
     * changeConfirmStatus.
     */
    private ConfirmButtonStatus mConfirmButtonStatus = ConfirmButtonStatus.CONFIRM;
    /**
     * The report most recently passed to setQuestionMarkerReport. It is attached to whichever page
     * is current when showQuestionMarkerReport runs.
     */
    private ItemReport mQuestionMarkerReport;

    public enum ConfirmButtonStatus {
        CONFIRM,
        NEXT,
        CONTINUE
    }

    public static PlayQuestionDialog newInstance() {
        Bundle args = new Bundle();
        PlayQuestionDialog fragment = new PlayQuestionDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With outside taps ignored and back presses consumed in onKey, neither way closes the
        // dialog.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(this);
        return inflater.inflate(R.layout.dialog_play_question, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mBtnConfirmQuestion = (AppCompatButton) view.findViewById(R.id.btn_confirm_question);
        mItemCardPager = (QuestionViewPager) view.findViewById(R.id.item_card_pager);
        mBtnConfirmQuestion.setOnClickListener(getConfirmBtnClickListener());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mQuestionMarker and the listener are set only on the dialog that the host shows. One that
        // the system recreates has neither, so it closes, and the host shows a new one at the marker.
        if (mQuestionMarker == null) {
            dismissAllowingStateLoss();
            return;
        }
        initItemCardPager();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the window size follows the screen orientation at that moment.
        changeLayout();
    }

    private void initItemCardPager() {
        List<Item> itemsByExcludeIsResponseItem = mQuestionMarker.getItemsByExcludeIsResponseItem();
        QuestionMarkerPagerAdapter questionMarkerPagerAdapter = new QuestionMarkerPagerAdapter(getContext(), getChildFragmentManager(), itemsByExcludeIsResponseItem);
        mQuestionMarkerPagerAdapter = questionMarkerPagerAdapter;
        mItemCardPager.setAdapter(questionMarkerPagerAdapter);
        // Keeps every page alive once built. With one item or none the value is 0 or -1, which
        // ViewPager raises to its default of 1.
        mItemCardPager.setOffscreenPageLimit(itemsByExcludeIsResponseItem.size() - 1);
        // Swallows all touches, so the user cannot swipe. Pages change only through setCurrentItem
        // on a next click.
        mItemCardPager.setOnTouchListener((v, event) -> true);
        mItemCardPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mCurrentPosition = position;
                // A newly shown page has not been answered yet, so the button goes back to
                // confirming.
                changeConfirmStatus(ConfirmButtonStatus.CONFIRM);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Without a listener, button clicks do nothing.
     */
    public PlayQuestionDialog setPlayQuestionListener(PlayQuestionListener playQuestionListener) {
        mPlayQuestionListener = playQuestionListener;
        return this;
    }

    public interface PlayQuestionListener {
        void confirmQuestionAnswer(PlayQuestionDialog playQuestionDialog, CourseTaskBean courseTask, MarkerItemResponse markerItemResponse);

        void dismissDialog(PlayQuestionDialog playQuestionDialog, CourseTaskBean courseTask);
    }

    public PlayQuestionDialog setQuestionMarker(QuestionMarker questionMarker) {
        this.mQuestionMarker = questionMarker;
        return this;
    }

    public PlayQuestionDialog setCourseTask(CourseTaskBean courseTask) {
        this.mCourseTask = courseTask;
        return this;
    }

    /**
     * Call this only after the pager is built and the marker is set, because the report is written
     * both to the marker and to the adapter.
     */
    public PlayQuestionDialog setQuestionMarkerReport(ItemReport questionMarkerReport) {
        this.mQuestionMarkerReport = questionMarkerReport;
        mQuestionMarker.setQuestionItemReport(questionMarkerReport);
        showQuestionMarkerReport();
        return this;
    }

    public void showQuestionMarkerReport() {
        // The button shows next while pages remain after the current one, else continue. With 3
        // pages, position 1 gives 3 > 2, so next; position 2 gives 3 == 3, so continue.
        if (mQuestionMarkerPagerAdapter.getCount() > mCurrentPosition + 1) {
            changeConfirmStatus(ConfirmButtonStatus.NEXT);
        } else if (mQuestionMarkerPagerAdapter.getCount() == mCurrentPosition + 1) {
            changeConfirmStatus(ConfirmButtonStatus.CONTINUE);
        }
        // The adapter rebuilds its pages after this, so the current page redraws with its result
        // shown.
        mQuestionMarkerPagerAdapter.setItemReportData(mCurrentPosition, mQuestionMarkerReport);
    }

    private View.OnClickListener getConfirmBtnClickListener() {
        return (view -> {
            if (mPlayQuestionListener != null) {
                if (mConfirmButtonStatus.equals(ConfirmButtonStatus.CONFIRM)) {
                    // Finds the marker's response entry for the item on the current page and
                    // passes it with the course task to the host.
                    MarkerItemResponse responseItem = mQuestionMarker.getResponseItemByItem(mQuestionMarkerPagerAdapter.getCurrentItem(mCurrentPosition));
                    mPlayQuestionListener.confirmQuestionAnswer(this, mCourseTask, responseItem);
                }
                if (mConfirmButtonStatus.equals(ConfirmButtonStatus.NEXT)) {
                    // Moving the page fires onPageSelected, which sets the status back to CONFIRM.
                    mItemCardPager.setCurrentItem(mCurrentPosition + 1);
                }
                if (mConfirmButtonStatus.equals(ConfirmButtonStatus.CONTINUE)) {
                    mPlayQuestionListener.dismissDialog(this, mCourseTask);
                }
            }
        });
    }

    private void changeConfirmStatus(ConfirmButtonStatus confirmButtonStatus) {
        mConfirmButtonStatus = confirmButtonStatus;
        if (confirmButtonStatus.equals(ConfirmButtonStatus.CONFIRM)) {
            mBtnConfirmQuestion.setText(getResources().getString(R.string.label_question_marker_confirm_answer));
        }
        if (confirmButtonStatus.equals(ConfirmButtonStatus.NEXT)) {
            mBtnConfirmQuestion.setText(getResources().getString(R.string.label_question_marker_next));
        }
        if (confirmButtonStatus.equals(ConfirmButtonStatus.CONTINUE)) {
            mBtnConfirmQuestion.setText(getResources().getString(R.string.label_question_marker_continue_learning));
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back events with repeat count zero, meaning the first press and its release, are
                // consumed, so the dialog's own back handling never sees them. Other keys pass
                // through.
                return event.getRepeatCount() == 0;
            default:
                return false;
        }
    }

    /**
     * @description 横竖屏对应对话框适配
     */
    public void changeLayout() {
        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        Point size = new Point();
        dialogWindow.getWindowManager().getDefaultDisplay().getSize(size);
        int width = size.x;
        int height = size.y;
        // Landscape gives a full-height panel on the right half, for example 960 wide on a
        // 1920×1080 screen. Portrait gives a full-width panel on the bottom half, for example 960
        // high on a 1080×1920 screen.
        if (width > height) {
            //横屏
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            lp.width = width / 2;
            lp.gravity = Gravity.RIGHT;
        } else {
            //竖屏
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = height / 2;
            lp.gravity = Gravity.BOTTOM;
        }
        dialogWindow.setAttributes(lp);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

}
