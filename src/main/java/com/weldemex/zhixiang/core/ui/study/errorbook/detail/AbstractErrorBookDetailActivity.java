/*
 * Base screen for browsing error-book questions section by section. onCreate inflates the layout,
 * binds the toolbar and views, wires the clicks, then creates an AssessmentPresenter and asks the
 * subclass to load data. The presenter reports back through the setter methods, and
 * setAssessmentSections builds a section ViewPager whose tab strip is hidden when there are fewer
 * than two sections. Page-change handling tracks swipe direction, so entering a new section lands
 * on its first question when the scroll offset was growing and on its last question otherwise.
 * Subclasses supply data loading, the filter and exercise clicks, and paging of more items.
 */
package com.weldemex.zhixiang.core.ui.study.errorbook.detail;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.LogUtils;
import com.weldemex.itembank.bean.AnswerRecordBean;
import com.weldemex.itembank.bean.AnswerReportBean;
import com.weldemex.itembank.bean.AnswerSceneBean;
import com.weldemex.itembank.bean.AssessmentBean;
import com.weldemex.itembank.bean.AssessmentDataBean;
import com.weldemex.itembank.bean.AssessmentResponseBean;
import com.weldemex.itembank.bean.AssessmentSectionBean;
import com.weldemex.itembank.bean.Item;
import com.weldemex.itembank.bean.ItemQuestion;
import com.weldemex.itembank.bean.TestType;
import com.weldemex.itembank.extensions.PagerSlidingTabStrip;
import com.weldemex.itembank.listener.NormalCallback;
import com.weldemex.itembank.listener.SectionListener;
import com.weldemex.itembank.rxbus.listener.CallBackListener;
import com.weldemex.itembank.ui.assessment.AssessmentContract;
import com.weldemex.itembank.ui.assessment.AssessmentPresenter;
import com.weldemex.itembank.ui.assessment.BaseAssessmentActivity;
import com.weldemex.itembank.ui.assessment.adapter.SectionPagerAdapter;
import com.weldemex.itembank.ui.assessment.fragment.AssessmentAnswerCardFragment;
import com.weldemex.itembank.widget.IconView;
import com.weldemex.zhixiang.core.R;

import java.util.List;

public abstract class AbstractErrorBookDetailActivity extends BaseAssessmentActivity<AssessmentContract.Presenter> implements AssessmentContract.View {

    /**
     * Minimum number of sections before the tab strip is shown and before a page change jumps to a
     * question; with a single section the tabs are hidden.
     */
    private static final int TAB_MIN_SIZE = 2;

    protected TextView tvExercise;
    protected TextView tvFilter;
    protected View rlAnswerArea;

    /**
     * Pixel offset from the previous onPageScrolled call, compared against the next one; it is -1
     * before any scroll.
     */
    private int lastValue = -1;
    /**
     * Direction of the last scroll that had a non-zero offset; true when the offset was growing.
     */
    private boolean isLeft = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initToolbar and initView look up views. initData comes
        // last because subclasses call setStartAnswerData, which needs the presenter that initData
        // creates.
        setContentView(R.layout.activity_error_book_detail);
        initToolbar();
        initView();
        initEvent();
        initData();
    }

    protected void initToolbar() {
        ivClose = (IconView) findViewById(R.id.iv_close);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvFilter = (TextView) findViewById(R.id.tvFilter);
        ivClose.setOnClickListener(view -> close());
        tvFilter.setOnClickListener(v -> onClickFilter());
    }

    protected void initView() {
        rlAnswerArea = findViewById(R.id.rl_answer_area);
        mAssessmentSectionTabs = (PagerSlidingTabStrip) findViewById(R.id.assessment_section_tabs);
        mAssessmentItemCardPager = (ViewPager) findViewById(R.id.assessment_item_card_pager);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        tvExercise = (TextView) findViewById(R.id.tv_wrong_exercise);
    }

    private void initEvent() {
        tvExercise.setOnClickListener(view -> onClickExercise());
    }

    private void initData() {
        mTestType = TestType.ERROR_BOOK_EXERCISE;
        mPresenter = new AssessmentPresenter(this, mTestType);
        initAssessmentData();
    }

    public abstract void initAssessmentData();

    protected abstract void onClickFilter();

    protected abstract void onClickExercise();

    @Override
    public void setStartAnswerData(AssessmentDataBean assessmentDataBean) {
        // A null bean shows a load-error toast and leaves the screen unchanged.
        if (assessmentDataBean == null) {
            showToast(getString(com.weldemex.itembank.R.string.assessment_data_load_error));
            return;
        }
        assessmentDataBean.hideItemFavoriteView();
        assessmentDataBean.getAssessment().setShowResult(true);
        mPresenter.setStartAnswerData(assessmentDataBean);
    }


    ViewPager.OnPageChangeListener mSectionChangeEvent = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            mProgressBar.setVisibility(View.GONE);
            // Only scrolls with a real offset update the direction. For example, offsets 120 then
            // 300 set isLeft to true, while 300 then 120 set it to false. lastValue is updated on
            // every call.
            if (positionOffset != 0) {
                if (lastValue >= positionOffsetPixels) {
                    isLeft = false;
                } else if (lastValue < positionOffsetPixels) {
                    isLeft = true;
                }
            }
            lastValue = positionOffsetPixels;
        }

        @Override
        public void onPageSelected(int position) {
            mCurrentTabIndex = position;
            initCurrentItemQuestion();
            // The current question and section name are recorded before the size check, so they
            // update even when there is only one section.
            mCurrentSectionName = mAssessmentSections.get(mCurrentTabIndex).getName();
            if (mAssessmentSections.size() < TAB_MIN_SIZE) {
                return;
            }
            // A growing offset opens the new section at its first item; otherwise it opens at its
            // last item, for example index 4 in a section with five items.
            if (isLeft) {
                int itemPosition = 0;
                redirectToQuestionPage(position, itemPosition, 0);
                LogUtils.i("onPageScrolled--->左划");
            } else {
                int itemPosition = mAssessmentSections.get(position).getItems().size() - 1;
                redirectToQuestionPage(position, itemPosition, 0);
                LogUtils.i("onPageScrolled--->右划");
            }


        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * 初始化章节viewpager
     */
    protected void initSectionViewPaper(List<AssessmentSectionBean> sectionBeanList) {
        if (sectionBeanList == null) {
            return;
        }
        mSectionPagerAdapter = new SectionPagerAdapter(getContext(),
                getSupportFragmentManager(), sectionBeanList, null, null);
        mAssessmentSectionTabs.setIndicatorColorResource(com.weldemex.itembank.R.color.item_card_font_03c777);
        mAssessmentItemCardPager.setAdapter(mSectionPagerAdapter);
        // Converts 4 dp to pixels for the gap between section pages; at density 2.0 this gives 8
        // px.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        mAssessmentItemCardPager.setPageMargin(pageMargin);
        mAssessmentSectionTabs.setViewPager(mAssessmentItemCardPager);
        if (TAB_MIN_SIZE > sectionBeanList.size()) {
            mAssessmentSectionTabs.setVisibility(View.GONE);
        }
        changeColor(currentColor);
        mAssessmentItemCardPager.addOnPageChangeListener(mSectionChangeEvent);
        // After the listener is attached, the pager moves to the section named by
        // mCurrentSectionName.
        setPageItemByFragmentName(mCurrentSectionName);
        // Keeps every section page alive off screen. With one section the limit is 0, and with an
        // empty list it is -1; ViewPager replaces either value with its default of one.
        mAssessmentItemCardPager.setOffscreenPageLimit(sectionBeanList.size() - 1);


        mSectionPagerAdapter.setSectionListener(mSectionListener);
    }

    /**
     * 设置分页下章节列表
     *
     * @param assessmentSections 章节列表
     */
    @Override
    public void setAssessmentSections(List<AssessmentSectionBean> assessmentSections) {
        mAssessmentSections = assessmentSections;
        // The current question is set from the new list immediately, but the pager is built 500 ms
        // later on the UI handler. The runnable reads the field when it runs, so it uses whichever
        // list is stored at that moment.
        initCurrentItemQuestion();
        mUiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initSectionViewPaper(mAssessmentSections);
            }
        }, 500);
    }

    SectionListener mSectionListener = new SectionListener() {
        @Override
        public boolean onPrevPage(int itemPos) {
            // Indices here are section pages. Page 0 has no previous page, so false tells the
            // caller that nothing moved.
            if (itemPos == 0) {
                return false;
            }
            mAssessmentItemCardPager.setCurrentItem(itemPos - 1);
            return true;
        }

        @Override
        public boolean onNextPage(int itemPos) {
            // The last section has no next page; for example, with three sections, itemPos 2
            // returns false.
            if (mAssessmentSections.size() == itemPos + 1) {
                return false;
            }
            mAssessmentItemCardPager.setCurrentItem(itemPos + 1);
            return true;
        }

        @Override
        public void setCurrentItemQuestion(ItemQuestion itemQuestion) {
            mCurrentItemQuestion = itemQuestion;
        }

        @Override
        public void onLoadMoreItemData(NormalCallback<List<Item>> callback) {
            loadMoreItemData(callback);
        }
    };

    protected abstract void loadMoreItemData(NormalCallback<List<Item>> callback);

    private void showAssessmentCard() {
        // Section responses are built before the null check, and then the answer card opens.
        // Picking a question jumps to its section, item and question position and closes the card;
        // the post action only closes it.
        buildSectionResponses();
        if (mAssessment == null) {
            return;
        }
        // exercise mode 1 is practice mode
        boolean isPractice = mAnswerRecord.getExerciseMode() == 1;
        AssessmentAnswerCardFragment.newInstance(mAssessment, isPractice)
                .setType(true)
                .setAnswerCardListener(new AssessmentAnswerCardFragment.AnswerCardListener() {
                    @Override
                    public void redirect(AssessmentAnswerCardFragment fragment, int sectionPosition, int itemInSectionPosition, int questionPosition) {
                        redirectToQuestionPage(sectionPosition, itemInSectionPosition, questionPosition);
                        fragment.dismiss();
                    }

                    @Override
                    public void post(AssessmentAnswerCardFragment fragment) {
                        fragment.dismiss();
                    }
                }).show(getSupportFragmentManager());

    }


    @Override
    public void setToolbarTitle(String title) {
        // The title view is null until initToolbar has run, so a call made earlier is skipped.
        if (tvTitle != null) {
            tvTitle.setText(title);
        }

    }

    @Override
    public void setAnswerRecordAndAnswerScene(AnswerRecordBean answerRecord, AnswerSceneBean answerScene) {
        // These setters only store what the presenter reports; they refresh no views.
        mAnswerRecord = answerRecord;
        mAnswerScene = answerScene;
    }

    @Override
    public void setAnswerReport(AnswerReportBean answerReport) {
        mAnswerReport = answerReport;
    }

    @Override
    public void setLastAssessmentResponse(AssessmentResponseBean assessmentResponse) {
        mLastAssessmentResponse = assessmentResponse;
    }

    @Override
    public void setAssessment(AssessmentBean assessment) {
        mAssessment = assessment;
    }

    @Override
    public void onQuestionFavorite(boolean favorite, ItemQuestion itemQuestion, CallBackListener callBackListener) {

    }
}
