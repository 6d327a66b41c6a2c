/*
 * Backs an AdapterView grid of answer-card cells, one per question, in the order of the given
 * list. Each cell is a TextView inflated from the given layout and shows its 1-based position.
 * getCellBackground picks a background resource, where 0 means none. getView then chooses the text
 * colour to match, and subclasses override getCellBackground to colour cells by other rules.
 */
package com.weldemex.zhixiang.core.ui.study.tasks.homework.common.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.study.tasks.homework.HWQuestionBean;

import java.util.List;

/**
 * 答题卡：每题一格，显示题号；已作答的格子高亮。格子的顺序即展开后的题目列表顺序。
 */
public class HWCardAdapter extends BaseAdapter {

    protected final Context mContext;
    private final List<HWQuestionBean> mQuestionList;
    /**
     * The layout's root view must be a TextView, because getView casts the inflated or recycled
     * view to one.
     */
    private final int mLayoutId;

    public HWCardAdapter(Context context, List<HWQuestionBean> questionList, int layoutId) {
        mContext = context;
        mQuestionList = questionList;
        mLayoutId = layoutId;
    }

    @Override
    public int getCount() {
        // A null list shows an empty card instead of failing in the count.
        return mQuestionList == null ? 0 : mQuestionList.size();
    }

    @Override
    public HWQuestionBean getItem(int position) {
        return mQuestionList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id; ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(mLayoutId, parent, false));
        // Numbers start at 1, so the cell at position 0 shows "1".
        cell.setText(String.valueOf(position + 1));
        int background = getCellBackground(getItem(position));
        // A cell without a state background keeps the dark text on the dialog's white.
        if (background == 0) {
            // Recycled cells may still carry the previous question's background, so the no-state
            // case has to clear it explicitly.
            cell.setBackground(null);
            cell.setTextColor(mContext.getResources().getColor(R.color.primary_font_color));
        } else {
            cell.setBackgroundResource(background);
            // White text is used only on a coloured state background.
            cell.setTextColor(Color.WHITE);
        }
        return cell;
    }

    /**
     * The cell's state: answered (any non-blank answer) or not yet answered (0, no background).
     */
    protected int getCellBackground(HWQuestionBean question) {
        // One non-blank entry is enough. For example, ["", " B"] is answered because " B" trims to
        // "B", while ["", "  "] or null returns 0.
        List<String> answer = question.getAnswer();
        if (answer != null) {
            for (String item : answer) {
                if (item != null && item.trim().length() > 0) {
                    return R.drawable.icon_item_card_option_selected;
                }
            }
        }
        return 0;
    }
}
