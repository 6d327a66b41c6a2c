/*
 * Lists site search results as rows inflated from item_net_school_dialog. A tap passes the
 * result's site URL and tenant id to OnSchoolClickListener. The list starts empty, so nothing
 * shows until setData supplies results and triggers a refresh. A ViewHolder kept in each row's
 * default tag caches the TextView, so recycled rows skip findViewById.
 */
package com.weldemex.zhixiang.core.ui.app.searchschool.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.app.QiqiuyunSearchSiteResultBean;

import java.util.ArrayList;
import java.util.List;

public class SearchSchoolAdapter extends BaseAdapter {

    private Context mContext;

    private List<QiqiuyunSearchSiteResultBean> mList = new ArrayList<>();

    private OnSchoolClickListener onSchoolClickListener;

    public SearchSchoolAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setOnSchoolClickListener(OnSchoolClickListener onSchoolClickListener) {
        this.onSchoolClickListener = onSchoolClickListener;
    }

    /**
     * Keeps the caller's list reference and redraws. Passing null is allowed and shows zero rows
     * through getCount.
     */
    public void setData(List<QiqiuyunSearchSiteResultBean> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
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
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_net_school_dialog, null);
            viewHolder.schoolTv = convertView.findViewById(R.id.net_school_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The same ViewHolder's TextView is rebound for whichever position the recycled row now
        // shows.
        viewHolder.schoolTv.setText(mList.get(position).getSiteName());
        // Stores the position under a keyed tag so the ViewHolder in the default tag is not
        // overwritten.
        convertView.setTag(R.id.net_school_tv, position);
        // A new listener is set on each bind and captures this call's position, so a recycled row
        // reports the entry it currently displays.
        convertView.setOnClickListener(mView -> {
            String schoolUrl = mList.get(position).getSiteUrl();
            String tenantId = mList.get(position).getTenantId();
            onSchoolClickListener.onClick(mView, schoolUrl, tenantId);
        });
        return convertView;
    }


    public interface OnSchoolClickListener {
        void onClick(View view, String schoolHost, String tenantId);
    }

    private static class ViewHolder {
        TextView schoolTv;
    }
}
