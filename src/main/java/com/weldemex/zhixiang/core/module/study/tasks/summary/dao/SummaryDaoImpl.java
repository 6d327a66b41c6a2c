/*
 * Implements SummaryDao by building a SummaryAPI with the given token on each call and composing
 * the summary request through RxUtils.switch2Main; it keeps no state.
 */
package com.weldemex.zhixiang.core.module.study.tasks.summary.dao;

import com.weldemex.zhixiang.core.bean.study.tasks.homework.HWSummaryBean;
import com.weldemex.zhixiang.core.module.study.tasks.summary.dao.api.SummaryAPI;
import com.weldemex.zhixiang.core.util.RxUtils;
import com.weldemex.zhixiang.core.util.http.HttpUtils;

import rx.Observable;

public class SummaryDaoImpl implements SummaryDao {

    @Override
    public Observable<HWSummaryBean> getTaskSummary(String token, int courseId, int taskId) {
        // The token goes only into the header; courseId and taskId are the two path segments sent.
        return HttpUtils.getInstance().addTokenHeader(token).createApi(SummaryAPI.class)
                .getTaskSummary(courseId, taskId)
                .compose(RxUtils.<HWSummaryBean>switch2Main());
    }
}
