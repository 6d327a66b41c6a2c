/*
 * Opens a contract detail screen for a given contract id. launch puts the id into the intent from
 * the current top activity, and initView reads it back under the same key. loadData only defers to
 * the base class.
 */
package com.weldemex.zhixiang.core.ui.study.goods;

import android.app.Activity;
import android.content.Intent;

import com.blankj.utilcode.util.ActivityUtils;
import com.weldemex.zhixiang.core.databinding.ActivityContractDetailBinding;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.standard.BaseActivity;

public class ContractDetailActivity extends BaseActivity<ActivityContractDetailBinding, IBasePresenter> {

    private static final String CONTRACT_ID = "contract_id";

    private String mContractId;

    public static void launch(String id) {
        Activity activity = ActivityUtils.getTopActivity();
        Intent intent = new Intent(activity, ContractDetailActivity.class);
        intent.putExtra(CONTRACT_ID, id);
        activity.startActivity(intent);
    }

    @Override
    protected void initView() {
        super.initView();
        // Reads the id under the same key that launch writes.
        mContractId = getString(CONTRACT_ID);
    }

    @Override
    protected void loadData() {
        super.loadData();
    }

}
