/*
 * Runs an exercise from answering to graded review on one screen. Intent extras give the exercise
 * id, type, course and task; loadData asks the presenter for the exercise, and setExercise
 * flattens its questions and hands them to a fresh HWQuestionFragment. Answers come back from the
 * fragment as type 55 messages into mQuestionList, which the answer card submits. A successful
 * submission turns isParse on and loads the graded result, which passes through setExercise again.
 * mResultId is taken from the first load and reused for both the submission and the result
 * request.
 */
package com.weldemex.zhixiang.core.ui.study.tasks.exercise;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.ToastUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.event.MessageEvent;
import com.weldemex.zhixiang.core.bean.study.course.CourseProject;
import com.weldemex.zhixiang.core.bean.study.task.CourseTaskBean;
import com.weldemex.zhixiang.core.bean.study.tasks.homework.HWBean;
import com.weldemex.zhixiang.core.bean.study.tasks.homework.HWQuestionBean;
import com.weldemex.zhixiang.core.bean.study.tasks.testpaper.QuestionType;
import com.weldemex.zhixiang.core.databinding.HwActivityQuestionBinding;
import com.weldemex.zhixiang.core.ui.base.standard.BaseActivity;
import com.weldemex.zhixiang.core.ui.study.common.helper.SimpleTaskFinishActionListener;
import com.weldemex.zhixiang.core.ui.study.common.helper.TaskFinishHelper;
import com.weldemex.zhixiang.core.ui.study.tasks.homework.HomeworkActivity;
import com.weldemex.zhixiang.core.ui.study.tasks.homework.common.HWQuestionFragment;
import com.weldemex.zhixiang.core.ui.study.tasks.homework.common.widget.dialog.HWCardDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Exercise answering screen (started by HWSummaryFragment with "mediaId", "type",
 * "course_project" and "course_task"). It shows the exercise's questions in the homework question
 * fragment and answer card. Exercises are graded at once: after the submission the same screen
 * loads the graded result and shows it in parse mode.
 */
public class ExerciseActivity extends BaseActivity<HwActivityQuestionBinding, ExerciseContract.Presenter>
        implements ExerciseContract.View {

    /**
     * The activity's own flattened questions; answers from the fragment are written here, and this
     * list is what gets submitted.
     */
    private final ArrayList<HWQuestionBean> mQuestionList = new ArrayList<>();
    private int mExerciseId;
    private int mResultId;
    private String mType;
    private CourseProject mCourse;
    private CourseTaskBean mCourseTask;
    private FrameLayout mLoading;
    /**
     * False while answering; only a successful submission sets it, and nothing resets it, so later
     * loads render read only.
     */
    private boolean isParse;

    @Override
    protected void initIntentData(Intent intent) {
        mExerciseId = intent.getIntExtra("mediaId", 0);
        mType = intent.getStringExtra("type");
        mCourse = (CourseProject) intent.getSerializableExtra("course_project");
        mCourseTask = (CourseTaskBean) intent.getSerializableExtra("course_task");
    }

    @Override
    protected ExerciseContract.Presenter createPresenter() {
        return new ExercisePresenter(this);
    }

    @Override
    protected void initView() {
        mLoading = findViewById(R.id.load_layout);
        initToolBar(getString(R.string.hw_exercise));
        findViewById(R.id.iv_card).setOnClickListener(v -> showCard());
        // The finish helper is only set up when both course and task arrived. It is given the
        // course id, the task, the enableFinish flag and type "exercise", and is invoked with this
        // activity.
        if (mCourse != null && mCourseTask != null) {
            new TaskFinishHelper.Builder().setCourseId(mCourse.id).setCourseTask(mCourseTask)
                    .setEnableFinish(mCourse.enableFinish).setType("exercise")
                    .setActionListener(new SimpleTaskFinishActionListener()).build().get().onInvoke(this);
        }
    }

    @Override
    protected void loadData() {
        // Without a course task the exercise cannot be requested.
        if (mCourseTask == null) {
            ToastUtils.showShort(getString(R.string.label_data_error));
            finish();
            return;
        }
        mPresenter.getExercise(mExerciseId, mCourseTask.id);
    }

    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();
        // Also hides the full-screen loading layout, which postResultSuccess shows again while the
        // result loads.
        mLoading.setVisibility(View.GONE);
    }

    @Override
    public void setExercise(HWBean exercise) {
        // The graded result comes without a result id: the one of the attempt is kept.
        if (!isParse) {
            mResultId = exercise.getResultId();
        }
        // Cleared first, so the second call with the graded result replaces the questions instead
        // of appending to them.
        mQuestionList.clear();
        for (HWQuestionBean question : exercise.getItems()) {
            // A material question with sub-questions is replaced by those sub-questions, each
            // pointing back to it. For example, a material with 3 items followed by one single
            // choice yields 4 entries; a material with null items stays as one entry.
            if (QuestionType.value(question.getType()) == QuestionType.material && question.getItems() != null) {
                for (HWQuestionBean item : question.getItems()) {
                    item.setParent(question);
                    mQuestionList.add(item);
                }
            } else {
                mQuestionList.add(question);
            }
        }
        Bundle bundle = new Bundle();
        bundle.putString("title", getString(R.string.hw_exercise));
        bundle.putString("type", mType);
        bundle.putBoolean("isParse", isParse);
        // The fragment reads these four keys; isParse decides between editable inputs and the
        // graded review.
        bundle.putSerializable("questionList", mQuestionList);
        Fragment fragment = new HWQuestionFragment();
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, fragment).commit();
    }

    @Override
    public void postResultSuccess(String result) {
        // Tells the starting screen an attempt was made, then reloads this exercise's graded
        // result under the kept result id.
        setResult(HomeworkActivity.RESULT_DO);
        isParse = true;
        mLoading.setVisibility(View.VISIBLE);
        mPresenter.getExerciseResult(mExerciseId, mResultId);
    }

    @Override
    public void postResultError() {
        // isParse stays false, so the user can submit again from the card.
        ToastUtils.showShort(getString(R.string.hw_post_result_error));
    }

    private void showCard() {
        HWCardDialog cardDialog = new HWCardDialog();
        cardDialog.setTitle(getString(R.string.hw_answer_card));
        // The card works on mQuestionList itself, the same list the type 55 messages keep updated.
        cardDialog.isParse(isParse);
        cardDialog.setQuestionList(mQuestionList);
        cardDialog.setOnClickSubmitListener(new HWCardDialog.OnClickSubmitListener() {
            @Override
            public void onSubmit() {
                mPresenter.postExerciseResult(mExerciseId, mResultId, mQuestionList);
            }

            @Override
            public void onClickPosition(int position) {
                // Type 42 carries the picked position; the question fragment jumps to it and
                // ignores positions outside its list.
                EventBus.getDefault().post(new MessageEvent<>(position, 42));
            }
        });
        cardDialog.show(getSupportFragmentManager(), "cardDialog");
    }

    /**
     * Answer changes (type 55: {index, data}) from the question fragment.
     */
    @Override
    public void onReceiveMessage(MessageEvent messageEvent) {
        super.onReceiveMessage(messageEvent);
        if (messageEvent.getType() == 55 && messageEvent.getMessageBody() instanceof Bundle) {
            Bundle bundle = (Bundle) messageEvent.getMessageBody();
            List<String> answers = bundle.getStringArrayList("data");
            // A missing index falls back to 0; the index refers to the flattened order that both
            // this list and the fragment share.
            mQuestionList.get(bundle.getInt("index", 0)).setAnswer(answers);
        }
    }

    /**
     * The question fragment started the picture picker from this activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handed to whichever fragment is in fl_content, because the picker is started from the
        // activity; without this step the picked picture would never reach the question fragment.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_content);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
