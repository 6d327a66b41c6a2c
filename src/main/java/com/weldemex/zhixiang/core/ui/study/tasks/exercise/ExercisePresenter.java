/*
 * Turns exercise requests from the view into IExerciseService calls and pushes the outcomes back
 * to the view. The two fetch methods load an HWBean, close the loading dialog when the stream ends
 * and hand the bean to setExercise. postExerciseResult flattens each question's answers into a
 * string map with form-style keys, submits it, and reports either success with the returned id or
 * failure. Every subscriber is given the inherited mSubscriptions.
 */
package com.weldemex.zhixiang.core.ui.study.tasks.exercise;

import com.weldemex.zhixiang.core.bean.app.http.ErrorResult;
import com.weldemex.zhixiang.core.bean.study.tasks.homework.HWBean;
import com.weldemex.zhixiang.core.bean.study.tasks.homework.HWQuestionBean;
import com.weldemex.zhixiang.core.module.study.tasks.exercise.service.ExerciseServiceImpl;
import com.weldemex.zhixiang.core.module.study.tasks.exercise.service.IExerciseService;
import com.weldemex.zhixiang.core.ui.base.BaseRecyclePresenter;
import com.weldemex.zhixiang.core.util.CompatibleUtils;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;
import com.google.gson.internal.LinkedTreeMap;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action0;

public class ExercisePresenter extends BaseRecyclePresenter<ExerciseContract.View> implements ExerciseContract.Presenter {

    private IExerciseService mExerciseService;
    private ExerciseContract.View mView;

    public ExercisePresenter(ExerciseContract.View view) {
        this.mExerciseService = new ExerciseServiceImpl();
        this.mView = view;
    }

    @Override
    public void getExercise(int exerciseId, int taskId) {
        // doOnTerminate fires on both completion and error, so the loading dialog is dismissed
        // whatever the request outcome; errors go to BaseSubscriber's own onError.
        mExerciseService.getExercise(exerciseId, taskId)
                .doOnTerminate(new Action0() {
                    @Override
                    public void call() {
                        mView.dismissLoadingDialog();
                    }
                })
                .subscribe(new BaseSubscriber<HWBean>(mSubscriptions) {

                    @Override
                    public void onNext(HWBean homeWorkModel) {
                        mView.setExercise(homeWorkModel);
                    }
                });
    }

    @Override
    public void getExerciseResult(int exerciseId, int resultId) {
        // Same flow as getExercise, but fetches a result stored under resultId; the view receives
        // it through the same setExercise call.
        mExerciseService.getExerciseInfoResult(exerciseId, resultId)
                .doOnTerminate(new Action0() {
                    @Override
                    public void call() {
                        mView.dismissLoadingDialog();
                    }
                })
                .subscribe(new BaseSubscriber<HWBean>(mSubscriptions) {

                    @Override
                    public void onNext(HWBean homeWorkModel) {
                        mView.setExercise(homeWorkModel);
                    }
                });
    }

    @Override
    public void postExerciseResult(int exerciseId, int resultId, List<HWQuestionBean> homeWorkQuestionModels) {
        // Gson's LinkedTreeMap iterates in insertion order, so keys are posted in question order
        // and, within a question, in answer order.
        Map<String, String> examModel = new LinkedTreeMap<>();
        // The branch picks the key layout: when isSupportVersion(6) holds, keys are data[id][i]
        // plus a usedTime entry of "0"; otherwise they are data[id][answer][i] with no usedTime.
        if (CompatibleUtils.isSupportVersion(6)) {
            for (HWQuestionBean questionModel : homeWorkQuestionModels) {
                List<String> answer = questionModel.getAnswer();
                // Questions whose answer list is null are left out of the submission entirely.
                if (answer == null) {
                    continue;
                }
                // An empty answer list still sends one key with an empty value, so the question is
                // present but blank; for example, id 7 gives data[7][0] = "".
                if (answer.size() == 0) {
                    examModel.put(String.format("data[%d][%d]", questionModel.getId(), 0), "");
                    continue;
                }
                // One key per answer position: question id 12 with answers [A, C] gives
                // data[12][0]=A and data[12][1]=C.
                for (int i = 0; i < answer.size(); i++) {
                    examModel.put(String.format("data[%d][%d]", questionModel.getId(), i), answer.get(i));
                }
            }
            examModel.put("usedTime", "0");
        } else {
            for (HWQuestionBean questionModel : homeWorkQuestionModels) {
                List<String> answer = questionModel.getAnswer();
                if (answer == null) {
                    continue;
                }
                if (answer.size() == 0) {
                    // This layout nests an answer segment: id 12 with [A] becomes
                    // data[12][answer][0]=A.
                    examModel.put(String.format("data[%d][answer][%d]", questionModel.getId(), 0), "");
                    continue;
                }
                for (int i = 0; i < answer.size(); i++) {
                    examModel.put(String.format("data[%d][answer][%d]", questionModel.getId(), i), answer.get(i));
                }
            }
        }
        mExerciseService.postExerciseResult(exerciseId, resultId, examModel)
                .subscribe(new BaseSubscriber<LinkedHashMap<String, String>>(mSubscriptions) {

                    @Override
                    public void onNext(LinkedHashMap<String, String> result) {
                        // A null map or an empty id counts as a failed submission, the same as a
                        // request error.
                        if (result == null || "".equals(result.get("id"))) {
                            mView.postResultError();
                            return;
                        }
                        mView.postResultSuccess(result.get("id"));
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        // super.onError is not called, so only postResultError reacts to a failed
                        // post.
                        mView.postResultError();
                    }
                });
    }
}
