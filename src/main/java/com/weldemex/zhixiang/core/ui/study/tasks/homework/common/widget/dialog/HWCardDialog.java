/*
 * Shows a bottom-anchored, full-screen dialog with a title, a grid of question cards and a submit
 * button. The caller sets the title, question list, parse flag and listener before the view is
 * built, because initView reads those fields once when onCreateView inflates the layout. The parse
 * flag picks the card adapter and hides the submit button. Tapping a card reports its position to
 * the listener and closes the dialog, while submit only notifies the listener.
 */
package com.weldemex.zhixiang.core.ui.study.tasks.homework.common.widget.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.study.tasks.homework.HWQuestionBean;
import com.weldemex.zhixiang.core.ui.study.tasks.homework.common.adapter.HWCardAdapter;
import com.weldemex.zhixiang.core.ui.study.tasks.homework.common.adapter.HWParseCardAdapter;

import java.util.List;

public class HWCardDialog extends DialogFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener {



    private TextView mHeadTitleView;
    private GridView mCardItemGridView;
    private View mBackView;
    private View mSubmitBtn;

    private List<HWQuestionBean> questionList;
    private String mTitle;
    /**
     * When true, the grid uses HWParseCardAdapter and the submit button is made invisible.
     */
    private boolean isParse;


    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public void setQuestionList(List<HWQuestionBean> questionList) {
        this.questionList = questionList;
    }

    public void isParse(boolean isParse) {
        this.isParse = isParse;
    }

    /**
     * Receives submit and card taps; onClick and onItemClick call it without a null check, so it
     * has to be set before the user can tap anything.
     */
    private OnClickSubmitListener onListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies PopDialogTheme with no title bar to the dialog that onCreateDialog builds later.
        setStyle(STYLE_NO_TITLE, R.style.PopDialogTheme);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hw_dialog_card, container, false);
        initView(view);
        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // Anchors the window to the bottom and stretches it to fill the screen in both directions;
        // the changed attributes only take effect once setAttributes is called.
        window.setGravity(Gravity.BOTTOM);
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(wl);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    protected void initView(View contentView) {
        mBackView = contentView.findViewById(R.id.hw_home);
        mSubmitBtn = contentView.findViewById(R.id.hw_card_submit);
        mHeadTitleView = (TextView) contentView.findViewById(R.id.homework_title);
        mCardItemGridView = (GridView) contentView.findViewById(R.id.hw_card_gridview);
        mHeadTitleView.setText(mTitle);
        mSubmitBtn.setOnClickListener(this);
        mBackView.setOnClickListener(this);
        mCardItemGridView.setAdapter(getCardAdapter(questionList));
        mCardItemGridView.setOnItemClickListener(this);
        // INVISIBLE rather than GONE keeps the button's space in the layout.
        mSubmitBtn.setVisibility(isParse ? View.INVISIBLE : View.VISIBLE);
    }

    @NonNull
    protected BaseAdapter getCardAdapter(List<HWQuestionBean> item) {
        if (isParse) {
            // Both adapters get the activity's base context and the same item layout;
            // getActivity() needs the fragment to be attached, which holds while onCreateView
            // runs.
            return new HWParseCardAdapter(getActivity().getBaseContext(), item, R.layout.hw_item_card);
        } else {
            return new HWCardAdapter(getActivity().getBaseContext(), item, R.layout.hw_item_card);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.hw_home) {
            dismiss();
        } else if (v.getId() == R.id.hw_card_submit) {
            // Submit does not dismiss the dialog; closing it afterwards is up to the listener.
            onListener.onSubmit();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The listener is told the grid position first, and the dialog closes after that.
        onListener.onClickPosition(position);
        dismiss();
    }

    public void setOnClickSubmitListener(OnClickSubmitListener onListener) {
        this.onListener = onListener;
    }

    public interface OnClickSubmitListener {
        void onSubmit();

        void onClickPosition(int position);
    }
}
