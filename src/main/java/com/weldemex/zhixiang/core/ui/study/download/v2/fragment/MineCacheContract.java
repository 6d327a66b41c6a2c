/*
 * Lets the cache list screen ask its presenter for data and get the per-course list back through
 * getCacheListDataSuc.
 */
package com.weldemex.zhixiang.core.ui.study.download.v2.fragment;

import com.weldemex.zhixiang.core.bean.study.download.CacheListBean;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.IBaseView;

import java.util.List;

public interface MineCacheContract {

    interface View extends IBaseView {

        void getCacheListDataSuc(List<CacheListBean> cacheListBeanList);
    }

    interface Presenter extends IBasePresenter {

        void getCacheListData();
    }
}
