/*
 * Serializable goods model whose raw string fields are exposed through converting getters: ids
 * parse to int, display prices to float, and hidePrice and status become booleans. A goods item
 * holds a list of Specs and a selectSpecIndex. getSelectedSpecs, getTeachers, getDefaultCourseId
 * and isCurrentSpecsTaskDisplay all read through that index, so setSelectSpecIndex or
 * setSelectSpecIndexBySpecsId must run first to change which spec they describe. Price objects,
 * discount, components, reviews, recommended goods and item-bank bindings are stored and returned
 * unchanged.
 */
package com.weldemex.zhixiang.core.bean.study.goods;

import com.blankj.utilcode.util.StringUtils;
import com.weldemex.zhixiang.core.bean.Cover;
import com.weldemex.zhixiang.core.bean.Price;
import com.weldemex.zhixiang.core.bean.Teacher;
import com.weldemex.zhixiang.core.bean.plugin.Discount;
import com.weldemex.zhixiang.core.bean.study.review.Review;
import com.weldemex.zhixiang.core.util.CompatibleUtils;

import java.io.Serializable;
import java.util.List;

public class Goods implements Serializable {
    private String id;
    private GoodsType type;
    private String title;
    private String subtitle;
    private String summary;
    private String minPrice;
    private String maxPrice;
    private String status;
    private String minDisplayPrice;
    private Price maxDisplayPriceObj;
    private String maxDisplayPrice;
    private boolean isFavorite;
    private String hidePrice;
    private Cover images;
    private Discount discount;
    private Price maxPriceObj;
    private Price minPriceObj;
    private Price minDisplayPriceObj;
    private List<Specs> specs;
    private Product product;
    private GoodsComponent components;
    private List<Review> reviews;
    private List<Goods> recommendGoods;
    private List<ItemBankBindInfo> itemBankBindInfos;
    /**
     * A position in specs, not a spec id. The default 0 picks the first spec.
     */
    private int selectSpecIndex = 0;//选择的商品规格索引


    /**
     * True only when hidePrice is exactly "1". A null or any other value means prices are shown.
     */
    public boolean isHidePrice() {
        return StringUtils.equals(hidePrice, "1");
    }

    /**
     * A null id gives 0. Text that is not a whole number makes Integer.parseInt throw
     * NumberFormatException.
     */
    public int getId() {
        if (id != null) {
            return Integer.parseInt(id);
        }
        return 0;
    }

    public void setId(String id) {
        this.id = id;
    }

    public GoodsType getType() {
        return type;
    }

    public void setType(GoodsType type) {
        this.type = type;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }

    public String getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(String maxPrice) {
        this.maxPrice = maxPrice;
    }

    public Cover getImages() {
        return images;
    }

    public void setImages(Cover images) {
        this.images = images;
    }

    public Discount getDiscount() {
        return discount;
    }

    public void setDiscount(Discount discount) {
        this.discount = discount;
    }

    public Price getMaxPriceObj() {
        return maxPriceObj;
    }

    public void setMaxPriceObj(Price maxPriceObj) {
        this.maxPriceObj = maxPriceObj;
    }

    public Price getMinPriceObj() {
        return minPriceObj;
    }

    public void setMinPriceObj(Price minPriceObj) {
        this.minPriceObj = minPriceObj;
    }

    /**
     * Parses the stored text, for example "19.90" becomes 19.9f. Null gives 0, and unparsable text
     * throws NumberFormatException.
     */
    public float getMinDisplayPrice() {
        if (minDisplayPrice != null) {
            return Float.parseFloat(minDisplayPrice);
        }
        return 0;
    }

    public void setMinDisplayPrice(String minDisplayPrice) {
        this.minDisplayPrice = minDisplayPrice;
    }

    public float getMaxDisplayPrice() {
        if (maxDisplayPrice != null) {
            return Float.parseFloat(maxDisplayPrice);
        }
        return 0;
    }

    public void setMaxDisplayPrice(String maxDisplayPrice) {
        this.maxDisplayPrice = maxDisplayPrice;
    }

    public Price getMinDisplayPriceObj() {
        return minDisplayPriceObj;
    }

    public void setMinDisplayPriceObj(Price minDisplayPriceObj) {
        this.minDisplayPriceObj = minDisplayPriceObj;
    }

    public Price getMaxDisplayPriceObj() {
        return maxDisplayPriceObj;
    }

    public void setMaxDisplayPriceObj(Price maxDisplayPriceObj) {
        this.maxDisplayPriceObj = maxDisplayPriceObj;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    /**
     * If the index is at or past the end of specs, for example index 0 with an empty list, this
     * returns true. Otherwise it defers to the selected spec's taskDisplay flag.
     */
    public boolean isCurrentSpecsTaskDisplay() {
        if (getSpecs().size() <= selectSpecIndex) {
            return true;
        }
        return getSpecs().get(selectSpecIndex).isTaskDisplay();
    }

    /**
     * Reads the teachers of the selected spec. When there are no specs, that spec is a blank Specs
     * whose teachers field was never set.
     */
    public Teacher[] getTeachers() {
        return getSelectedSpecs().getTeachers();
    }

    public List<Specs> getSpecs() {
        return specs;
    }

    public void setSpecs(List<Specs> specs) {
        this.specs = specs;
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public int getSelectSpecIndex() {
        return selectSpecIndex;
    }

    public void setSelectSpecIndex(int selectSpecIndex) {
        this.selectSpecIndex = selectSpecIndex;
    }

    /**
     * Searches linearly by spec id, and the first match wins. For ids [5, 8, 9] and selectSpecId
     * 8, the index becomes 1. If nothing matches, selectSpecIndex keeps its previous value.
     */
    public void setSelectSpecIndexBySpecsId(int selectSpecId) {
        int i = 0;
        for (Specs specs : getSpecs()) {
            if (specs.getId() == selectSpecId) {
                selectSpecIndex = i;
                break;
            }
            i++;
        }
    }

    /**
     * Returns the target id of the selected spec. If that spec's targetId is null, the result is
     * also 0.
     */
    public int getDefaultCourseId() {
        if (getSelectedSpecs() != null) {
            return getSelectedSpecs().getTargetId();
        }
        return 0;
    }

    /**
     * An empty spec list yields a fresh blank Specs, which is not stored, so chained getters still
     * have an object to call. An index beyond the list makes List.get throw
     * IndexOutOfBoundsException.
     */
    public Specs getSelectedSpecs() {
        if (!getSpecs().isEmpty()) {
            return getSpecs().get(getSelectSpecIndex());
        }
        return new Specs();
    }

    public GoodsComponent getComponents() {
        return components;
    }

    public void setComponents(GoodsComponent components) {
        this.components = components;
    }

    public List<Review> getReviews() {
        return reviews;
    }

    public void setReviews(List<Review> reviews) {
        this.reviews = reviews;
    }

    /**
     * Stores the list in itemBankBindInfos, which getItemBankBindInfos returns.
     */
    public void setItemBanksInGood(List<ItemBankBindInfo> itemBankBinds) {
        this.itemBankBindInfos = itemBankBinds;
    }

    public List<ItemBankBindInfo> getItemBankBindInfos() {
        return itemBankBindInfos;
    }

    //判断商品是否已关闭，仅在支持的版本上生效
    public boolean isClosed() {
        if (!CompatibleUtils.isSupportVersion(33)) {
            return false;
        }
        // Uses the null-safe StringUtils.equals, so a null status counts as not closed.
        return StringUtils.equals("closed", status);
    }

    public List<Goods> getRecommendGoods() {
        return recommendGoods;
    }
}
