/*
 * Bottom sheet listing a goods' specs. setData stores the goods and redraws if the view already
 * exists; otherwise initView draws it. A tap on a new spec writes its index into the goods,
 * redraws the title, price and list, and passes the mode to selectSpecs. The show method used to
 * open the dialog sets the mode, which only decides whether the buy button shows and what flag
 * selectSpecs gets.
 */
package com.weldemex.zhixiang.core.ui.study.goods.dialog;

import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.study.goods.Goods;
import com.weldemex.zhixiang.core.bean.study.goods.Specs;
import com.weldemex.zhixiang.core.databinding.DialogSelectSpecsBinding;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.standard.BaseDialogFragment;

/**
 * 选择商品规格。Tapping a spec makes it the goods' selected spec and tells the listener; opened
 * through showConfirmAndBuy the dialog also shows a buy button that confirms the selected spec.
 */
public class SelectSpecsDialog extends BaseDialogFragment<DialogSelectSpecsBinding, IBasePresenter> {

    private Goods mGoods;
    private SelectSpecsListener mSelectSpecsListener;
    /**
     * Set before each show, so initView and renderData see the mode of this opening.
     */
    private boolean isBuySpecs;
    private SpecsAdapter mAdapter;

    public void setData(Goods goods) {
        mGoods = goods;
        // Before the view is created there is nothing to draw into; initView renders the stored
        // goods then.
        if (getBinding() != null) {
            renderData();
        }
    }

    public void setSelectSpecsListener(SelectSpecsListener listener) {
        mSelectSpecsListener = listener;
    }

    @Override
    public void show(FragmentManager manager) {
        isBuySpecs = false;
        super.show(manager);
    }

    public void showConfirmAndBuy(FragmentManager manager) {
        isBuySpecs = true;
        super.show(manager);
    }

    @Override
    protected void setDialogStyle() {
        // Anchors the window to the bottom of the screen and stretches it to full width.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    @Override
    protected void initView(View view) {
        mAdapter = new SpecsAdapter();
        getBinding().rvSpecs.setLayoutManager(new LinearLayoutManager(getContext()));
        getBinding().rvSpecs.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, itemView, position) -> {
            // Re-tapping the current spec does nothing and the listener is not called. Rows exist
            // only after renderData ran with goods set, so mGoods is present here.
            if (mGoods.getSelectSpecIndex() == position) {
                return;
            }
            mGoods.setSelectSpecIndex(position);
            renderData();
            if (mSelectSpecsListener != null) {
                mSelectSpecsListener.selectSpecs(this, isBuySpecs);
            }
        });
        getBinding().tvConfirm.setOnClickListener(v -> {
            if (mSelectSpecsListener != null) {
                mSelectSpecsListener.confirm(this);
            }
        });
        renderData();
    }

    private void renderData() {
        if (mGoods == null) {
            return;
        }
        getBinding().tvTitle.setText(mGoods.getTitle());
        // The price comes from the selected spec; without a display price object it is left blank.
        Specs specs = mGoods.getSelectedSpecs();
        getBinding().tvPrice.setText(specs.getDisplayPriceObj() == null ? "" : specs.getDisplayPriceObj().getPriceWithUnit());
        getBinding().tvConfirm.setVisibility(isBuySpecs ? View.VISIBLE : View.GONE);
        // Resetting the list redraws every row, which moves the selected state to the new index.
        mAdapter.setList(mGoods.getSpecs());
    }

    private class SpecsAdapter extends BaseQuickAdapter<Specs, BaseViewHolder> {

        SpecsAdapter() {
            super(R.layout.item_select_specs);
        }

        @Override
        protected void convert(BaseViewHolder helper, Specs specs) {
            helper.setText(R.id.tv_specs_title, specs.getTitle());
            // The selected state on the title view marks the goods' current spec.
            helper.getView(R.id.tv_specs_title).setSelected(helper.getLayoutPosition() == mGoods.getSelectSpecIndex());
        }
    }

    public interface SelectSpecsListener {

        void confirm(SelectSpecsDialog dialog);

        void selectSpecs(SelectSpecsDialog dialog, boolean isBuySpecs);
    }
}
