/*
 * Binds item-bank exercise projects into list cards. convert hides the discount strip, sets the
 * price views, then fills the cover and title through onBindView. LoadMoreModule lets the base
 * adapter attach its paging footer.
 */
package com.weldemex.zhixiang.core.ui.study.goods.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.weldemex.zhixiang.commonlib.utils.GlideApp;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ItemBankExercisesProject;
import com.weldemex.zhixiang.core.module.Constants;

public class CategoryItemBankAdapter extends BaseQuickAdapter<ItemBankExercisesProject, BaseViewHolder> implements LoadMoreModule {
    private final Context mContext;

    public CategoryItemBankAdapter(Context context) {
        super(R.layout.find_card_item_layout_bank_liner);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ItemBankExercisesProject item) {
        // The discount strip is hidden on every row, whatever the item holds.
        helper.setGone(R.id.eslv_discount, true);
        setPriceView(helper, item);
        onBindView(helper, item);
    }

    private void setPriceView(BaseViewHolder helper, ItemBankExercisesProject item) {
        // A hidden price hides both views and returns. Otherwise both are made visible again for
        // recycled rows. A positive price shows getPriceWithUnit alone, and 0 or less shows the
        // free string; the unit view is emptied in both cases.
        if (item.isHidePrice()) {
            helper.setGone(R.id.card_price, true);
            helper.setGone(R.id.card_unit, true);
            return;
        }
        helper.setVisible(R.id.card_price, true);
        helper.setVisible(R.id.card_unit, true);
        if (item.getPrice() > 0) {
            helper.setText(R.id.card_price, item.getPrice2().getPriceWithUnit());
            helper.setText(R.id.card_unit, "");
        } else {
            helper.setText(R.id.card_price, StringUtils.getString(R.string.price_free));
            helper.setText(R.id.card_unit, "");
        }
    }

    private void onBindView(BaseViewHolder helper, ItemBankExercisesProject item) {
        ImageView itemBankCover = helper.getView(R.id.card_cover);
        // Item-bank covers load with the same image options as course covers.
        GlideApp.with(mContext).load(item.getCover().large)
                .apply(Constants.IMAGE_COURSE_OPTION)
                .into(itemBankCover);
        helper.setText(R.id.card_title, item.getTitle());
    }

    @Override
    public BaseLoadMoreModule addLoadMoreModule(BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }
}
