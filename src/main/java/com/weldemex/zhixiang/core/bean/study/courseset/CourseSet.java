package com.weldemex.zhixiang.core.bean.study.courseset;

import com.weldemex.zhixiang.core.bean.Cover;
import com.weldemex.zhixiang.core.bean.Price;

import java.io.Serializable;

/**
 * A course set: the product that holds one or more courses (teaching plans).
 */
public class CourseSet implements Serializable {
    public int id;
    /**
     * The goods that sells it (search results open the goods page).
     */
    public int goodsId;
    public String title;
    public String summary;
    /**
     * normal, live, ...
     */
    public String type;
    /**
     * published or closed.
     */
    public String status;
    public int studentNum;
    public Cover cover;
    /**
     * Price range of its courses; minCoursePrice2 is the lowest with its currency.
     */
    public float minCoursePrice;
    public float maxCoursePrice;
    public Price minCoursePrice2;
    /**
     * Discount in tenths (e.g. 8 = 20% off); 10 or 0 means none.
     */
    public double discount;
    /**
     * Whether the signed-in user has it in the favourites (course set detail only).
     */
    public boolean isFavorite;
    private String hidePrice;

    public boolean isHidePrice() {
        // Only the exact string "1" hides the price.
        return "1".equals(hidePrice);
    }
}
