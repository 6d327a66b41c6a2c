/*
 * Bottom sheet that lists an order's coupons and lets the user pick one or none. setData has to
 * run before the view is built, because initView hands mCoupons to the adapter and select loops
 * over it. Each row's text comes from the coupon measured against mOrderInfo, and each coupon's
 * isSelector flag drives the row's selected state. Picking a row or the no-use button leaves at
 * most one coupon flagged, tells the host activity when it implements ModifyView, then closes.
 */
package com.weldemex.zhixiang.core.ui.order.dialog.coupons;

import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.order.OrderInfo;
import com.weldemex.zhixiang.core.databinding.DialogCouponsBinding;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.standard.BaseDialogFragment;

import java.util.List;

/**
 * 选择优惠券：lists the order's available coupons with what each saves; picking one, or "不使用",
 * hands the choice (null for none) to the activity, which must implement ModifyView.
 */
public class CouponsDialog extends BaseDialogFragment<DialogCouponsBinding, IBasePresenter> {

    private List<OrderInfo.Coupon> mCoupons;
    private OrderInfo mOrderInfo;

    public void setData(List<OrderInfo.Coupon> coupons, OrderInfo orderInfo) {
        mCoupons = coupons;
        mOrderInfo = orderInfo;
    }

    @Override
    protected void setDialogStyle() {
        // Anchors the window to the bottom of the screen at full width. The height is left as the
        // dialog sets it.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    @Override
    protected void initView(View view) {
        BaseQuickAdapter<OrderInfo.Coupon, BaseViewHolder> adapter =
                new BaseQuickAdapter<OrderInfo.Coupon, BaseViewHolder>(R.layout.item_coupon, mCoupons) {
                    @Override
                    protected void convert(BaseViewHolder helper, OrderInfo.Coupon coupon) {
                        helper.setText(R.id.tv_coupon, coupon.toString(mOrderInfo));
                        helper.getView(R.id.tv_coupon).setSelected(coupon.isSelector);
                    }
                };
        getBinding().rvCoupons.setLayoutManager(new LinearLayoutManager(getContext()));
        getBinding().rvCoupons.setAdapter(adapter);
        // The position indexes mCoupons directly, the same list the adapter shows, so rows and
        // coupons stay aligned.
        adapter.setOnItemClickListener((a, itemView, position) -> select(mCoupons.get(position)));
        getBinding().tvNoUse.setOnClickListener(v -> select(null));
    }

    private void select(OrderInfo.Coupon coupon) {
        for (OrderInfo.Coupon item : mCoupons) {
            // Compares by identity, so only the picked object ends up flagged and every other is
            // cleared. With null (no coupon), all are cleared. The flags are written into the
            // coupon objects themselves, so any holder of that list sees the choice.
            item.isSelector = item == coupon;
        }
        // A host that doesn't implement ModifyView gets no callback, but the dialog still closes.
        if (getActivity() instanceof ModifyView) {
            ((ModifyView) getActivity()).setPriceView(coupon);
        }
        dismiss();
    }

    public interface ModifyView {

        /**
         * Receives the chosen coupon, or null when none is to be used.
         */
        void setPriceView(OrderInfo.Coupon coupon);
    }
}
