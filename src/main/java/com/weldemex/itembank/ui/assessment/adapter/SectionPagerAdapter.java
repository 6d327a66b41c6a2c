/*
 * Backs a pager of answer-sheet sections with one AssessmentSectionFragment per section, and keeps
 * a registry of the fragments that are currently attached so the screen can steer a section
 * directly. instantiateItem configures whichever fragment the manager returns with the section,
 * its index, the exercise mode and the shared single responses, then records it; destroyItem drops
 * the record. Redirect and analysis calls reach only recorded fragments, and a listener set later
 * is pushed to every recorded one.
 */
package com.weldemex.itembank.ui.assessment.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.weldemex.itembank.bean.AnswerRecordBean;
import com.weldemex.itembank.bean.AssessmentSectionBean;
import com.weldemex.itembank.bean.AssessmentSingleResponse;
import com.weldemex.itembank.bean.ItemQuestion;
import com.weldemex.itembank.listener.SectionListener;
import com.weldemex.itembank.ui.assessment.fragment.AssessmentSectionFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per section of the answer sheet, titled by the section name.
 */
public class SectionPagerAdapter extends FragmentPagerAdapter {

    private final List<AssessmentSectionBean> mSections;
    private final AnswerRecordBean mAnswerRecord;
    private final List<AssessmentSingleResponse> mSingleResponses;
    /**
     * Maps a section index to its live fragment; only pages between instantiateItem and
     * destroyItem have an entry.
     */
    private final SparseArray<AssessmentSectionFragment> mFragments = new SparseArray<>();
    private SectionListener mSectionListener;

    public SectionPagerAdapter(Context context, FragmentManager fragmentManager, List<AssessmentSectionBean> sections,
                               AnswerRecordBean answerRecord, List<AssessmentSingleResponse> singleResponses) {
        // Only the selected page is resumed; neighbouring pages the pager keeps stay merely
        // started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mSections = sections;
        mAnswerRecord = answerRecord;
        // A null list becomes an empty one, so every fragment receives a non-null list.
        mSingleResponses = singleResponses != null ? singleResponses : new ArrayList<>();
    }

    public void setSectionListener(SectionListener sectionListener) {
        mSectionListener = sectionListener;
        // Without this loop, fragments attached before the listener was set would keep their
        // earlier listener, possibly null.
        for (int i = 0; i < mFragments.size(); i++) {
            mFragments.valueAt(i).setSectionListener(sectionListener);
        }
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return new AssessmentSectionFragment();
    }

    /**
     * The fragment manager may hand back a page fragment kept from before; either way it gets
     * this adapter's section and listener.
     */
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        AssessmentSectionFragment fragment = (AssessmentSectionFragment) super.instantiateItem(container, position);
        // Without an answer record the mode is 0.
        int exerciseMode = mAnswerRecord != null ? mAnswerRecord.getExerciseMode() : 0;
        fragment.setSection(mSections.get(position), position, exerciseMode, mSingleResponses);
        fragment.setSectionListener(mSectionListener);
        mFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        mFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return mSections.size();
    }

    @Override
    public long getItemId(int position) {
        // The fragment manager tags kept page fragments by this id, so the same position finds its
        // earlier fragment again.
        return position;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mSections.get(position).getName();
    }

    public int getSectionIndex(String sectionName) {
        // Returns the first section with that name, so later sections sharing a name are never
        // found; -1 when none matches. sectionName must not be null.
        for (int i = 0; i < mSections.size(); i++) {
            if (sectionName.equals(mSections.get(i).getName())) {
                return i;
            }
        }
        return -1;
    }

    public void redirectToQuestionPage(int sectionIndex, int itemIndex, int questionIndex) {
        // A section whose page is not attached has no entry, and the request is silently dropped.
        AssessmentSectionFragment fragment = mFragments.get(sectionIndex);
        if (fragment != null) {
            fragment.redirectToQuestionPage(itemIndex, questionIndex);
        }
    }

    public void showItemQuestionAnalysis(int sectionIndex, ItemQuestion itemQuestion) {
        AssessmentSectionFragment fragment = mFragments.get(sectionIndex);
        if (fragment != null) {
            fragment.showItemQuestionAnalysis(itemQuestion);
        }
    }
}
