/*
 * Lets the user pick one sell mode of a VIP level and passes it on to order confirmation. The
 * level arrives serialized in the intent, and its sell modes fill a horizontal option list.
 * Tapping an option only moves the adapter's selected position. The confirm button reads that
 * position back to choose the sell mode, which it sends on with the level and the buy type given
 * at launch.
 */
package com.weldemex.zhixiang.core.ui.vip.term;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.plugin.VipLevel;
import com.weldemex.zhixiang.core.databinding.ActivitySelectVipTermBinding;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.standard.BaseActivity;
import com.weldemex.zhixiang.core.ui.order.confirm.ConfirmOrderActivity;
import com.weldemex.zhixiang.core.ui.vip.main.VIPTermOptionAdapter;

/**
 * 选择会员时长（购买或续费），确认后进入会员订单
 */
public class SelectVIPTermActivity extends BaseActivity<ActivitySelectVipTermBinding, IBasePresenter> {

    private static final String VIP_LEVEL = "vip_level";
    private static final String BUY_TYPE = "buy_type";

    private VIPTermOptionAdapter mTermOptionAdapter;

    /**
     * @param buyType "buy" or "renew"
     */
    public static void launch(Activity activity, VipLevel vipLevel, String buyType) {
        Intent intent = new Intent(activity, SelectVIPTermActivity.class);
        intent.putExtra(VIP_LEVEL, vipLevel);
        intent.putExtra(BUY_TYPE, buyType);
        activity.startActivity(intent);
    }

    @Override
    protected void initView() {
        super.initView();
        initToolBar(R.string.vip_term_title);
        // Precondition: the activity is started through launch, which puts the level under this
        // key.
        VipLevel vipLevel = (VipLevel) getIntent().getSerializableExtra(VIP_LEVEL);
        getBinding().tvVipName.setText(vipLevel.getName());
        mTermOptionAdapter = new VIPTermOptionAdapter(this);
        mTermOptionAdapter.setSellModeList(vipLevel.getSellModes());
        // A tap only changes the highlighted position; nothing is ordered until confirm.
        mTermOptionAdapter.setOnItemClickListener((view, position) -> mTermOptionAdapter.setPosition(position));
        getBinding().rvTerms.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        getBinding().rvTerms.setAdapter(mTermOptionAdapter);
        getBinding().tvConfirm.setOnClickListener(v -> {
            // With no sell modes there is nothing to choose, so a toast shows and no order screen
            // opens.
            if (CollectionUtils.isEmpty(vipLevel.getSellModes())) {
                ToastUtils.showShort(R.string.vip_term_empty);
                return;
            }
            // The index comes from the adapter, so it refers to the same sell mode list that was
            // handed to the adapter above.
            VipLevel.SellMode sellMode = vipLevel.getSellModes().get(mTermOptionAdapter.getPosition());
            ConfirmOrderActivity.launchVIPOrder(this, vipLevel, sellMode, getString(BUY_TYPE));
        });
    }
}
