/*
 * Turns review calls into HTTP requests through the ReviewAPI interface obtained from HttpUtils.
 * Listing passes its arguments straight through, while creation first packs them into a string
 * form map. Both results go through RxUtils.switch2Main before being returned.
 */
package com.weldemex.zhixiang.core.module.study.review.dao.api;

import com.blankj.utilcode.util.StringUtils;
import com.weldemex.zhixiang.core.bean.app.http.DataPageResult;
import com.weldemex.zhixiang.core.bean.study.review.Review;
import com.weldemex.zhixiang.core.util.RxUtils;
import com.weldemex.zhixiang.core.util.http.HttpUtils;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class ReviewAPIImpl implements IReviewAPI {

    public Observable<DataPageResult<Review>> getReviews(String targetType, int targetId, boolean needPosts, int offset, int limit) {
        return HttpUtils.getInstance().createApi(ReviewAPI.class)
                .getReviews(targetType, targetId, needPosts, offset, limit)
                .compose(RxUtils.<DataPageResult<Review>>switch2Main());
    }

    public Observable<Review> createReview(String targetType, int targetId, String content, int rating, String dragCaptcha) {
        // Integer fields are sent as decimal strings, so targetId 12 and rating 5 become "12" and
        // "5".
        Map<String, String> params = new HashMap<>();
        params.put("targetType", targetType);
        params.put("targetId", targetId + "");
        params.put("content", content);
        params.put("rating", rating + "");
        // The captcha token is added only when it is neither null nor empty, so a request without
        // a captcha carries just the four other fields.
        if (!StringUtils.isEmpty(dragCaptcha)) {
            params.put("_dragCaptchaToken", dragCaptcha);
        }
        return HttpUtils.getInstance().createApi(ReviewAPI.class).createReview(params)
                .compose(RxUtils.<Review>switch2Main());
    }

}
