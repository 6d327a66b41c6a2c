/*
 * Fills item-bank rows for an order screen with a title and a pair of price labels. convert pulls
 * the project from each record and hands its sale price and original price to showPrice. showPrice
 * always sets the sale label to the free text in the accent color. It shows a struck-through
 * original price only when that price is above zero.
 */
package com.weldemex.zhixiang.core.ui.study.adapter;

import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ColorUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.Price;
import com.weldemex.zhixiang.core.bean.study.goods.ItemBankBindInfo;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ItemBankExercisesProject;

public class ItemBankBindInOrderAdapter extends BaseQuickAdapter<ItemBankBindInfo, BaseViewHolder> implements LoadMoreModule {

    public ItemBankBindInOrderAdapter() {
        super(R.layout.item_item_bank_in_order);
    }

    @Override
    protected void convert(BaseViewHolder holder, ItemBankBindInfo itemBankBindInfo) {
        ItemBankExercisesProject itemBankExercisesProject = itemBankBindInfo.getItemBankExercise();
        holder.setText(R.id.tv_title, itemBankExercisesProject.getTitle());

        TextView tvPrice = holder.getView(R.id.tv_price);
        TextView tvOriginPrice = holder.getView(R.id.tv_original_price);

        // Both price objects come from the same project, so the project must be non-null and
        // originPrice must be non-null for showPrice.
        showPrice(tvPrice, tvOriginPrice, itemBankExercisesProject.getPrice2(), itemBankExercisesProject.getOriginPrice2());

    }

    @NonNull
    @Override
    public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }

    public void showPrice(TextView tvSalePrice, TextView tvOriginal, Price price, Price originPrice) {
        // Example: an original price of 99 shows the free text plus a struck-through "99" with its
        // unit. An original price of 0 hides that label with GONE, so it takes no space.
        if(originPrice.getPrice() > 0) {
            tvSalePrice.setText(R.string.free_course_project);
            tvSalePrice.setTextColor(ColorUtils.getColor(R.color.color_FF7E56));
            // setFlags replaces the paint's whole flag set with strike-through plus anti-alias, so
            // any other flag previously on this paint is cleared.
            tvOriginal.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            tvOriginal.setText(originPrice.getPriceWithUnit());
            tvOriginal.setVisibility(View.VISIBLE);
        } else {
            tvSalePrice.setText(R.string.free_course_project);
            tvSalePrice.setTextColor(ColorUtils.getColor(R.color.color_FF7E56));
            tvOriginal.setVisibility(View.GONE);
        }
    }
}
