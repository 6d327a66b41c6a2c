/*
 * Fragment for a cloud document task. It reads the course id, task id and a preview flag from its
 * arguments, asks the course service for the task's play resource, and loads the returned resource
 * number and token into the bound player view. initArgumentsData fills the fields that loadData
 * sends, so it has to run first.
 */
package com.weldemex.zhixiang.core.ui.study.tasks.doc;

import android.os.Bundle;
import android.view.View;

import com.weldemex.cloud.player.entity.PlayerParam;
import com.weldemex.cloud.player.listener.PlayerEventListener;
import com.weldemex.zhixiang.core.bean.app.http.ErrorResult;
import com.weldemex.zhixiang.core.bean.study.task.CloudTaskResourceBean;
import com.weldemex.zhixiang.core.databinding.FragmentCloudDocumentBinding;
import com.weldemex.zhixiang.core.module.study.course.service.CourseServiceImpl;
import com.weldemex.zhixiang.core.module.study.course.service.ICourseService;
import com.weldemex.zhixiang.core.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.standard.BaseFragment;
import com.weldemex.zhixiang.core.util.http.SimpleSubscriber;

/**
 * 云文档任务
 */
public class CloudDocumentLessonFragment extends BaseFragment<FragmentCloudDocumentBinding, IBasePresenter> {

    private final ICourseService mCourseService = new CourseServiceImpl();

    /**
     * Filled from the argument keys courseId, course_task_id and is_preview; Bundle.getInt returns
     * 0 for a key that is missing.
     */
    private int mCourseId;
    private int mTaskId;
    /**
     * An int flag passed to the service exactly as it was received.
     */
    private int isPreview;

    @Override
    protected void initArgumentsData() {
        Bundle bundle = getArguments();
        mCourseId = bundle.getInt("courseId");
        mTaskId = bundle.getInt("course_task_id");
        isPreview = bundle.getInt("is_preview");
    }

    @Override
    protected void initView(View view) {
        super.initView(view);


    }

    @Override
    public void loadData() {

        // The third argument is always 0. The subscriber is registered in mSubscriptions; on
        // success the response's resource number and token go to the player, and errors are left
        // to the base handler.
        mCourseService.getTaskPlayResource(mCourseId, mTaskId, 0, isPreview, ApiTokenUtils.getToken())
                .subscribe(new SimpleSubscriber<CloudTaskResourceBean>(mSubscriptions, true) {
                    @Override
                    public void onSuccess(CloudTaskResourceBean taskResourceBean) {

                        loadPlayer(taskResourceBean.getResNo(), taskResourceBean.getToken());

                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        super.onError(error);
                    }
                });
    }

    private void loadPlayer(String resNo, String token) {
        PlayerParam.Builder builder = new PlayerParam.Builder();
        builder.setResNo(resNo);
        builder.setToken(token);
        // The SSL option is given as the string "1". The prepared callback below is empty, so
        // nothing happens when the player is ready.
        builder.setSSL("1");
        builder.setDebugHost("http://play.qiqiuyun.net/");
        builder.addPlayerEventListener(new PlayerEventListener() {
            @Override
            public void onPrepared(String metas) {

            }
        });

        // The player is released before each load, so a repeated loadData replaces the earlier
        // resource instead of loading on top of it.
        getBinding().resourcePlayer.release();
        getBinding().resourcePlayer.load(builder.build());
    }
}
