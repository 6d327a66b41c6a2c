/*
 * Shows the user's certificates as a grouped RecyclerView list: each MyCertificate is one group
 * with a header showing its issue year, and each of its CertificateRecords is one child row.
 * Groups have no footers. setData swaps the backing list and refreshes. Binding a child row plays
 * a scale-in animation, sets padding and a divider from the row's place in its group, colours the
 * status badge and expiry text by the record's status, and opens the detail screen for that
 * record's id when tvShow is clicked.
 */
package com.weldemex.zhixiang.core.ui.certificate.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.certificate.Certificate;
import com.weldemex.zhixiang.core.bean.certificate.CertificateRecord;
import com.weldemex.zhixiang.core.bean.certificate.MyCertificate;
import com.weldemex.zhixiang.core.ui.certificate.MyCertificateDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class MyCertificateAdapter extends GroupedRecyclerViewAdapter {

    /**
     * Groups are indexed by their position in this list; setData refills it rather than replacing
     * it, so it is never null.
     */
    private List<MyCertificate> mDataList = new ArrayList<>();
    /**
     * 16dp is converted to pixels once per adapter and used on every padded side of a row.
     */
    private int itemPadding = SizeUtils.dp2px(16f);

    public MyCertificateAdapter(Context context) {
        super(context);
    }

    /**
     * Clears, then copies, then refreshes; a null dataList makes addAll throw, and an empty list
     * leaves zero groups.
     */
    public void setData(List<MyCertificate> dataList) {
        mDataList.clear();
        mDataList.addAll(dataList);
        notifyDataChanged();
    }

    @Override
    public int getGroupCount() {
        return mDataList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null record list counts as zero children, so the group shows only its header.
        List<CertificateRecord> records = mDataList.get(groupPosition).getCertificateRecords();
        if (records == null) {
            return 0;
        }
        return records.size();
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        return true;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.item_header_my_certificate;
    }

    @Override
    public int getFooterLayout(int viewType) {
        return 0;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_my_certificate;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        // Each group's header text is its issue year.
        holder.setText(R.id.tvDate, mDataList.get(groupPosition).getIssueYear());
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        MyCertificate myCertificate = mDataList.get(groupPosition);
        // childPosition indexes the same record list that getChildrenCount measured.
        CertificateRecord record = myCertificate.getCertificateRecords().get(childPosition);
        Certificate certificate = record.getCertificate();
        // Runs on every bind, so recycled rows replay the animation each time they are shown.
        setItemViewAnimator(holder.itemView);
        setContentViewPadding(holder, childPosition);
        setGroupDividerView(holder, groupPosition, childPosition);
        holder.setText(R.id.tvName, certificate.getName());
        // The acquired-date resource string is a format whose placeholder takes the record's
        // formatted issue time.
        holder.setText(R.id.tvReceiveTime, String.format(StringUtils.getString(R.string.label_certificate_acquired_date),
                record.formatIssueTime()));
        setStatusView(holder, record);
        setExpireTimeView(holder, record);
        // A fresh listener is set on each bind and captures this bind's record, so a recycled row
        // opens the record it now shows.
        holder.get(R.id.tvShow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyCertificateDetailActivity.toActivity(mContext, record.getId());
            }
        });
    }

    private void setExpireTimeView(BaseViewHolder holder, CertificateRecord record) {
        holder.setText(R.id.tvExpireTime, record.formatExpiryTime());
        // Valid, expired and any other status each get their own colour resource; every branch
        // sets a colour, so a recycled row keeps no stale one.
        if (record.getStatus() == CertificateRecord.Status.valid) {
            holder.setTextColor(R.id.tvExpireTime, ColorUtils.getColor(R.color.font_43C794));
        } else if (record.getStatus() == CertificateRecord.Status.expired) {
            holder.setTextColor(R.id.tvExpireTime, ColorUtils.getColor(R.color.font_FF2B2B));
        } else {
            holder.setTextColor(R.id.tvExpireTime, ColorUtils.getColor(R.color.font_666666));
        }
    }

    private void setStatusView(BaseViewHolder holder, CertificateRecord record) {
        if (record.getStatus() == CertificateRecord.Status.valid) {
            // The raw expiry string is compared, so a valid record whose expiry is "0" has its
            // badge hidden, while a valid record with any other expiry shows the valid label.
            if ("0".equals(record.getExpiryTime())) {
                holder.setVisible(R.id.tvStatus, false);
            } else {
                holder.setVisible(R.id.tvStatus, true);
                holder.setText(R.id.tvStatus, StringUtils.getString(R.string.label_certificate_valid));
                holder.setBackgroundColor(R.id.tvStatus, ColorUtils.getColor(R.color.font_CCFFDC));
                holder.setTextColor(R.id.tvStatus, ColorUtils.getColor(R.color.status_success_dart));
            }
        } else if (record.getStatus() == CertificateRecord.Status.expired) {
            holder.setVisible(R.id.tvStatus, true);
            holder.setBackgroundColor(R.id.tvStatus, ColorUtils.getColor(R.color.font_FFD6CC));
            holder.setTextColor(R.id.tvStatus, ColorUtils.getColor(R.color.font_FF2B2B));
            holder.setText(R.id.tvStatus, StringUtils.getString(R.string.label_certificate_expired));
        } else {
            // Statuses other than valid and expired hide the badge; each branch sets visibility
            // because holders are reused.
            holder.setVisible(R.id.tvStatus, false);
        }
    }

    /**
     * 设置条目入场动画
     */
    private void setItemViewAnimator(View view) {
        // Two separate animators grow X and Y together from half to full size over 300 ms, slowing
        // toward the end.
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, "scaleX", 0.5f, 1f);
        animatorX.setDuration(300);
        animatorX.setInterpolator(new DecelerateInterpolator());
        animatorX.start();
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, "scaleY", 0.5f, 1f);
        animatorY.setDuration(300);
        animatorY.setInterpolator(new DecelerateInterpolator());
        animatorY.start();
    }

    /**
     * 设置内容View内边距
     */
    private void setContentViewPadding(BaseViewHolder holder, int childPosition) {
        View clContent = holder.get(R.id.clContent);
        // The first child gets no top padding; every later child gets itemPadding on all four
        // sides.
        if (childPosition == 0) {
            clContent.setPadding(itemPadding, 0, itemPadding, itemPadding);
        } else {
            clContent.setPadding(itemPadding, itemPadding, itemPadding, itemPadding);
        }
    }

    /**
     * 设置分组分割线显示隐藏
     */
    private void setGroupDividerView(BaseViewHolder holder, int groupPosition, int childPosition) {
        // Only the last child shows the divider: with 3 children, positions 0 and 1 hide it and
        // position 2 shows it.
        if (getChildrenCount(groupPosition) == 0 || childPosition == getChildrenCount(groupPosition) - 1) {
            holder.setVisible(R.id.groupDivider, true);
        } else {
            holder.setVisible(R.id.groupDivider, false);
        }
    }

}
