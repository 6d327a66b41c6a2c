/*
 * RecyclerView adapter for the order list with two row kinds: a single placeholder row when there
 * are no orders, or one row per order. mCurrentDataState is the shared switch between them. clear
 * and addItems set it, getItemCount recomputes it from the list, and getItemViewType,
 * onCreateViewHolder and onBindViewHolder read it. Each order row shows time, order number, cover,
 * title, price and a state label, and unpaid orders get a tap that reopens the order in
 * ConfirmOrderActivity. updateItem marks an order as paid by its serial number and redraws.
 */
package com.weldemex.zhixiang.core.ui.user.mine.order;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.weldemex.zhixiang.commonlib.utils.ActivityUtils;
import com.weldemex.zhixiang.commonlib.utils.GlideApp;
import com.weldemex.zhixiang.commonlib.utils.TimeUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.app.HomeTabEnmu;
import com.weldemex.zhixiang.core.bean.event.MessageEvent;
import com.weldemex.zhixiang.core.bean.order.OrderListItem;
import com.weldemex.zhixiang.core.databinding.ViewEmptyVisibleBinding;
import com.weldemex.zhixiang.core.ui.order.confirm.ConfirmOrderActivity;
import com.weldemex.zhixiang.core.ui.widget.EmptyViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;

    /**
     * The constructor keeps the given list itself, so clear and addItems change the caller's list
     * too.
     */
    private List<OrderListItem> mItems;


    /**
     * These two values serve both as view types and as the data-state flag.
     */
    private static final int EMPTY = 0;
    private static final int NOT_EMPTY = 1;

    private int mCurrentDataState;

    public MyOrderAdapter(Context context) {
        this(context, new ArrayList<>());
    }

    public MyOrderAdapter(Context context, List<OrderListItem> items) {
        mItems = items;
        mContext = context;
        mCurrentDataState = EMPTY;
    }

    /**
     * The whole list is redrawn.
     */
    public void clear() {
        mItems.clear();
        mCurrentDataState = EMPTY;
        notifyDataSetChanged();
    }

    /**
     * Appends the items and redraws everything; appending an empty list to an empty adapter keeps
     * the placeholder.
     */
    public void addItems(List<OrderListItem> items) {
        mItems.addAll(items);
        if (mItems.size() > 0) {
            mCurrentDataState = NOT_EMPTY;
        } else {
            mCurrentDataState = EMPTY;
        }

        notifyDataSetChanged();
    }

    /**
     * Only the first order whose serial number matches is set to "success", which shows the paid
     * label; without a match nothing is redrawn.
     */
    public void updateItem(String orderId) {
        for (OrderListItem item : mItems) {
            if (StringUtils.equals(item.getSn(), orderId)) {
                item.setState("success");
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Returns null while the list is empty; otherwise the position must be within range, or
     * List.get throws.
     */
    public OrderListItem getItem(int position) {
        if (mItems == null || mItems.size() == 0) {
            return null;
        }
        return mItems.get(position);
    }

    /**
     * Every position reports the same type, because the list is either entirely placeholder or
     * entirely orders.
     */
    @Override
    public int getItemViewType(int position) {
        return mCurrentDataState;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Chooses by the current state instead of the viewType argument; the two match because
        // getItemViewType returns the state.
        if (mCurrentDataState == NOT_EMPTY) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_my_order, parent, false);
            return new ViewHolder(itemView);
        } else {
            ViewEmptyVisibleBinding binding = ViewEmptyVisibleBinding.inflate(LayoutInflater.from(mContext), parent, false);
            binding.tvEmptyText.setText(R.string.order_empty);
            return new EmptyViewHolder(binding);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // 1 is NOT_EMPTY; the placeholder row needs no binding.
        if (mCurrentDataState == 1) {
            OrderListItem item = mItems.get(position);
            ViewHolder holder = (ViewHolder) viewHolder;
            holder.tvOrderTime.setText(
                    TimeUtils.getTime(TimeUtils.DEFAULT_DATE_FORMAT, item.getCreatedTime())
            );
            holder.tvOrderNo.setText(String.format(
                    StringUtils.getString(R.string.label_my_order_number),
                    item.getSn()));
            GlideApp.with(mContext)
                    .load(item.getCover().middle)
                    .into(holder.ivCover);
            holder.tvCourseTitle.setText(item.getTitle());
            holder.tvOrderPrice.setText(item.getPayAmountWithUnit());

            // Holders are reused, so every branch sets enabled, text, size and color again. The
            // non-created branches also clear the background and disable the label, because a
            // recycled holder may still have the pay styling and click listener from a created
            // row.
            switch (item.getState()) {
                case "created":
                    holder.tvOrderState.setEnabled(true);
                    holder.tvOrderState.setBackground(mContext.getResources().getDrawable(R.drawable.my_order_pay_bg));
                    holder.tvOrderState.setText(R.string.order_state_created);
                    holder.tvOrderState.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.font_t2));
                    holder.tvOrderState.setTextColor(mContext.getResources().getColor(R.color.white));
                    // The target id must parse as an int or binding throws NumberFormatException.
                    initPayEvent(holder.tvOrderState, item.getTargetType(), Integer.parseInt(item.getTargetId()), item.getSn(), item.getPayAmount());
                    break;
                // Three backend states share one paid label.
                case "success":
                case "finished":
                case "paid":
                    holder.tvOrderState.setEnabled(false);
                    holder.tvOrderState.setText(R.string.order_state_success);
                    holder.tvOrderState.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.font_t2));
                    holder.tvOrderState.setTextColor(mContext.getResources().getColor(R.color.main_color));
                    holder.tvOrderState.setBackground(null);
                    holder.tvOrderState.setPadding(0, 0, 0, 0);
                    break;
                case "closed":
                    holder.tvOrderState.setEnabled(false);
                    holder.tvOrderState.setBackground(null);
                    holder.tvOrderState.setText(R.string.order_state_closed);
                    holder.tvOrderState.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.font_t2));
                    holder.tvOrderState.setTextColor(mContext.getResources().getColor(R.color.status_danger));
                    holder.tvOrderState.setPadding(0, 0, 0, 0);
                    break;
                case "refunded":
                    holder.tvOrderState.setEnabled(false);
                    holder.tvOrderState.setBackground(null);
                    holder.tvOrderState.setText(R.string.order_state_refunded);
                    holder.tvOrderState.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.font_t2));
                    holder.tvOrderState.setTextColor(mContext.getResources().getColor(R.color.main_color));
                    holder.tvOrderState.setPadding(0, 0, 0, 0);
                    break;
                // An unrecognised state is shown as its raw string.
                default:
                    holder.tvOrderState.setEnabled(false);
                    holder.tvOrderState.setBackground(null);
                    holder.tvOrderState.setText(item.getState());
                    holder.tvOrderState.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.font_t2));
                    holder.tvOrderState.setTextColor(mContext.getResources().getColor(R.color.main_color));
                    holder.tvOrderState.setPadding(0, 0, 0, 0);
                    break;
            }
        }
    }

    /**
     * The click keeps the order values captured at bind time and opens the confirm screen for that
     * existing order.
     */
    private void initPayEvent(View view, String targetType, int targetId, String orderSn, double price) {
        view.setOnClickListener(v -> {
            ConfirmOrderActivity.launchExistOrder(mContext, targetType, targetId, orderSn, price);
        });
    }

    private void initEmptyView(ViewEmptyVisibleBinding binding) {
        binding.tvEmptyText.setText(R.string.order_empty);
        binding.tvProceed.setVisibility(View.VISIBLE);
        binding.tvProceed.setOnClickListener(v -> {
            EventBus.getDefault().post(new MessageEvent<>(HomeTabEnmu.discover.name(), 50));
            ActivityUtils.getTopActivity().finish();
        });
    }

    /**
     * Reports one row for the placeholder when there are no orders and re-syncs mCurrentDataState
     * with the list. For example, after items are removed from the list directly, the next count
     * switches back to EMPTY.
     */
    @Override
    public int getItemCount() {
        int size;
        if (mItems.size() > 0) {
            size = mItems.size();
            mCurrentDataState = NOT_EMPTY;
        } else {
            size = 1;
            mCurrentDataState = EMPTY;
        }

        return size;
    }

    /**
     * Caches the order row's view lookups so binding does not call findViewById again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivCover;
        TextView tvOrderTime;
        TextView tvOrderNo;
        TextView tvCourseTitle;
        TextView tvOrderPrice;
        TextView tvOrderState;

        public ViewHolder(View view) {
            super(view);
            ivCover = view.findViewById(R.id.iv_cover);
            tvOrderTime = view.findViewById(R.id.tv_order_time);
            tvOrderNo = view.findViewById(R.id.tv_order_no);
            tvCourseTitle = view.findViewById(R.id.tv_course_title);
            tvOrderPrice = view.findViewById(R.id.tv_order_price);
            tvOrderState = view.findViewById(R.id.tv_order_state);
        }
    }

}
