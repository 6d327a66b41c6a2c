/*
 * Loads homework, or a stored homework result, from IHomeworkService and submits answers. Both
 * loads dismiss the loading dialog when the stream ends. They then deliver the HWBean to
 * setHomework, or call setHomeworkError on a null bean or an error. postHomeworkResult flattens
 * each question's answers into data[id][index] keys and adds usedTime when isSupportVersion(6)
 * holds. It then posts the map and reports either the returned id or a failure. The subscribe and
 * unsubscribe hooks do nothing.
 */
package com.weldemex.zhixiang.core.ui.study.tasks.homework;

import com.weldemex.zhixiang.core.bean.app.http.ErrorResult;
import com.weldemex.zhixiang.core.bean.study.tasks.homework.HWBean;
import com.weldemex.zhixiang.core.bean.study.tasks.homework.HWQuestionBean;
import com.weldemex.zhixiang.core.module.study.tasks.homework.service.HomeworkServiceImpl;
import com.weldemex.zhixiang.core.module.study.tasks.homework.service.IHomeworkService;
import com.weldemex.zhixiang.core.ui.base.BaseRecyclePresenter;
import com.weldemex.zhixiang.core.ui.study.tasks.exercise.ExerciseContract;
import com.weldemex.zhixiang.core.util.CompatibleUtils;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;
import com.google.gson.internal.LinkedTreeMap;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action0;

public class HomeworkPresenter extends BaseRecyclePresenter<ExerciseContract.View> implements HomeworkContract.Presenter {

    private IHomeworkService mHomeworkService;
    private HomeworkContract.View mView;

    public HomeworkPresenter(HomeworkContract.View view) {
        this.mHomeworkService = new HomeworkServiceImpl();
        this.mView = view;
    }

    @Override
    public void getHomework(int homeworkId, int taskId) {
        // doOnTerminate runs on completion and on error, so the loading state is cleared whether
        // the request succeeds or fails.
        mHomeworkService.getHomework(homeworkId, taskId)
                .doOnTerminate(new Action0() {
                    @Override
                    public void call() {
                        mView.dismissLoadingDialog();
                    }
                })
                .subscribe(new BaseSubscriber<HWBean>(mSubscriptions) {
                    @Override
                    public void onNext(HWBean homeWorkModel) {
                        // A null body is treated as a failed load, which in HomeworkActivity shows
                        // a toast and closes the screen.
                        if (homeWorkModel == null) {
                            mView.setHomeworkError();
                            return;
                        }
                        mView.setHomework(homeWorkModel);
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        // BaseSubscriber's own error handling still runs before the view is told
                        // the load failed.
                        super.onError(error);
                        mView.setHomeworkError();
                    }
                });
    }

    @Override
    public void getHomeworkResult(int homeworkId, int resultId) {
        // Same handling as getHomework, for a result already stored under resultId.
        mHomeworkService.getHomeworkInfoResult(homeworkId, resultId)
                .doOnTerminate(new Action0() {
                    @Override
                    public void call() {
                        mView.dismissLoadingDialog();
                    }
                })
                .subscribe(new BaseSubscriber<HWBean>(mSubscriptions) {

                    @Override
                    public void onNext(HWBean homeWorkModel) {
                        if (homeWorkModel == null) {
                            mView.setHomeworkError();
                            return;
                        }
                        mView.setHomework(homeWorkModel);
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        super.onError(error);
                        mView.setHomeworkError();
                    }
                });
    }

    @Override
    public void postHomeworkResult(int homeworkId, int resultId, List<HWQuestionBean> homeWorkQuestionModels) {
        // Insertion-ordered map, so keys are posted in question order.
        Map<String, String> examModel = new LinkedTreeMap<>();
        for (HWQuestionBean questionModel : homeWorkQuestionModels) {
            List<String> answer = questionModel.getAnswer();
            // Questions with a null list are omitted, but an empty list still sends one blank key;
            // for example, id 7 gives data[7][0] = "".
            if (answer == null) {
                continue;
            }
            if (answer.size() == 0) {
                examModel.put(String.format("data[%d][%d]", questionModel.getId(), 0), "");
                continue;
            }
            // One key per answer: id 12 with [A, C] gives data[12][0]=A and data[12][1]=C.
            for (int i = 0; i < answer.size(); i++) {
                examModel.put(String.format("data[%d][%d]", questionModel.getId(), i), answer.get(i));
            }
        }
        // The key layout does not depend on this check; only the usedTime entry, always "0", does.
        if (CompatibleUtils.isSupportVersion(6)) {
            examModel.put("usedTime", "0");
        }
        mHomeworkService.postHomeworkResult(homeworkId, resultId, examModel)
                .subscribe(new BaseSubscriber<HashMap<String, String>>(mSubscriptions) {

                    @Override
                    public void onNext(HashMap<String, String> result) {
                        // A null response or an empty id is reported as a failed submission.
                        if (result == null || "".equals(result.get("id"))) {
                            mView.postResultError();
                            return;
                        }
                        mView.postResultSuccess(result.get("id"));
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        // super.onError is not called, so only the view's error handling reacts.
                        mView.postResultError();
                    }
                });
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {

    }
}
