/*
 * A placeholder question widget that inflates the empty-question layout and holds its text view.
 * It loads no data and restores no saved result, because both hooks are empty.
 */
package com.weldemex.itembank.components.response.widget;

import android.content.Context;
import android.widget.TextView;

import com.weldemex.itembank.R;
import com.weldemex.itembank.bean.ItemQuestion;

import java.util.List;

public class EmptyWidget extends BaseWidget {
    private TextView mTvEmpty;

    public EmptyWidget(Context context) {
        super(context);
    }

    public EmptyWidget(Context context, ItemQuestion mItemQuestion, int exerciseMode) {
       super(context, exerciseMode);
       // Stores the question on the base class field, since the base constructor call takes no
       // question.
       this.mItemQuestion = mItemQuestion;
    }

    @Override
    public int getWidgetLayoutId() {
        return R.layout.item_card_widget_empty;
    }

    @Override
    public void initView() {
        mTvEmpty = (TextView) findViewById(R.id.question_empty);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void restoreResult(List<String> result) {

    }
}
