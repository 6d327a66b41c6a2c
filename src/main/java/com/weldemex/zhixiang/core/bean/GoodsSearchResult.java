/*
 * Holds one row of a goods search list; the same class serves every row kind, and getItemType
 * hands the stored type to a multi-item list adapter so it can pick a layout. The type-only
 * constructor makes a row with nothing but a kind. Each of the three fuller constructors fills the
 * price pair of one goods kind (course set, classroom or item bank) and leaves the other kinds'
 * prices at their defaults. Most getters return stored values, but the item bank price is parsed
 * from text on each call.
 */
package com.weldemex.zhixiang.core.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class GoodsSearchResult implements Serializable, MultiItemEntity {
    /**
     * Values 0 to 8 returned by getItemType as the row's view type. They must stay distinct, since
     * a multi-item adapter maps each value to one layout.
     */
    public static final int GROUP_COURSE_SET = 0;
    public static final int GROUP_CLASSROOM = 1;
    public static final int GROUP_ITEM_BANK = 2;
    public static final int COURSE_SET = 3;
    public static final int CLASSROOM = 4;
    public static final int ITEM_BANK = 5;
    public static final int MORE_COURSE_SET = 6;
    public static final int MORE_CLASSROOM = 7;
    public static final int MORE_ITEM_BANK = 8;


    private int id;
    private String title;
    private Cover cover;
    /**
     * Kept as text, unlike the float course and classroom prices, and only turned into a number by
     * getItemBankPrice.
     */
    private String itemBankPrice;
    private String studentNum;
    private int type;


    /**
     * Plain float prices sit beside the Price objects of the *2 fields, and each constructor fills
     * the pair for one goods kind only.
     */
    private float minCoursePrice;
    private float maxCoursePrice;
    private float classroomPrice;

    private Price minCoursePrice2;
    private Price classroomPrice2;
    private Price itemBankPrice2;

    /**
     * Set only by the fuller constructors because there is no setter, so a row built by the empty
     * or type-only constructor always has false.
     */
    private boolean hidePrice;

    public GoodsSearchResult() {
    }

    /**
     * Leaves id, title, cover and every price unset, so only getItemType and getType carry data.
     */
    public GoodsSearchResult(int type) {
        this.type = type;
    }

    public GoodsSearchResult(int id, String title, Cover cover, float minCoursePrice, float maxCoursePrice, Price minCoursePrice2, String studentNum, int type, boolean hidePrice) {
        this.id = id;
        this.title = title;
        this.cover = cover;
        this.minCoursePrice = minCoursePrice;
        this.maxCoursePrice = maxCoursePrice;
        this.minCoursePrice2 = minCoursePrice2;
        this.studentNum = studentNum;
        this.type = type;
        this.hidePrice = hidePrice;
    }

    /**
     * Overload chosen by the fourth argument: a float followed by a Price picks this classroom
     * form, while a String followed by a Price picks the item bank form below.
     */
    public GoodsSearchResult(int id, String title, Cover cover, float classroomPrice, Price classroomPrice2, String studentNum, int type, boolean hidePrice) {
        this.id = id;
        this.title = title;
        this.cover = cover;
        this.classroomPrice = classroomPrice;
        this.classroomPrice2 = classroomPrice2;
        this.studentNum = studentNum;
        this.type = type;
        this.hidePrice = hidePrice;
    }

    public GoodsSearchResult(int id, String title, Cover cover, String itemBankPrice, Price itemBankPrice2, String studentNum, int type, boolean hidePrice) {
        this.id = id;
        this.title = title;
        this.cover = cover;
        this.itemBankPrice = itemBankPrice;
        this.itemBankPrice2 = itemBankPrice2;
        this.studentNum = studentNum;
        this.type = type;
        this.hidePrice = hidePrice;
    }

    /**
     * Same value as getType; the multi-item adapter reads it to choose the row layout.
     */
    @Override
    public int getItemType() {
        return type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Cover getCover() {
        return cover;
    }

    public void setCover(Cover cover) {
        this.cover = cover;
    }

    /**
     * Parses the stored text on every call. "19.90" gives 19.9f and null gives 0, while text that
     * is not a number makes Float.parseFloat throw NumberFormatException.
     */
    public float getItemBankPrice() {
        if (itemBankPrice != null) {
            return Float.parseFloat(itemBankPrice);
        } else {
            return 0;
        }
    }

    public void setItemBankPrice(String itemBankPrice) {
        this.itemBankPrice = itemBankPrice;
    }

    public String getStudentNum() {
        return studentNum;
    }

    public void setStudentNum(String studentNum) {
        this.studentNum = studentNum;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public float getMinCoursePrice() {
        return minCoursePrice;
    }

    public void setMinCoursePrice(float minCoursePrice) {
        this.minCoursePrice = minCoursePrice;
    }

    public float getMaxCoursePrice() {
        return maxCoursePrice;
    }

    public void setMaxCoursePrice(float maxCoursePrice) {
        this.maxCoursePrice = maxCoursePrice;
    }

    public Price getMinCoursePrice2() {
        return minCoursePrice2;
    }

    public void setMinCoursePrice2(Price minCoursePrice2) {
        this.minCoursePrice2 = minCoursePrice2;
    }

    public float getClassroomPrice() {
        return classroomPrice;
    }

    public void setClassroomPrice(float classroomPrice) {
        this.classroomPrice = classroomPrice;
    }

    public Price getClassroomPrice2() {
        return classroomPrice2;
    }

    public void setClassroomPrice2(Price classroomPrice2) {
        this.classroomPrice2 = classroomPrice2;
    }

    public Price getItemBankPrice2() {
        return itemBankPrice2;
    }

    public void setItemBankPrice2(Price itemBankPrice2) {
        this.itemBankPrice2 = itemBankPrice2;
    }

    public boolean isHidePrice() {
        return hidePrice;
    }
}
