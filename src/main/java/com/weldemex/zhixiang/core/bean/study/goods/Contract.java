package com.weldemex.zhixiang.core.bean.study.goods;

import com.blankj.utilcode.util.StringUtils;

import java.io.Serializable;

/**
 * The e-contract bound to a course, classroom or item bank; sign is required, optional or no.
 */
public class Contract implements Serializable {
    private String id;
    private String name;
    private String goodsKey;
    private String sign;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getGoodsKey() {
        return goodsKey;
    }

    public boolean isRequiredSign() {
        return StringUtils.equals("required", sign);
    }

    public boolean isOptionalSign() {
        return StringUtils.equals("optional", sign);
    }
}
