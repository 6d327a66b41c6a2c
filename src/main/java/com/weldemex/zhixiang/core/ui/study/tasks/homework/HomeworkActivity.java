/*
 * Runs a homework session. It reads the homework id, type, course and task from the intent, then
 * asks HomeworkPresenter for either a fresh homework or a stored result. The returned questions
 * are flattened into mHomeWorkQuestionList and shown in an HWQuestionFragment. That list is the
 * shared state: the fragment gets it as an argument, type-55 EventBus messages write answers into
 * it by index, and the answer card dialog reads it, jumps to questions through type-42 messages
 * and submits it. A successful submit sets RESULT_DO and closes the screen; a failed load shows a
 * toast and closes it.
 */
package com.weldemex.zhixiang.core.ui.study.tasks.homework;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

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
import com.weldemex.zhixiang.core.ui.study.common.helper.BaseTaskFinishHelper;
import com.weldemex.zhixiang.core.ui.study.common.helper.SimpleTaskFinishActionListener;
import com.weldemex.zhixiang.core.ui.study.common.helper.TaskFinishHelper;
import com.weldemex.zhixiang.core.ui.study.tasks.homework.common.HWQuestionFragment;
import com.weldemex.zhixiang.core.ui.study.tasks.homework.common.widget.dialog.HWCardDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeworkActivity extends BaseActivity<HwActivityQuestionBinding, HomeworkContract.Presenter> implements HomeworkContract.View {

    public static final int CHANGE_ANSWER = 0x40;
    /**
     * Result code set on a successful submission, so the caller can tell the homework was handed
     * in.
     */
    public static final int RESULT_DO = 0xc0;

    /**
     * Flattened question order; positions in this list are the indices used by the card dialog and
     * by incoming answer messages.
     */
    protected List<HWQuestionBean> mHomeWorkQuestionList = new ArrayList<>();
    protected int mCurrentQuestionIndex;
    protected FrameLayout mLoading;
    protected int mHomeWorkId;
    protected CourseTaskBean mCourseTask;
    protected String mType;
    private ImageView ivCard;
    protected CourseProject mCourse;
    private BaseTaskFinishHelper mTaskFinishHelper;
    /**
     * Filled from the loaded homework and sent back with the submission; in result mode it is also
     * the id passed to getHomeworkResult.
     */
    protected int mResultId;

    @Override
    protected void initIntentData(Intent intent) {
        // Without an intent none of the ids can be read, so the activity fails hard after showing
        // the error.
        if (intent == null) {
            ToastUtils.showLong(getString(R.string.hw_get_homework_error));
            throw new RuntimeException(getString(R.string.hw_get_homework_error));
        }
        // A missing mediaId becomes 0 and is still sent to the service.
        mHomeWorkId = intent.getIntExtra("mediaId", 0);
        mType = intent.getStringExtra("type");
        mCourse = (CourseProject) intent.getSerializableExtra("course_project");
        mCourseTask = (CourseTaskBean) intent.getSerializableExtra("course_task");
    }

    @Override
    protected HomeworkContract.Presenter createPresenter() {
        return new HomeworkPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initTaskFinishHelper() {
        // A missing course or task only skips the helper; loading still goes ahead or fails on its
        // own check.
        if (mCourse == null || mCourseTask == null) {
            return;
        }
        mTaskFinishHelper = new TaskFinishHelper.Builder().setCourseId(mCourse.id).setCourseTask(mCourseTask)
                .setEnableFinish(mCourse.enableFinish).setType("homework")
                .setActionListener(new SimpleTaskFinishActionListener()).build().get();
        mTaskFinishHelper.onInvoke(this);
    }

    @Override
    protected void initView() {
        ivCard = (ImageView) findViewById(R.id.iv_card);
        mLoading = (FrameLayout) findViewById(R.id.load_layout);
        initToolBar(getString(R.string.hw_homework));

        ivCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHomeWorkCard();
            }
        });
        initTaskFinishHelper();
    }

    @Override
    protected void loadData() {
        // isParse picks the request: a stored result by mResultId, or the live homework for the
        // task.
        if (isParse()) {
            mPresenter.getHomeworkResult(mHomeWorkId, mResultId);
        } else {
            // Without a course task the homework cannot be requested.
            if (mCourseTask == null) {
                setHomeworkError();
                return;
            }
            mPresenter.getHomework(mHomeWorkId, mCourseTask.id);
        }
    }

    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();
        // The in-layout loading frame is hidden along with the base dialog, on success and failure
        // alike, because the presenter calls this from doOnTerminate.
        mLoading.setVisibility(View.GONE);
    }

    @Override
    public void setHomework(HWBean homeWorkModel) {
        // The result id is stored before the list is rebuilt, so a later submit uses the id of the
        // homework just shown.
        mResultId = homeWorkModel.getResultId();
        coverQuestionList(homeWorkModel);

        Bundle bundle = new Bundle();
        bundle.putString("title", getString(R.string.hw_homework_question));
        loadFragment(bundle);
    }

    @Override
    public void setHomeworkError() {
        ToastUtils.showShort(getString(R.string.hw_get_homework_error));
        // Closing here means a null or failed load never leaves an empty question screen.
        finish();
    }

    @Override
    public void postResultSuccess(String result) {
        // RESULT_DO (0xc0) reaches the caller's onActivityResult; the returned id is not used.
        setResult(RESULT_DO);
        finish();
    }

    @Override
    public void postResultError() {
        // The activity stays open after a failed submit, so the answers are kept and the card can
        // submit again.
        ToastUtils.showShort(getString(R.string.hw_post_result_error));
    }

    protected void coverQuestionList(HWBean homeWorkModel) {
        // Cleared first, so a repeated load does not append a second copy of the questions.
        mHomeWorkQuestionList.clear();
        for (HWQuestionBean huQuestionBean : homeWorkModel.getItems()) {
            QuestionType type = QuestionType.value(huQuestionBean.getType());
            // Material questions are replaced by their sub-questions, each linked back to the
            // material through setParent; for example, items [single, material{a, b}, essay]
            // become [single, a, b, essay] at indices 0 to 3.
            if (QuestionType.material == type) {
                for (HWQuestionBean questionModel : huQuestionBean.getItems()) {
                    questionModel.setParent(huQuestionBean);
                    mHomeWorkQuestionList.add(questionModel);
                }
            } else {
                mHomeWorkQuestionList.add(huQuestionBean);
            }
        }
    }

    /**
     * Always false here, so this class fetches live homework; a subclass returns true to show a
     * stored result instead.
     */
    protected boolean isParse() {
        return false;
    }

    protected void loadFragment(Bundle bundle) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = new HWQuestionFragment();
        bundle.putString("type", mType);
        // The list reaches the fragment through its arguments; the cast relies on the field
        // holding an ArrayList, which is Serializable.
        bundle.putSerializable("questionList", (Serializable) mHomeWorkQuestionList);
        fragment.setArguments(bundle);
        transaction.replace(R.id.fl_content, fragment);
        transaction.commit();
    }

    protected void showHomeWorkCard() {
        HWCardDialog hwCardDialog = new HWCardDialog();
        hwCardDialog.setTitle(getString(R.string.hw_answer_card));
        hwCardDialog.isParse(isParse());
        hwCardDialog.setQuestionList(mHomeWorkQuestionList);
        hwCardDialog.setOnClickSubmitListener(new HWCardDialog.OnClickSubmitListener() {
            @Override
            public void onSubmit() {
                // Submits the current list, including the answers written by earlier type-55
                // messages.
                mPresenter.postHomeworkResult(mHomeWorkId, mResultId, mHomeWorkQuestionList);
            }

            @Override
            public void onClickPosition(int position) {
                mCurrentQuestionIndex = position;
                // The chosen position is kept in mCurrentQuestionIndex and broadcast as a type-42
                // message.
                EventBus.getDefault().post(new MessageEvent<>(position, 42));
            }
        });
        hwCardDialog.show(getSupportFragmentManager(), "cardDialog");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveAnswerMessage(MessageEvent<Bundle> messageEvent) {
        // Base message handling runs first for every event; only type 55 is then treated as an
        // answer update.
        super.onReceiveMessage(messageEvent);
        if (messageEvent.getType() == 55) {
            Bundle bundle = messageEvent.getMessageBody();
            // A missing index defaults to 0, and an index past the end of the list throws from
            // get.
            int index = bundle.getInt("index", 0);
            ArrayList<String> answers = bundle.getStringArrayList("data");
            // The new list replaces the question's previous answer rather than merging with it.
            mHomeWorkQuestionList.get(index).setAnswer(answers);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result is passed to the first attached fragment before the base handling runs, so
        // that fragment receives it as well.
        if (getSupportFragmentManager().getFragments().size() > 0) {
            getSupportFragmentManager().getFragments().get(0).onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
