/*
 * Binds each UserContract to a row showing the contract name and a line naming the related goods,
 * with a Chinese label chosen by the goods type. Implementing LoadMoreModule gives the activity
 * its getLoadMoreModule paging hooks.
 */
package com.weldemex.zhixiang.core.ui.user.mine;

import androidx.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.UserContract;

public class UserContractAdapter extends BaseQuickAdapter<UserContract, BaseViewHolder> implements LoadMoreModule {
    public UserContractAdapter(@LayoutRes int layoutId) {
        super(layoutId);
    }

    @Override
    protected void convert(BaseViewHolder holder, UserContract contract) {
        holder.setText(R.id.tv_contract_name, contract.getName());
        String prefix;
        // Only "classroom" and "course" get their own labels; any other type, including an unknown
        // one, falls to the question-bank label.
        switch (contract.getRelatedGoods().getType()) {
            case "classroom":
                prefix = "关联班级：";
                break;
            case "course":
                prefix = "关联课程：";
                break;
            default:
                prefix = "关联题库：";
                break;
        }
        holder.setText(R.id.tv_contract_related, prefix + contract.getRelatedGoods().getName());
    }

    /**
     * Supplies the load-more helper that the adapter creates for itself because it implements
     * LoadMoreModule.
     */
    @Override
    public BaseLoadMoreModule addLoadMoreModule(BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }
}
