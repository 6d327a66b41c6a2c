/*
 * Shows VIP sell modes as a list of selectable rows, with one row highlighted at a time. The
 * highlighted index lives in mSelectItemPosition. It starts at 0, changes on a row click or
 * through setPosition, and each change rebinds every row so the old highlight is cleared. Each row
 * shows the mode's title, its price with unit and an optional tag badge.
 */
package com.weldemex.zhixiang.core.ui.vip.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.weldemex.zhixiang.commonlib.utils.StringUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.plugin.VipLevel;

import java.util.ArrayList;
import java.util.List;

public class VIPTermOptionAdapter extends RecyclerView.Adapter<VIPTermOptionAdapter.ViewHolder> {

    private final Context mContext;
    /**
     * Index of the highlighted row. 0 highlights the first row as soon as data arrives, and a
     * value outside the list highlights nothing.
     */
    private int                           mSelectItemPosition = 0;
    private List<VipLevel.SellMode> sellModeList;
    public VIPTermOptionAdapter(Context context) {
        mContext = context;
        sellModeList = new ArrayList<>();
    }
    public VIPTermOptionAdapter(Context context, List<VipLevel.SellMode> sellModeList) {
        mContext = context;
        // The given list is kept by reference, not copied, so later changes to it show up on the
        // next rebind.
        this.sellModeList = sellModeList;
    }
    public void setSellModeList(List<VipLevel.SellMode> sellModeList) {
        this.sellModeList = sellModeList;
        // Rebinds every row, because the whole list may have been replaced.
        notifyDataSetChanged();
    }
    public int getPosition() {
        return mSelectItemPosition;
    }
    public void setPosition(int mSelectItemPosition) {
        this.mSelectItemPosition = mSelectItemPosition;
        // A full rebind is needed so the previously highlighted row goes back to its normal look.
        notifyDataSetChanged();
    }
    private OnItemClickListener mOnItemClickListener;
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.item_vip_select_terms1, parent, false));
        // The listener is set once per holder, so it reads the current position from the tag that
        // onBindViewHolder writes. A captured position would go stale when the holder is reused
        // for another row.
        viewHolder.rlOptionRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The highlight only moves when a listener is set. The listener is told first,
                // then setPosition rebinds. For example, clicking row 2 while row 0 is selected
                // calls onItemClick with 2, and then rows 0 and 2 swap looks.
                if (mOnItemClickListener != null) {
                    int position = (int) viewHolder.rlOptionRoot.getTag();
                    mOnItemClickListener.onItemClick(viewHolder.rlOptionRoot, position);
                    setPosition(position);
                }
            }
        });
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Stored as an Integer so the click handler can unbox it back to the row index.
        holder.rlOptionRoot.setTag(position);
        if (position == mSelectItemPosition) {
            holder.rlOptionRoot.setBackground(ContextCompat
                    .getDrawable(mContext, R.drawable.bg_vip_terms_options_selected));
            holder.ivChecked.setImageResource(R.drawable.icon_vip_checked);
        }else {
            holder.rlOptionRoot.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_vip_terms_options_normal));
            holder.ivChecked.setImageResource(R.drawable.icon_vip_unchecked);
        }
        holder.tvTerms.setText(sellModeList.get(position).getTitle());
        holder.tvPrice.setText(sellModeList.get(position).getPrice().getPriceWithUnit());
        if (!StringUtils.isEmpty(sellModeList.get(position).getTag()) ){
            holder.tvNewCustomerTag.setVisibility(View.VISIBLE);
            holder.tvNewCustomerTag.setText(sellModeList.get(position).getTag());
        }else {
            // INVISIBLE rather than GONE keeps the badge's space, so rows with and without a tag
            // keep the same layout.
            holder.tvNewCustomerTag.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return sellModeList.size();
    }
    static class ViewHolder extends RecyclerView.ViewHolder {


        TextView tvNewCustomerTag;
        TextView tvTerms;
        TextView tvPrice;
        RelativeLayout rlOptionRoot;
        ImageView ivChecked;
        public ViewHolder(View view) {
            super(view);

            tvNewCustomerTag = view.findViewById(R.id.tv_new_customer_tag);
            tvTerms = view.findViewById(R.id.tv_terms);
            tvPrice = view.findViewById(R.id.tv_price);
            rlOptionRoot = view.findViewById(R.id.rl_option_root);
            ivChecked = view.findViewById(R.id.iv_checked);

        }
    }

    /**
     * 添加点击监听接口
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
