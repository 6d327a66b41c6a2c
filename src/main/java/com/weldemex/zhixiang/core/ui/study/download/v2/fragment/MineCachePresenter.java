/*
 * getCacheListData runs loadCacheList on an IO thread and hands the result to the view on the main
 * thread, then closes the loading dialog in onFinish. loadCacheList reads the user's lesson
 * download rows, then gets each course's details from the course table and its disk size from
 * CacheHelper.
 */
package com.weldemex.zhixiang.core.ui.study.download.v2.fragment;

import com.weldemex.zhixiang.core.bean.study.download.CacheListBean;
import com.weldemex.zhixiang.core.bean.study.download.DownloadTaskDbModel;
import com.weldemex.zhixiang.core.bean.study.download.db.CourseDB;
import com.weldemex.zhixiang.core.bean.user.User;
import com.weldemex.zhixiang.core.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.zhixiang.core.ui.base.BaseRecyclePresenter;
import com.weldemex.zhixiang.core.ui.study.download.v2.helper.CacheHelper;
import com.weldemex.zhixiang.core.util.database.RoomDatabase;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Builds the cache list from the course cache database: the current user's finished lesson
 * downloads grouped by course, in download order, with the course's cached title and cover and
 * the bytes its media take on disk.
 */
public class MineCachePresenter extends BaseRecyclePresenter<MineCacheContract.View> implements MineCacheContract.Presenter {

    /**
     * Value of a finished download row; rows with any other status are left out of the list.
     */
    private static final int STATUS_FINISHED = 1;

    public MineCachePresenter(MineCacheContract.View view) {
        super(view);
    }

    @Override
    public void getCacheListData() {
        Observable.fromCallable(this::loadCacheList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<CacheListBean>>(mSubscriptions) {
                    @Override
                    public void onNext(List<CacheListBean> cacheListBeans) {
                        mView.getCacheListDataSuc(cacheListBeans);
                    }

                    @Override
                    public void onFinish() {
                        mView.dismissLoadingDialog();
                    }
                });
    }

    private List<CacheListBean> loadCacheList() {
        User user = ApiTokenUtils.getUserInfo();
        // With no logged-in user the list is empty rather than an error.
        if (user == null) {
            return new ArrayList<>();
        }
        CacheHelper cacheHelper = new CacheHelper();
        // LinkedHashMap keeps courses in the order their first finished row appears: rows for
        // courses 7, 9, 7 yield course 7 with cacheNum 2, then course 9 with cacheNum 1.
        Map<Integer, CacheListBean> courses = new LinkedHashMap<>();
        for (DownloadTaskDbModel model : RoomDatabase.getInstance().getLessonDownloadDao().getDownloadTaskModelByLessonDownload(user.id)) {
            if (model.status != STATUS_FINISHED) {
                continue;
            }
            CacheListBean bean = courses.get(model.courseId);
            if (bean == null) {
                bean = new CacheListBean();
                bean.courseId = model.courseId;
                // The course table is read once per course, on its first finished row; when there
                // is no row, title and cover stay null.
                CourseDB courseDB = RoomDatabase.getInstance().getCourseDao().getByCourseId(model.courseId);
                if (courseDB != null) {
                    // The course set's title wins; the course's own title is used only when that
                    // one is null.
                    bean.title = courseDB.courseSet_title != null ? courseDB.courseSet_title : courseDB.title;
                    bean.cover = courseDB.courseSet_cover;
                }
                courses.put(model.courseId, bean);
            }
            bean.cacheNum++;
            // Adds 0 for a lesson whose media is not on disk, so it still counts in cacheNum.
            bean.cacheSize += cacheHelper.getDownloadedLessonSize(model.mediaId, model.mediaType, model.resNo);
        }
        return new ArrayList<>(courses.values());
    }
}
