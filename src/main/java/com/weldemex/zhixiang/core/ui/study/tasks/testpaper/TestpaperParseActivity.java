/*
 * Loads one attempt's result by id and copies its paper, result and questions into the base class
 * fields before building the tabs. Tab titles and fragment class names come from the launch
 * intent. isParse returning true marks this screen as the read-only analysis, and the submit
 * button is hidden.
 */
package com.weldemex.zhixiang.core.ui.study.tasks.testpaper;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.weldemex.zhixiang.core.bean.app.http.ErrorResult;
import com.weldemex.zhixiang.core.bean.study.tasks.testpaper.TestpaperResult;
import com.weldemex.zhixiang.core.module.study.tasks.testpaper.service.ITestpaperService;
import com.weldemex.zhixiang.core.module.study.tasks.testpaper.service.TestpaperServiceImpl;
import com.weldemex.zhixiang.core.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;

/**
 * Analysis of one testpaper attempt: the same tabs as the testpaper screen, with the user's and
 * the right answers shown read-only.
 */
public class TestpaperParseActivity extends TestpaperBaseActivity {

    private static final String RESULT_ID = "result_id";
    private final ITestpaperService mTestpaperService = new TestpaperServiceImpl();

    /**
     * initFragmentPaper reads both arrays at the same tab position, so testpaperTypes needs an
     * entry at every index of testpaperFragmentNames. TestpaperFragmentHelper builds such matching
     * pairs.
     */
    public static void launch(Context context, int resultId, String[] testpaperTypes, String[] testpaperFragmentNames) {
        Intent intent = new Intent(context, TestpaperParseActivity.class);
        intent.putExtra(RESULT_ID, resultId);
        intent.putExtra("titles", testpaperTypes);
        intent.putExtra("lists", testpaperFragmentNames);
        context.startActivity(intent);
    }

    @Override
    protected boolean isParse() {
        return true;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // These extra keys must match the ones written in launch; a missing extra gives null here.
        mQuestionTabTitles = intent.getStringArrayExtra("titles");
        mFragmentNameList = intent.getStringArrayExtra("lists");
        tvPostTestpaper.setVisibility(View.GONE);
        // A missing result id reads as 0 and is still sent to the server.
        mTestpaperService.getTestpaperResult(intent.getIntExtra(RESULT_ID, 0), ApiTokenUtils.getToken())
                .subscribe(new BaseSubscriber<TestpaperResult>(mSubscriptions) {
                    @Override
                    public void onNext(TestpaperResult testpaperResult) {
                        setTitle(testpaperResult.testpaper.name);
                        mTestpaper = testpaperResult.testpaper;
                        mPaperResult = testpaperResult.testpaperResult;
                        // The base class requires mQuestions to be set before initFragmentPaper,
                        // so the tabs are built only after the result arrives.
                        mQuestions = testpaperResult.items;
                        initFragmentPaper();
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        // On failure only a toast is shown; no tabs are built and the content area
                        // stays empty.
                        ToastUtils.showShort(error.message);
                    }
                });
    }
}
