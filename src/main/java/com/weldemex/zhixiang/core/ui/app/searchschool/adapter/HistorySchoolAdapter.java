/*
 * Shows at most four school-history entries as bold, centred text rows built in code, and reports
 * a tap through OnSchoolClickListener with that entry's school host and tenant id. Every getView
 * call stores the row's position in the view's tag. The one click listener made for each new view
 * reads that tag, so a recycled view reports the entry it shows now.
 */
package com.weldemex.zhixiang.core.ui.app.searchschool.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldemex.zhixiang.commonlib.utils.ConvertUtils;
import com.weldemex.zhixiang.core.bean.school.SchoolHistory;

import java.util.List;

public class HistorySchoolAdapter extends BaseAdapter {

    private Context context;

    private List<SchoolHistory> mList;

    private OnSchoolClickListener onSchoolClickListener;

    public HistorySchoolAdapter(Context mContext, List<SchoolHistory> mList) {
        this.context = mContext;
        this.mList = mList;
    }

    public void setOnSchoolClickListener(OnSchoolClickListener onSchoolClickListener) {
        this.onSchoolClickListener = onSchoolClickListener;
    }

    @Override
    public int getCount() {
        // Caps the row count at four, so a history of 10 entries shows only indices 0 to 3. A null
        // list gives zero rows.
        return mList == null ? 0 : Math.min(mList.size(), 4);
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            AbsListView.LayoutParams param = new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView tvItem = new TextView(context);
            tvItem.setLayoutParams(param);
            tvItem.setGravity(Gravity.CENTER);
            tvItem.getPaint().setFakeBoldText(true);
            // Adds 10dp of top and bottom padding, converted to pixels.
            tvItem.setPadding(0, ConvertUtils.dp2px(10.0F), 0, ConvertUtils.dp2px(10.0F));
            tvItem.setTextSize(13);
            tvItem.setTextColor(Color.parseColor("#BDC2C6"));
            // The listener is attached only when the view is first created. It reads the position
            // from the tag instead of capturing it, because the same view is later bound to other
            // rows.
            tvItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag holds the boxed position set below, so this cast matches what
                    // getView stored.
                    SchoolHistory schoolHistory = mList.get((Integer) v.getTag());
                    onSchoolClickListener.onClick(v, schoolHistory.getSchoolhost(), schoolHistory.getTenantId());
                }
            });
            convertView = tvItem;
        }
        if (convertView instanceof TextView) {
            ((TextView) convertView).setText(mList.get(position).getDisplayName());
        }
        // This must run on every call, including for recycled views, or a tap would resolve to the
        // row the view showed before.
        convertView.setTag(position);
        return convertView;
    }

    public interface OnSchoolClickListener {
        void onClick(View view, String schoolHost, String tenantId);
    }
}
