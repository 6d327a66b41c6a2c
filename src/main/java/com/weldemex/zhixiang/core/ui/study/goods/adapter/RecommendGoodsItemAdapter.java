/*
 * Shows at most four recommended goods in a RecyclerView grid, each with a cover image sized from
 * the screen width, a title and a price line, and tapping an item opens the goods page. setData
 * swaps in the list reference and refreshes, and getItemCount caps the row count. onBindViewHolder
 * sizes the image box first and then passes the item to onBindView, which loads the cover through
 * the Glide request manager built once in the constructor and fills in the price through
 * setPriceView. A null list is treated everywhere as empty.
 */
package com.weldemex.zhixiang.core.ui.study.goods.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weldemex.zhixiang.commonlib.utils.ConvertUtils;
import com.weldemex.zhixiang.commonlib.utils.GlideApp;
import com.weldemex.zhixiang.commonlib.utils.GlideRequests;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.study.goods.Goods;
import com.weldemex.zhixiang.core.module.Constants;
import com.weldemex.zhixiang.core.module.school.service.ISchoolService;
import com.weldemex.zhixiang.core.module.school.service.SchoolServiceImpl;
import com.weldemex.zhixiang.core.ui.study.goods.GoodsActivity;
import com.weldemex.zhixiang.core.ui.widget.LabelView;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.utils.ScreenUtils;

public class RecommendGoodsItemAdapter extends RecyclerView.Adapter<RecommendGoodsItemAdapter.ViewHolder> {
    protected ISchoolService mSchoolService = new SchoolServiceImpl();
    private List<Goods> mGoodsList;
    protected Context mContext;
    protected GlideRequests glideRequests;
    protected int screenW;

    /**
     * Upper bound on rows shown; goods past this count stay in the list but are never bound.
     */
    private static int MAX_ITEMS = 4;

    public RecommendGoodsItemAdapter(Context context) {
        mContext = context;
        // Screen width in pixels is read once at construction, and adjustImageSize uses this
        // cached value for every item.
        screenW = ScreenUtils.getScreenSize(context).x;
        glideRequests = GlideApp.with(context);
    }

    @Override
    public RecommendGoodsItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_goods_recommend_layout_grid, parent, false);
        return new RecommendGoodsItemAdapter.ViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecommendGoodsItemAdapter.ViewHolder holder, int position) {
        Goods item = getItem(position);
        adjustImageSize(holder, position);
        onBindView(holder, position, item);
    }

    /**
     * Two columns share the screen width minus 52dp of spacing, and the image keeps a 16:9 ratio
     * using integer division. Example: a 1080px screen at density 3 gives 52dp = 156px, so the
     * width is (1080 - 156) / 2 = 462 and the height is 462 * 9 / 16 = 259. The position argument
     * is not used.
     */
    private void adjustImageSize(RecommendGoodsItemAdapter.ViewHolder viewHolder, int position) {
        ViewGroup.LayoutParams layoutParams = viewHolder.flImgContainer.getLayoutParams();
        int itemWidth = (screenW - ConvertUtils.dp2px(52)) / 2;
        int itemHeight = itemWidth * 9 / 16;
        layoutParams.width = itemWidth;
        layoutParams.height = itemHeight;
        viewHolder.flImgContainer.setLayoutParams(layoutParams);
    }

    /**
     * Empties the same list object that was passed to setData, so the caller's list changes too;
     * with no list set, it clears a new empty list and has no effect. No change notification is
     * sent, so the view updates only on the next notify or setData call.
     */
    public void clear() {
        getListData().clear();
    }

    /**
     * Keeps the given reference without copying it and redraws every row; null is accepted and
     * shows no items.
     */
    public void setData(List<Goods> goodsList) {
        mGoodsList = goodsList;
        notifyDataSetChanged();
    }

    /**
     * Returns a fresh empty list when no data is set, so size is 0 and get throws for any
     * position.
     */
    private List<Goods> getListData() {
        return mGoodsList != null ? mGoodsList : new ArrayList<>();
    }

    public Goods getItem(int position) {
        return getListData().get(position);
    }

    @Override
    public int getItemCount() {
        // Shows min(4, size): seven goods give 4 rows, two give 2, and no list gives 0.
        return MAX_ITEMS < getListData().size() ? MAX_ITEMS : getListData().size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Loads the large cover with the shared course image options; the click listener captures this
     * item's id and passes 0 as the third launch argument.
     */
    public void onBindView(ViewHolder holder, int position, Goods goods) {
        glideRequests.load(goods.getImages().large)
                .apply(Constants.IMAGE_COURSE_OPTION)
                .into(holder.coverView);
        holder.tvName.setText(goods.getTitle());
        holder.itemView.setOnClickListener(view -> GoodsActivity.launch(mContext, goods.getId(), 0));
        setPriceView(holder, goods);
    }

    /**
     * Hidden prices use INVISIBLE rather than GONE, so the row keeps its height. Otherwise both
     * views are made visible again, which matters because holders recycled from hidden items
     * arrive invisible. Equal min and max prices mean a single price: above 0 it shows the max
     * price text, and 0 or less shows the free label in bg_3DCD7F. Different min and max prices
     * show the min price in its second format. The unit view is emptied in every visible case.
     */
    private void setPriceView(ViewHolder viewHolder, Goods goods) {
        if (goods.isHidePrice()) {
            viewHolder.priceView.setVisibility(View.INVISIBLE);
            viewHolder.unitView.setVisibility(View.INVISIBLE);
            return;
        }
        viewHolder.priceView.setVisibility(View.VISIBLE);
        viewHolder.unitView.setVisibility(View.VISIBLE);
        if (goods.getMinDisplayPrice() == goods.getMaxDisplayPrice()) {
            if (goods.getMinDisplayPrice() > 0) {
                viewHolder.priceView.setText(goods.getMaxDisplayPriceObj().getPriceWithUnit1());
                viewHolder.unitView.setText("");
                viewHolder.priceView.setTextColor(mContext.getResources().getColor(R.color.secondary_color));
                viewHolder.unitView.setTextColor(mContext.getResources().getColor(R.color.secondary_color));
            } else {
                viewHolder.priceView.setText(mContext.getResources().getString(R.string.price_free));
                viewHolder.unitView.setText("");
                viewHolder.priceView.setTextColor(mContext.getResources().getColor(R.color.bg_3DCD7F));
            }
        } else {
            viewHolder.priceView.setText(goods.getMinDisplayPriceObj().getPriceWithUnit2());
            viewHolder.unitView.setText("");
            viewHolder.priceView.setTextColor(mContext.getResources().getColor(R.color.secondary_color));
            viewHolder.unitView.setTextColor(mContext.getResources().getColor(R.color.secondary_color));
        }

    }

    /**
     * Looks up each child view once per inflated row, so binding does not search the view tree
     * again; flImgContainer is the box whose size adjustImageSize sets.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout findCardView;

        public ImageView coverView;

        public View flImgContainer;

        public LabelView discount;

        public TextView tvName;
        public TextView priceView;
        public TextView unitView;

        public ViewHolder(View convertView) {
            super(convertView);
            flImgContainer = convertView.findViewById(R.id.flImgContainer);
            discount = (LabelView) convertView.findViewById(R.id.lvDiscount);
            findCardView = (LinearLayout) convertView.findViewById(R.id.llayout_find_card_layout);

            coverView = (ImageView) convertView.findViewById(R.id.card_cover);
            tvName = (TextView) convertView.findViewById(R.id.card_title);
            priceView = (TextView) convertView.findViewById(R.id.card_price);
            unitView = (TextView) convertView.findViewById(R.id.card_unit);
        }
    }
}
