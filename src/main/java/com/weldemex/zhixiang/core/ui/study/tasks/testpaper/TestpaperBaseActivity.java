package com.weldemex.zhixiang.core.ui.study.tasks.testpaper;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.study.tasks.testpaper.PaperResult;
import com.weldemex.zhixiang.core.bean.study.tasks.testpaper.QuestionItem;
import com.weldemex.zhixiang.core.bean.study.tasks.testpaper.QuestionType;
import com.weldemex.zhixiang.core.bean.study.tasks.testpaper.TestpaperDescription;
import com.weldemex.zhixiang.core.databinding.ActivityTestpaperBinding;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.standard.BaseActivity;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Testpaper screen: one tab per question type (titles and fragment class names come from the
 * launcher, in the paper's order), the fragment of the chosen tab below, the clock panel and the
 * submit button. Subclasses load the paper in initData and call initFragmentPaper once mQuestions
 * is set.
 */
public abstract class TestpaperBaseActivity extends BaseActivity<ActivityTestpaperBinding, IBasePresenter> {

    protected Map<QuestionType, List<QuestionItem>> mQuestions;
    protected TestpaperDescription mTestpaper;
    protected PaperResult mPaperResult;
    /**
     * Answers by question id (sub-question id for material questions), in paper order.
     */
    protected LinkedTreeMap<Integer, List<String>> mTestpaperAnswers = new LinkedTreeMap<>();
    protected String[] mQuestionTabTitles;
    protected String[] mFragmentNameList;
    protected String mCurrentFragmentName;

    protected TextView tvPostTestpaper;
    protected LinearLayout llTestpaperClockPanel;
    protected TextView tvLimitTime;

    private int mCurrentIndex = -1;

    @Override
    protected void initView() {
        initToolBar("");
        tvPostTestpaper = getBinding().tvPostTestpaper;
        llTestpaperClockPanel = getBinding().llTestpaperClockPanel;
        tvLimitTime = getBinding().tvLimitTime;
        initData();
    }

    protected abstract void initData();

    /**
     * False on the answering screen; the analysis screen shows answers read-only.
     */
    protected boolean isParse() {
        return false;
    }

    /**
     * Adds one fragment per tab (all kept, only the current one shown) and the tab row. The
     * first tab shown is the one named by mCurrentFragmentName, else the first.
     */
    protected void initFragmentPaper() {
        LinearLayout tabs = getBinding().llQuestionTabs;
        tabs.removeAllViews();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        int first = -1;
        for (int i = 0; i < mFragmentNameList.length; i++) {
            Fragment fragment = fragmentManager.getFragmentFactory().instantiate(getClassLoader(), mFragmentNameList[i]);
            Bundle args = new Bundle();
            args.putString(QuestionTypeBaseFragment.TYPE, typeOfTitle(mQuestionTabTitles[i]).name());
            args.putInt(QuestionTypeBaseFragment.INDEX, i);
            fragment.setArguments(args);
            transaction.add(R.id.fl_testpaper_content, fragment, tabTag(i)).hide(fragment);
            if (mFragmentNameList[i].equals(mCurrentFragmentName) && first == -1) {
                first = i;
            }

            TextView tab = new TextView(this);
            tab.setText(mQuestionTabTitles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(30, 20, 30, 20);
            final int index = i;
            tab.setOnClickListener(v -> showQuestionTab(index));
            tabs.addView(tab);
        }
        transaction.commitNow();
        if (mFragmentNameList.length > 0) {
            showQuestionTab(Math.max(first, 0));
        }
    }

    /**
     * Shows the fragment of tab index and marks its tab.
     */
    public void showQuestionTab(int index) {
        if (index == mCurrentIndex) {
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (mCurrentIndex >= 0) {
            transaction.hide(fragmentManager.findFragmentByTag(tabTag(mCurrentIndex)));
        }
        transaction.show(fragmentManager.findFragmentByTag(tabTag(index))).commitNow();
        mCurrentIndex = index;
        mCurrentFragmentName = mFragmentNameList[index];
        LinearLayout tabs = getBinding().llQuestionTabs;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ((TextView) tabs.getChildAt(i)).setTextColor(ContextCompat.getColor(this,
                    i == index ? R.color.bg_3DCD7F : R.color.secondary_font_color));
        }
    }

    /**
     * The questions of one type, in paper order; empty when the paper has none of it.
     */
    public List<QuestionItem> getQuestions(QuestionType type) {
        List<QuestionItem> items = mQuestions == null ? null : mQuestions.get(type);
        return items == null ? Collections.<QuestionItem>emptyList() : items;
    }

    /**
     * Every answerable question in paper order: a material question stands for its
     * sub-questions, which are what the answers are keyed by.
     */
    public List<QuestionItem> getAllQuestions() {
        List<QuestionItem> all = new ArrayList<>();
        if (mQuestions == null) {
            return all;
        }
        for (Map.Entry<QuestionType, List<QuestionItem>> entry : mQuestions.entrySet()) {
            for (QuestionItem item : entry.getValue()) {
                if (entry.getKey() == QuestionType.material) {
                    all.addAll(item.subs);
                } else {
                    all.add(item);
                }
            }
        }
        return all;
    }

    private static String tabTag(int index) {
        return "testpaper_tab_" + index;
    }

    private static QuestionType typeOfTitle(String title) {
        for (QuestionType type : QuestionType.values()) {
            if (type.title().equals(title)) {
                return type;
            }
        }
        return QuestionType.empty;
    }
}
