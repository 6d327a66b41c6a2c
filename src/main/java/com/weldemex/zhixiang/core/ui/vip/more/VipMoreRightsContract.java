/*
 * Pairs the view and presenter of the VIP more-rights screen. The presenter is asked for rows from
 * an offset, and it replies through the view with that page and the paging figures.
 */
package com.weldemex.zhixiang.core.ui.vip.more;

import com.weldemex.zhixiang.core.bean.plugin.VIPAdapterItemEntity;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.IBaseView;

import java.util.List;

public interface VipMoreRightsContract {

    interface View extends IBaseView {

        /**
         * One page of rows; offset and total are the server's paging.
         */
        void onShowDatas(List<VIPAdapterItemEntity> items, int offset, int total);
    }

    interface Presenter extends IBasePresenter {

        void onLoadDatas(int offset);
    }
}
