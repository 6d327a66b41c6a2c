/*
 * Shows a right-side panel listing the answered question markers, and for a tapped item a detail
 * card in place of the list. Callers create it with newInstance, then pass markers and a listener
 * through the chained setters. Once the activity is created, the markers are filtered to those
 * with item reports and handed to the adapter. Tapping a row swaps the list container for the
 * result container holding an ItemCardFragment. Tapping the toolbar swaps back. The listener is
 * told when the fragment is destroyed.
 */
package com.weldemex.zhixiang.core.ui.study.course.question.marker;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldemex.itembank.ItemCardFragment;
import com.weldemex.itembank.bean.Item;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.study.task.QuestionMarker;
import com.weldemex.zhixiang.core.ui.widget.MyToolBar;

import java.util.ArrayList;
import java.util.List;

public class QuestionMarkerRecordDialog extends DialogFragment implements View.OnClickListener {
    private MyToolBar mToolbar;
    private List<QuestionMarker> mQuestionMarkers;
    private RecyclerView mRvContent;
    private RelativeLayout mRlContainer;
    private RelativeLayout mRlMarkerResultLayout;
    private QuestionMarkerRecordDialogListener mDialogListener;

    /**
     * The arguments bundle is empty, so the markers and the listener reach the dialog only through
     * the setters.
     */
    public static QuestionMarkerRecordDialog newInstance() {
        Bundle args = new Bundle();
        QuestionMarkerRecordDialog fragment = new QuestionMarkerRecordDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_question_marker_record, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRvContent = view.findViewById(R.id.rv_content);
        mRlContainer = view.findViewById(R.id.rl_container);
        mRlMarkerResultLayout = view.findViewById(R.id.rl_marker_item_result);
        mToolbar = view.findViewById(R.id.toolBar);
        // The toolbar click is the only way back from the item detail to the list.
        mToolbar.setOnClickListener(this);
    }

    /**
     * init treats missing markers as an empty list, so setQuestionMarkers should be called before
     * the dialog is shown.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    /**
     * Must be called before onActivityCreated, because init reads the field then and replaces it
     * with the filtered list.
     */
    public QuestionMarkerRecordDialog setQuestionMarkers(List<QuestionMarker> questionMarkers) {
        mQuestionMarkers = questionMarkers;
        return this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener runs on every destruction of the fragment, not only when the user cancels.
        if (mDialogListener != null) {
            mDialogListener.onCancel(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // The window is pinned to the right edge at full height and half the display width. For
        // example, a 1080-pixel-wide display gives a 540-pixel-wide panel.
        wl.gravity = Gravity.RIGHT;
        wl.height = WindowManager.LayoutParams.MATCH_PARENT;
        Point point = new Point();
        window.getWindowManager().getDefaultDisplay().getSize(point);
        wl.width = point.x / 2;
        window.setAttributes(wl);
        // The transparent window background leaves only the inflated layout's own background
        // visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }


    private void init() {
        // Filtering must happen before the adapter is built, since the adapter flattens the
        // markers once in its constructor.
        prepareIsResponseQuestionMarkers();
        setRecyclerView();
    }

    private void setRecyclerView() {
        mRvContent.setLayoutManager(new LinearLayoutManager(getContext()));
        QuestionMarkerRecordAdapter adapter = new QuestionMarkerRecordAdapter(getContext(), mQuestionMarkers);
        mRvContent.setAdapter(adapter);
        adapter.setOnItemClickListener((view, item) -> showMarkerItemResult(item));
    }

    private void showMarkerItemResult(Item item) {
        mRlMarkerResultLayout.setVisibility(View.VISIBLE);
        mRlContainer.setVisibility(View.GONE);
        // Any earlier result card under the same tag is removed in the same transaction, so the
        // container holds one card at a time.
        Fragment fragment = getChildFragmentManager().findFragmentByTag("marker_item_result");
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        if (fragment != null) {
            ft.remove(fragment);
        }

        ItemCardFragment itemCardFragment = new ItemCardFragment(getContext(), false, item, 0, null, 0, null);
        ft.add(R.id.marker_item_result, itemCardFragment, "marker_item_result");
        ft.commit();
    }

    @Override
    public void onClick(View view) {
        // Only clicks on the toolbar itself lead back to the list.
        if (view.getId() == R.id.toolBar) {
            setRecordListLayoutVisible();
        }
    }

    private void setRecordListLayoutVisible() {
        mRlMarkerResultLayout.setVisibility(View.GONE);
        mRlContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Keeps only markers whose questions have an item report. A null list yields an empty list, so
     * the adapter gets no rows rather than failing.
     */
    private void prepareIsResponseQuestionMarkers() {
        List<QuestionMarker> isResponseQuestionMarker = new ArrayList<>();
        for (QuestionMarker questionMarker : mQuestionMarkers != null ? mQuestionMarkers : new ArrayList<QuestionMarker>()) {
            if (questionMarker.isQuestionResponseHasItemReport()) {
                isResponseQuestionMarker.add(questionMarker);
            }
        }
        // The field now holds the filtered copy rather than the caller's list.
        mQuestionMarkers = isResponseQuestionMarker;
    }

    public QuestionMarkerRecordDialog setDialogListener(QuestionMarkerRecordDialogListener dialogListener) {
        mDialogListener = dialogListener;
        return this;
    }

    public interface QuestionMarkerRecordDialogListener {
        void onCancel(QuestionMarkerRecordDialog dialog);
    }
}
