package com.weldemex.zhixiang.core.bean.study.courseset;

import com.blankj.utilcode.util.StringUtils;
import com.weldemex.zhixiang.core.bean.Cover;
import com.weldemex.zhixiang.core.util.CompatibleUtils;

import java.io.Serializable;

/**
 * A course set in the user's own lists (live courses, favourites). Favourites are kept per goods,
 * so the row carries the goods id beside the course set id.
 */
public class Study implements Serializable {
    public int id;
    public String title;
    public String summary;
    public Cover cover;
    public int goodsId;
    /**
     * published or closed.
     */
    public String status;

    public boolean isClosed() {
        if (!CompatibleUtils.isSupportVersion(33)) {
            return false;
        }
        return StringUtils.equals("closed", status);
    }
}
