/*
 * Shows one section's description above a pager of item cards, keeps a registry of the cards the
 * pager has instantiated, and relays paging and current-question changes to the SectionListener.
 * setSection must be called before the view is created; without a section the view stays empty.
 * Page turns inside the section move this pager, while turns past either end go to the listener
 * with this section's position. Selecting the last item asks the listener for more items, which
 * are appended to the section's own list. A redirect that arrives before the view exists is stored
 * and replayed at the end of onCreateView.
 */
package com.weldemex.itembank.ui.assessment.fragment;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.weldemex.itembank.ItemCardFragment;
import com.weldemex.itembank.bean.AssessmentSectionBean;
import com.weldemex.itembank.bean.AssessmentSingleResponse;
import com.weldemex.itembank.bean.Item;
import com.weldemex.itembank.bean.ItemQuestion;
import com.weldemex.itembank.databinding.AssessmentSectionViewBinding;
import com.weldemex.itembank.listener.ItemCardListener;
import com.weldemex.itembank.listener.SectionListener;
import com.weldemex.itembank.mediator.ItemCard;

import java.util.List;

/**
 * One section: its heading and its items, one item card per page. Turning past the first or last
 * item asks the screen (the section listener) for the previous or next section; reaching the last
 * item lets the screen load more items.
 */
public class AssessmentSectionFragment extends Fragment {

    private AssessmentSectionBean mSection;
    /**
     * This section's index in the outer section pager, passed back on section changes.
     */
    private int mPosition;
    private int mExerciseMode;
    private List<AssessmentSingleResponse> mSingleResponses;
    private SectionListener mSectionListener;
    private AssessmentSectionViewBinding mBinding;
    /**
     * Maps an item index to its live card and is kept in step by the pager adapter; items the
     * pager has dropped have no card here.
     */
    private final SparseArray<ItemCard> mItemCards = new SparseArray<>();
    /**
     * -1 means no redirect is waiting; mPendingQuestion counts only when this is 0 or more.
     */
    private int mPendingItem = -1;
    private int mPendingQuestion;

    public void setSection(AssessmentSectionBean section, int position, int exerciseMode, List<AssessmentSingleResponse> singleResponses) {
        mSection = section;
        mPosition = position;
        mExerciseMode = exerciseMode;
        mSingleResponses = singleResponses;
    }

    public void setSectionListener(SectionListener sectionListener) {
        mSectionListener = sectionListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = AssessmentSectionViewBinding.inflate(inflater, container, false);
        if (mSection == null) {
            return mBinding.getRoot();
        }
        mBinding.sectionDescription.setSection(mSection, mSection.isNeedScore());
        mBinding.itemCardPager.setAdapter(new ItemCardPagerAdapter());
        mBinding.itemCardPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                reportCurrentQuestion(position);
                // The listener is asked again every time the last item is selected; a null or
                // empty answer leaves the pager unchanged.
                if (position == mSection.getItems().size() - 1 && mSectionListener != null) {
                    mSectionListener.onLoadMoreItemData(items -> {
                        if (items != null && !items.isEmpty()) {
                            // The items go into the section's own list, which getCount reads, so
                            // notifyDataSetChanged adds the new pages after the existing ones.
                            mSection.getItems().addAll(items);
                            mBinding.itemCardPager.getAdapter().notifyDataSetChanged();
                        }
                    });
                }
            }
        });
        // Replays a redirect that arrived while the view did not exist.
        if (mPendingItem >= 0) {
            redirectToQuestionPage(mPendingItem, mPendingQuestion);
        }
        return mBinding.getRoot();
    }

    private void reportCurrentQuestion(int itemIndex) {
        ItemCard card = mItemCards.get(itemIndex);
        if (card == null || mSectionListener == null) {
            return;
        }
        // The card reports which of its questions is showing; an index past the end is not
        // reported.
        List<ItemQuestion> questions = card.getItem().getQuestions();
        int questionIndex = card.getQuestionWidgetIndex();
        if (questionIndex < questions.size()) {
            mSectionListener.setCurrentItemQuestion(questions.get(questionIndex));
        }
    }

    /**
     * Shows an item and one of its questions; before the pages exist the request waits for them.
     */
    public void redirectToQuestionPage(int itemIndex, int questionIndex) {
        // There is nothing to page yet, so only the latest request is kept.
        if (mBinding == null || mSection == null) {
            mPendingItem = itemIndex;
            mPendingQuestion = questionIndex;
            return;
        }
        // Clears any stored request, even when the index turns out to be out of range.
        mPendingItem = -1;
        if (itemIndex < 0 || itemIndex >= mSection.getItems().size()) {
            return;
        }
        // Jumps without animation. If the card for that item is not instantiated yet, only the
        // item page is selected and the question index is not applied.
        mBinding.itemCardPager.setCurrentItem(itemIndex, false);
        ItemCard card = mItemCards.get(itemIndex);
        if (card != null) {
            card.redirectToQuestionPage(questionIndex);
        }
        // Reports after the jump, because selecting the page that is already shown fires no
        // page-selected event.
        reportCurrentQuestion(itemIndex);
    }

    public void showItemQuestionAnalysis(ItemQuestion itemQuestion) {
        // Only cards the pager currently holds are told.
        for (int i = 0; i < mItemCards.size(); i++) {
            mItemCards.valueAt(i).showItemQuestionAnalysis(itemQuestion);
        }
    }

    private final ItemCardListener mItemCardListener = new ItemCardListener() {
        @Override
        public boolean onNextPage(int itemPosition) {
            // Example: with 3 items, position 1 moves to item 2. Position 2 is the last item, so
            // the listener is asked for the section after this one; false comes back when there is
            // no listener.
            if (itemPosition + 1 < mSection.getItems().size()) {
                mBinding.itemCardPager.setCurrentItem(itemPosition + 1);
                return true;
            }
            return mSectionListener != null && mSectionListener.onNextPage(mPosition);
        }

        @Override
        public boolean onPrevPage(int itemPosition) {
            // At the first item, the listener decides whether to go to the previous section.
            if (itemPosition > 0) {
                mBinding.itemCardPager.setCurrentItem(itemPosition - 1);
                return true;
            }
            return mSectionListener != null && mSectionListener.onPrevPage(mPosition);
        }

        @Override
        public void setQuestionIndex(ItemQuestion itemQuestion) {
            if (mSectionListener != null) {
                mSectionListener.setCurrentItemQuestion(itemQuestion);
            }
        }
    };

    private class ItemCardPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mSection.getItems().size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page object is the ItemCard view itself.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            Item item = mSection.getItems().get(position);
            // Creates a new card for each instantiation, sharing this fragment's mode, responses
            // and listener; the card's position lets its page calls find its neighbours.
            ItemCard card = ItemCardFragment.createItemCard(container.getContext(), item, mExerciseMode,
                    mSingleResponses, position, mItemCardListener);
            mItemCards.put(position, card);
            container.addView(card);
            return card;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Drops the registry entry so later calls skip the removed card.
            mItemCards.remove(position);
            container.removeView((View) object);
        }
    }
}
