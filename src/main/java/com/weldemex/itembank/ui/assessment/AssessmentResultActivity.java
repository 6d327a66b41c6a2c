/*
 * Shows a finished assessment as a row of section tabs over a ViewPager of question cards. From
 * here the user can switch between all questions and only the wrong ones, open an answer-card
 * dialog, or submit a self-review. Subclasses supply the data loading and the review submission.
 * The presenter reports back through the view callbacks: the assessment, the answer record, the
 * start data and finally the sections, and the pager is built half a second after the sections
 * arrive. mShownSections holds whichever list the pager currently shows, and both listeners index
 * into it, so it must always match the adapter.
 */
package com.weldemex.itembank.ui.assessment;

import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.weldemex.itembank.R;
import com.weldemex.itembank.bean.AnswerRecordBean;
import com.weldemex.itembank.bean.AnswerReportBean;
import com.weldemex.itembank.bean.AnswerSceneBean;
import com.weldemex.itembank.bean.AssessmentBean;
import com.weldemex.itembank.bean.AssessmentDataBean;
import com.weldemex.itembank.bean.AssessmentResponseBean;
import com.weldemex.itembank.bean.AssessmentSectionBean;
import com.weldemex.itembank.bean.ItemQuestion;
import com.weldemex.itembank.extensions.PagerSlidingTabStrip;
import com.weldemex.itembank.listener.SectionListener;
import com.weldemex.itembank.ui.assessment.adapter.SectionPagerAdapter;
import com.weldemex.itembank.ui.assessment.fragment.AssessmentAnswerCardFragment;
import com.weldemex.itembank.widget.IconView;

import java.util.List;

public abstract class AssessmentResultActivity extends BaseAssessmentActivity<AssessmentContract.Presenter> implements AssessmentContract.View {

    /**
     * With fewer than this many sections the tab strip is hidden; a single section gives GONE.
     */
    private static final int TAB_MIN_SIZE = 2;
    private TextView mSwitchShowResultBtn;
    /**
     * True while the pager shows the wrong-question list; it starts false because the first build
     * uses every section.
     */
    private boolean isOnlyShowAll = false;
    private LinearLayout mLlSubmitAnswerReview;
    private TextView mTvSubmitAnswerReview;
    /**
     * The list last given to the adapter, used for position lookups in the page and section
     * listeners.
     */
    private List<AssessmentSectionBean> mShownSections;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assessment_result);
        // The toolbar views are looked up before initEvent attaches click listeners to them, and
        // initData runs last so the presenter starts only after every view exists.
        initToolbar();
        initView();
        initEvent();
        initData();
    }

    private void initView() {
        mAssessmentSectionTabs = findViewById(R.id.assessment_section_tabs);
        mAssessmentItemCardPager = findViewById(R.id.assessment_item_card_pager);
        mBtnPostAssessment = findViewById(R.id.rl_post_assessment);
        mBtnPauseAssessment = findViewById(R.id.rl_pause_assessment);
        mLLAssessmentClock = findViewById(R.id.ll_assessment_clock);
        tvLimitTime = findViewById(R.id.tv_clock_Time);
        mProgressBar = findViewById(R.id.progress_bar);
        mSwitchShowResultBtn = findViewById(R.id.tv_switch_show_result);
        mLlSubmitAnswerReview = findViewById(R.id.ll_submit_answer_review);
        mTvSubmitAnswerReview = findViewById(R.id.tv_submit_answer_review);
    }

    protected void initToolbar() {
        ivClose = findViewById(R.id.iv_close);
        tvTitle = findViewById(R.id.tv_title);
        tvAnswerCard = findViewById(R.id.tv_assessment_answer_card);
    }

    private void initEvent() {
        ivClose.setOnClickListener(view -> close());
        tvAnswerCard.setOnClickListener(view -> showAssessmentCard());
        mTvSubmitAnswerReview.setOnClickListener(view -> submitAnswerReview());
        mSwitchShowResultBtn.setOnClickListener(view -> {
            if (mAssessment == null) {
                return;
            }
            // With no wrong questions, a toast is shown and the current mode stays as it is.
            if (mAssessment.getWrongAssessmentQuestions().isEmpty()) {
                showToast(getString(R.string.assessment_no_wrong_assessment_questions));
                return;
            }
            showLoadingDialog("正在加载...");
            // The label and colour are chosen from the flag before it flips, so switching to
            // wrong-only gives the button the show-all label and the primary colour.
            mSwitchShowResultBtn.setText(getString(isOnlyShowAll ? R.string.assessment_only_show_wrong_question : R.string.assessment_show_all_question));
            mSwitchShowResultBtn.setTextColor(getResources().getColor(isOnlyShowAll ? R.color.assessment_color_FFFF5C3B : R.color.primary_color));
            // The rebuild runs 1000 ms later behind the loading dialog, and it is skipped if the
            // activity is finishing by then.
            mUiHandler.postDelayed(() -> {
                if (isFinishing()) {
                    return;
                }
                // Moves to the first question of the first section before the pager is rebuilt
                // with the other list.
                redirectToQuestionPage(0, 0, 0);
                initSectionViewPaper(isOnlyShowAll ? mAssessmentSections : mAssessment.getWrongAssessmentQuestions());
                // The flag flips only after the rebuild, and it is copied onto mAssessment, the
                // object that is later passed to the answer card.
                isOnlyShowAll = !isOnlyShowAll;
                mAssessment.setIsOnlyShowAll(isOnlyShowAll);
                dismissLoadingDialog("");
            }, 1000);
        });
    }

    private void initData() {
        // The presenter must exist before the subclass loads data, because results come back
        // through this view's setters.
        mPresenter = new AssessmentPresenter(this, mTestType);
        initAssessmentData();
    }

    @Override
    public void setStartAnswerData(AssessmentDataBean assessmentData) {
        // On null data the earlier mAssessmentData is kept and only a toast is shown.
        if (assessmentData == null) {
            showToast(getString(R.string.assessment_data_load_error));
            return;
        }
        mAssessmentData = assessmentData;
        mPresenter.setStartAnswerData(mAssessmentData);
        // This relies on setAssessment having run already; the review row shows only for
        // self-review results.
        mLlSubmitAnswerReview.setVisibility(mAssessment.isSelfReviewResult() ? View.VISIBLE : View.GONE);
    }

    private void showAssessmentCard() {
        // Section responses are rebuilt before the null check, so the card reflects the latest
        // answers.
        buildSectionResponses();
        if (mAssessment == null) {
            return;
        }
        // The second argument is true only when the exercise mode equals 1.
        AssessmentAnswerCardFragment.newInstance(mAssessment, mAnswerRecord.getExerciseMode() == 1).setType(true).setAnswerCardListener(new AssessmentAnswerCardFragment.AnswerCardListener() {
            @Override
            public void redirect(AssessmentAnswerCardFragment fragemt, int sectionIndex, int itemQuestionIndex, int subQuestionIndex) {
                // Jumps to the chosen question and then closes the dialog; post only closes it.
                redirectToQuestionPage(sectionIndex, itemQuestionIndex, subQuestionIndex);
                fragemt.dismiss();
            }

            @Override
            public void post(AssessmentAnswerCardFragment fragemt) {
                fragemt.dismiss();
            }
        }).show(getSupportFragmentManager(), "card_dialog");
    }

    protected void initSectionViewPaper(List<AssessmentSectionBean> sections) {
        // A null list leaves the current pager untouched.
        if (sections == null) {
            return;
        }
        mShownSections = sections;
        // A new adapter is made on each call, and it reads the submitted questions from
        // mAssessmentData, which must already be set.
        mSectionPagerAdapter = new SectionPagerAdapter(this, getSupportFragmentManager(), sections
                , mAnswerRecord, mAssessmentData.getSubmittedQuestions());
        mAssessmentSectionTabs.setIndicatorColorResource(R.color.item_card_action_bar_bg);
        mAssessmentItemCardPager.setAdapter(mSectionPagerAdapter);
        // Converts 4 dp to pixels; at a density of 2.0 this gives 8 px.
        final int pageMargin = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        4, getResources().getDisplayMetrics());
        mAssessmentItemCardPager.setPageMargin(pageMargin);
        //Bind the tabs to the ViewPager
        mAssessmentSectionTabs.setViewPager(mAssessmentItemCardPager);
        if (TAB_MIN_SIZE > sections.size()) {
            mAssessmentSectionTabs.setVisibility(View.GONE);
        } else {
            mAssessmentSectionTabs.setVisibility(View.VISIBLE);
        }
        changeColor(currentColor);
        // Removing the listener before adding it keeps repeated rebuilds from registering it
        // twice.
        mAssessmentItemCardPager.removeOnPageChangeListener(mSectionChangeEvent);
        mAssessmentItemCardPager.addOnPageChangeListener(mSectionChangeEvent);
        // Restores the page whose section name was current, so a toggle keeps the user on that
        // section when it is present in the new list.
        setPageItemByFragmentName(mCurrentSectionName);
        // Keeps every section page alive. With one section this becomes 0, which ViewPager raises
        // to its minimum of 1.
        mAssessmentItemCardPager.setOffscreenPageLimit(sections.size() - 1);
        mSectionPagerAdapter.setSectionListener(mSectionListener);
    }

    @Override
    public void setAssessmentSections(List<AssessmentSectionBean> sections) {
        mAssessmentSections = sections;
        // The pager is built 500 ms later, after the current question has been set up.
        initCurrentItemQuestion();
        mUiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initSectionViewPaper(mAssessmentSections);
            }
        }, 500);
    }

    @Override
    public void setToolbarTitle(String title) {
        if (tvTitle != null) {
            // An empty title is replaced by the assessment name; a null title is passed through
            // unchanged.
            tvTitle.setText(title != null && title.isEmpty() ? mAssessment.getName() : title);
        }
    }

    @Override
    public void setAnswerRecordAndAnswerScene(AnswerRecordBean answerRecord, AnswerSceneBean answerScene) {
        mAnswerRecord = answerRecord;
        mAnswerScene = answerScene;
        // The scene is stamped with this activity's test type, so answerScene must not be null.
        mAnswerScene.setTestType(mTestType);
    }

    @Override
    public void setAnswerReport(AnswerReportBean answerReport) {
        mAnswerReport = answerReport;
    }

    @Override
    public void setLastAssessmentResponse(AssessmentResponseBean response) {
        mLastAssessmentResponse = response;
    }

    @Override
    public void setAssessment(AssessmentBean assessment) {
        mAssessment = assessment;
    }

    /**
     * Subclasses send the self-review; it is called from the review button.
     */
    protected abstract void submitAnswerReview();

    /**
     * Subclasses start loading from here; it is called once from initData.
     */
    public abstract void initAssessmentData();

    /**
     * Set by onPageScrolled and read in onPageSelected to pick which question to open in the new
     * section.
     */
    private boolean isLeft = true;
    private int lastValue = -1;

    ViewPager.OnPageChangeListener mSectionChangeEvent = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // The progress bar is hidden as soon as any scroll happens.
            mProgressBar.setVisibility(View.GONE);
            // Offsets of zero, as at rest, leave the direction unchanged. A growing pixel offset,
            // such as 100 followed by 150, means the pager is moving toward the next page.
            if (positionOffset != 0) {
                if (lastValue >= positionOffsetPixels) {
                    // 递减，向右侧滑动
                    isLeft = false;
                } else if (lastValue < positionOffsetPixels) {// 递增，向左侧滑动
                    isLeft = true;
                }
            }
            lastValue = positionOffsetPixels;
        }

        @Override
        public void onPageSelected(int position) {
            // The tab index and section name are updated before redirecting, so a later rebuild
            // can restore this section by name.
            mCurrentTabIndex = position;
            initCurrentItemQuestion();
            mCurrentSectionName = mShownSections.get(position).getName();
            // When coming forward, the new section opens at its first item. When coming back, it
            // opens at its last item, so a section of five items opens at index 4.
            if (isLeft) {
                redirectToQuestionPage(position, 0, 0);
                Log.i("onPageScrolled", "--->左划");
            } else {
                redirectToQuestionPage(position, mShownSections.get(position).getItems().size() - 1, 0);
                Log.i("onPageScrolled", "--->右划");
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    SectionListener mSectionListener = new SectionListener() {
        @Override
        public boolean onPrevPage(int position) {
            // Returns false at the first section so the caller can handle the edge; otherwise it
            // moves one section back.
            if (position == 0) {
                return false;
            } else {
                mAssessmentItemCardPager.setCurrentItem(position - 1);
                return true;
            }
        }

        @Override
        public boolean onNextPage(int position) {
            // With three sections, position 2 returns false; any earlier position advances one
            // section.
            if (mShownSections.size() == position + 1) {
                return false;
            } else {
                mAssessmentItemCardPager.setCurrentItem(position + 1);
                return true;
            }
        }

        @Override
        public void setCurrentItemQuestion(ItemQuestion questionBean) {
            // Records the question the visible card reports as current.
            mCurrentItemQuestion = questionBean;
        }
    };
}
