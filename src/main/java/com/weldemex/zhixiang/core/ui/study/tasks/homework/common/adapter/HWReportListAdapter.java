/*
 * Shows one text row per question type, in the map's insertion order. The entries are copied into
 * a list once, at construction. Each Integer value packs two counts, which getView splits with a
 * mask and a shift before formatting them with the type's title.
 */
package com.weldemex.zhixiang.core.ui.study.tasks.homework.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.study.tasks.testpaper.QuestionType;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 作业报告：每种题型一行，显示题数和答对数。每个值低 8 位为题数，其上为答对数。
 */
public class HWReportListAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<Map.Entry<QuestionType, Integer>> mItems;

    public HWReportListAdapter(Context context, LinkedHashMap<QuestionType, Integer> questionTypeMap) {
        mContext = context;
        // The entries are copied into a list so getItem can index them by position; the row order
        // is fixed when the adapter is built.
        mItems = new ArrayList<>(questionTypeMap.entrySet());
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Map.Entry<QuestionType, Integer> getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false));
        Map.Entry<QuestionType, Integer> item = getItem(position);
        // For example, 517 is (2 << 8) | 5, so 517 & 0xff gives 5 questions and 517 >> 8 gives 2
        // right. The question count must stay below 256 to fit in the low 8 bits.
        textView.setText(mContext.getString(R.string.hw_report_type_result,
                item.getKey().title(), item.getValue() & 0xff, item.getValue() >> 8));
        return textView;
    }
}
