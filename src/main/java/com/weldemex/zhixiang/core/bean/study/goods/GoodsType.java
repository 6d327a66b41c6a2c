package com.weldemex.zhixiang.core.bean.study.goods;

import com.google.gson.annotations.SerializedName;

/**
 * What a goods sells; the server sends "course" or "classroom".
 */
public enum GoodsType {
    @SerializedName("course")
    COURSE,
    @SerializedName("classroom")
    CLASSROOM
}
