/*
 * Implements IErrorBookAPI by asking HttpUtils for a Retrofit proxy of ErrorBookAPI on every call,
 * invoking the matching annotated method with the arguments unchanged, and composing the result
 * with RxUtils.switch2Main(). The class keeps no fields, so calls share nothing except what
 * HttpUtils holds, and it can be created freely, as ErrorBookDaoImpl does in its constructor.
 * Because the returned Observables are cold, each subscription sends its own request, and
 * subscribing again repeats it.
 */
package com.weldemex.zhixiang.core.module.study.errorbook.dao.api;

import com.weldemex.itembank.bean.AnswerRecordBean;
import com.weldemex.itembank.bean.AssessmentDataBean;
import com.weldemex.itembank.bean.Item;
import com.weldemex.zhixiang.core.bean.app.http.DataPageResult;
import com.weldemex.zhixiang.core.bean.study.errorbook.ErrorBookDetailFilter;
import com.weldemex.zhixiang.core.bean.study.errorbook.ExerciseClassify;
import com.weldemex.zhixiang.core.bean.study.errorbook.ExerciseFilter;
import com.weldemex.zhixiang.core.bean.study.errorbook.WrongBookCount;
import com.weldemex.zhixiang.core.bean.study.errorbook.WrongBookItem;
import com.weldemex.zhixiang.core.util.RxUtils;
import com.weldemex.zhixiang.core.util.http.HttpUtils;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;

public class ErrorBookAPIImpl implements IErrorBookAPI{

    /**
     * Empty because all state sits behind HttpUtils.getInstance().
     */
    public ErrorBookAPIImpl () {

    }

    @Override
    public Observable<WrongBookCount> getWrongBookCount() {
       // createApi is called afresh here and in every method below, so a change to how HttpUtils
       // builds services reaches all of them at once.
       return HttpUtils.getInstance().createApi(ErrorBookAPI.class).
               getWrongBookCount().
               compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<DataPageResult<WrongBookItem>> getWrongBookList(String targetType, String keyWord, int offset, int limit) {
        // Arguments follow the order of the ErrorBookAPI parameters; swapping offset and limit
        // would still compile but would request the wrong page.
        return HttpUtils.getInstance().createApi(ErrorBookAPI.class).
                getWrongBookList(targetType,keyWord,offset,limit).
                compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<List<ExerciseClassify>> getExerciseClassify(int poolId) {
        return HttpUtils.getInstance().createApi(ErrorBookAPI.class).getExerciseClassify(poolId).
                compose(RxUtils.switch2Main());
    }

    //获取课程下的科目分类内容

    @Override
    public Observable<ErrorBookDetailFilter> getCourseFilter(int poolId, String courseId, String courseMediaType) {
        // courseId and courseMediaType go out as query parameters of the shared condition
        // endpoint; the classroom and exercise variants below call the same path with other
        // parameter names.
        return HttpUtils.getInstance().createApi(ErrorBookAPI.class).getCourseFilter(poolId, courseId,courseMediaType).
                compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<ErrorBookDetailFilter> getClassroomFilter(int poolId, String classroomCourseSetId, String classroomMediaType) {
        return HttpUtils.getInstance().createApi(ErrorBookAPI.class).getClassroomFilter(poolId, classroomCourseSetId,classroomMediaType).
                compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<ExerciseFilter> getExerciseFilter(int poolId, String exerciseMediaType) {
        return HttpUtils.getInstance().createApi(ErrorBookAPI.class).getExerciseFilter(poolId,exerciseMediaType).
                compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<DataPageResult<Item>> getWrongBookDetail(int poolId, String targetType, Map<String, String> params, int offset, int limit) {
        return HttpUtils.getInstance().createApi(ErrorBookAPI.class).getWrongBookDetail(poolId,targetType,params,offset,limit).
                compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<AssessmentDataBean> startAnswer(int poolId, Map<String, String> params) {
        return HttpUtils.getInstance().createApi(ErrorBookAPI.class).startAnswer(poolId,params).
                compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<AssessmentDataBean> startAnswer(int poolId, Map<String, String> params, int itemNum, int exerciseMode) {
        // Java picks the overload by arity, so this calls the form-encoded variant, while the
        // two-argument method above calls the one without fields.
        return HttpUtils.getInstance().createApi(ErrorBookAPI.class).startAnswer(poolId,params,itemNum,exerciseMode).
                compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<AnswerRecordBean> submitAnswer(int poolId, int recordId, RequestBody responseBeanBody) {

        // The body is handed over untouched, and Retrofit sends it with the media type that the
        // RequestBody already carries.
        return HttpUtils.getInstance().createApi(ErrorBookAPI.class).submitAnswer(poolId,recordId,responseBeanBody).compose(RxUtils.switch2Main());
    }
}
