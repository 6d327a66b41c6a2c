/*
 * Shows a homework answer report with counts per question type, an overall verdict, and buttons to
 * view the analysis or redo the work. The arguments come from
 * HomeworkSummaryActivity.loadFragment. loadData asks the presenter for the report, and
 * setHomeworkReport stores it and draws the list and buttons. A click on a button opens either an
 * assessment activity or an older homework activity, chosen by the same version check the host
 * uses. A redo goes through the host's startActivityForResult, so the host can reload the status
 * when it ends.
 */
package com.weldemex.zhixiang.core.ui.study.tasks.homework.common;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.weldemex.itembank.bean.TestType;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.study.course.CourseProject;
import com.weldemex.zhixiang.core.bean.study.task.CourseTaskBean;
import com.weldemex.zhixiang.core.bean.study.tasks.homework.HWQuestionItemResultBean;
import com.weldemex.zhixiang.core.bean.study.tasks.homework.HWReportBean;
import com.weldemex.zhixiang.core.bean.study.tasks.testpaper.QuestionType;
import com.weldemex.zhixiang.core.databinding.HwFragmentReportBinding;
import com.weldemex.zhixiang.core.ui.base.standard.BaseFragment;
import com.weldemex.zhixiang.core.ui.study.assessment.MainAssessmentActivity;
import com.weldemex.zhixiang.core.ui.study.assessment.MainAssessmentResultActivity;
import com.weldemex.zhixiang.core.ui.study.tasks.homework.HomeworkActivity;
import com.weldemex.zhixiang.core.ui.study.tasks.homework.HomeworkParseActivity;
import com.weldemex.zhixiang.core.ui.study.tasks.homework.HomeworkSummaryActivity;
import com.weldemex.zhixiang.core.ui.study.tasks.homework.common.adapter.HWReportListAdapter;
import com.weldemex.zhixiang.core.util.CompatibleUtils;

import java.util.LinkedHashMap;
import java.util.List;

public class HWQuestionReportFragment extends BaseFragment<HwFragmentReportBinding, HWQuestionReportContract.Presenter> implements View.OnClickListener, HWQuestionReportContract.View {
    private View mResultBtnLayout;

    private Bundle mBundle;
    private int mHomeworkId;
    private CourseProject mCourseProject;
    private CourseTaskBean mCourseTask;
    private int mResultId;
    private HWReportBean mHomeWorkResult;
    private TextView mResultView;
    private View mResultParseBtn;
    private View mResultReDoBtn;
    private ListView mResultListView;
    private FrameLayout mLoading;

    @Override
    protected void initArgumentsData() {
        mBundle = getArguments();
        if (mBundle == null) {
            return;
        }

        // The "mediaId" argument serves as the homework id for the report request and defaults to
        // 0 when absent.
        mHomeworkId = mBundle.getInt("mediaId", 0);
        mCourseProject = (CourseProject) mBundle.getSerializable("course_project");
        mCourseTask = (CourseTaskBean) mBundle.getSerializable("course_task");
        mResultId = mBundle.getInt("resultId", 0);
    }

    @Override
    protected HWQuestionReportContract.Presenter createPresenter() {
        return new HWQuestionReportPresenter(this);
    }


    @Override
    protected void initView(View view) {
        mResultBtnLayout = view.findViewById(R.id.hw_result_btn_layout);
        mResultListView = (ListView) view.findViewById(R.id.hw_result_listview);
        mResultView = (TextView) view.findViewById(R.id.hw_result_total);
        mResultParseBtn = view.findViewById(R.id.hw_result_parse);
        mResultReDoBtn = view.findViewById(R.id.hw_result_redo);
        mLoading = (FrameLayout) view.findViewById(R.id.load_layout);
        // The loader shows from the start and is hidden only in dismissLoadingDialog.
        mLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void loadData() {
        // The task id comes from the "course_task" argument set by the host.
        mPresenter.getHomeworkResultReport(mHomeworkId, mResultId, mCourseTask.id);
    }

    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();
        mLoading.setVisibility(View.GONE);
    }

    @Override
    public void setHomeworkReport(HWReportBean homeWorkReport) {
        // The report is kept because both click handlers read its homework id and result id.
        mHomeWorkResult = homeWorkReport;
        renderView(homeWorkReport);
    }

    @Override
    public void setHomeworkReportError() {
        ToastUtils.showShort(getString(R.string.hw_homework_result_no));
    }

    private void renderView(HWReportBean homeWorkResult) {
        HWReportListAdapter listAdapter = new HWReportListAdapter(getContext(), coverResultItemList(homeWorkResult.getItems()));
        mResultListView.setAdapter(listAdapter);

        // Under "reviewing" only the analysis button shows, and under "finished" both buttons show
        // with the verdict text. Any other status sets no listener and leaves the buttons as the
        // layout defines them.
        if ("reviewing".equals(homeWorkResult.getStatus())) {
            mResultView.setText(getString(R.string.hw_post_wait_review));
            mResultParseBtn.setVisibility(View.VISIBLE);
            mResultReDoBtn.setVisibility(View.GONE);

            mResultParseBtn.setOnClickListener(this);
        } else if ("finished".equals(homeWorkResult.getStatus())) {
            mResultParseBtn.setVisibility(View.VISIBLE);
            mResultReDoBtn.setVisibility(View.VISIBLE);

            mResultParseBtn.setOnClickListener(this);
            mResultReDoBtn.setOnClickListener(this);
            mResultView.setText(parsePassedStatus(homeWorkResult.getPassedStatus()));
        }
    }

    /**
     * Packs two counts into each map value: the low 8 bits hold the number of questions of that
     * type and the upper bits hold how many of them were right. For example, 3 questions with 2
     * right gives (2 << 8) | 3 = 515, which unpacks as 515 & 0xff = 3 and 515 >> 8 = 2. Because
     * the total is masked to 8 bits, it only holds counts from 0 to 255. The LinkedHashMap keeps
     * types in the order they first appear.
     */
    private LinkedHashMap<QuestionType, Integer> coverResultItemList(List<HWQuestionItemResultBean> items) {
        LinkedHashMap<QuestionType, Integer> questionTypeMap = new LinkedHashMap<>();
        for (HWQuestionItemResultBean item : items) {
            QuestionType questionType = QuestionType.value(item.getQuestionType());
            // Items whose type maps to QuestionType.empty are left out of both counts.
            if (questionType == QuestionType.empty) {
                continue;
            }

            if (!questionTypeMap.containsKey(questionType)) {
                //行缺省值为0，低8位为题目数，高8位为正确完成数
                questionTypeMap.put(questionType, 0);
            }
            int questionCount = questionTypeMap.get(questionType) & 0xff;
            int questionSuccessCount = questionTypeMap.get(questionType) >> 8;
            questionCount++;

            //题目正确或含小项时统计 (内小项需要全部正确才算整个题目正确)
            if ("right".equals(item.getStatus()) || (item.getItems() != null && item.getItems().size() > 0)) {
                boolean rightResultCount = true;
                if (item.getItems() != null) {
                    for (HWQuestionItemResultBean subItem : item.getItems()) {
                        if (!"right".equals(subItem.getStatus())) {
                            rightResultCount = false;
                            break;
                        }
                    }
                }
                if (rightResultCount) {
                    questionSuccessCount++;
                }
            }
            // The updated counts are packed back into the single value, replacing the old entry
            // for this type.
            questionTypeMap.put(questionType, (questionSuccessCount << 8) | questionCount);
        }
        return questionTypeMap;
    }

    private String parsePassedStatus(String status) {
        // An empty or unknown status shows as qualified, and both "unpassed" and "none" show as
        // unqualified.
        if (TextUtils.isEmpty(status)) {
            return getString(R.string.hw_qualified);
        }

        switch (status) {
            case "good":
                return getString(R.string.hw_good);
            case "passed":
                return getString(R.string.hw_qualified);
            case "excellent":
                return getString(R.string.hw_excellent);
            case "unpassed":
            case "none":
                return getString(R.string.hw_unqualified);
            default:
                return getString(R.string.hw_qualified);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.hw_result_redo) {
            reDoHomeWork();
        } else if (v.getId() == R.id.hw_result_parse) {
            showHomeWorkParse();
        }
    }

    private void showHomeWorkParse() {
        Intent intent;
        // The assessment screen gets the homework id under "record_id" and the task under "task",
        // while the older screen gets the same id under "mediaId" and the task under
        // "course_task".
        if (isQuestionMarkerSupport()) {
            intent = new Intent(getActivity().getBaseContext(), MainAssessmentResultActivity.class);
            intent.putExtra("task", mCourseTask);
            intent.putExtra("course_project", mCourseProject);
            intent.putExtra("type", TestType.HOMEWORK);
            intent.putExtra("record_id", mHomeWorkResult.getHomeworkId());
        } else {
            intent = new Intent(getActivity().getBaseContext(), HomeworkParseActivity.class);
            intent.putExtra("mediaId", mHomeWorkResult.getHomeworkId());
            intent.putExtra("type", mBundle.getString("type"));
            intent.putExtra("course_project", mCourseProject);
            intent.putExtra("course_task", mCourseTask);
        }
        // Both targets receive the result id of the report under "homeworkResultId".
        intent.putExtra("homeworkResultId", mHomeWorkResult.getId());
        startActivity(intent);
    }

    private void reDoHomeWork() {
        Intent intent;
        // Unlike the older screen, the assessment screen is given no homework id, only the task,
        // the course project and the test type.
        if (isQuestionMarkerSupport()) {
            intent = new Intent(getActivity().getBaseContext(), MainAssessmentActivity.class);
            intent.putExtra("task", mCourseTask);
            intent.putExtra("course_project", mCourseProject);
            intent.putExtra("type", TestType.HOMEWORK);
        } else {
            intent = new Intent(getActivity().getBaseContext(), HomeworkActivity.class);
            intent.putExtra("mediaId", mHomeWorkResult.getHomeworkId());
            intent.putExtra("type", mBundle.getString("type"));
            intent.putExtra("course_project", mCourseProject);
            intent.putExtra("course_task", mCourseTask);
        }
        // The activity starts the redo, so the result reaches
        // HomeworkSummaryActivity.onActivityResult with REQUEST_DO. That method reloads the status
        // only when the result code matches HomeworkActivity.RESULT_DO.
        getActivity().startActivityForResult(intent, HomeworkSummaryActivity.REQUEST_DO);
    }

    /**
     * This matches the host's isQuestionMarkerSupport, so the report and the screens it opens stay
     * in one family.
     */
    private boolean isQuestionMarkerSupport() {
        return CompatibleUtils.isSupportVersion(Build.VERSION_CODES.HONEYCOMB_MR2);
    }

}
