/*
 * Supplies the marker dialog's pager with one item card fragment per question item, held in the
 * list given at construction. After a report is attached to an item, every page is rebuilt so the
 * card can show its result. Each card gets a listener that turns down its own page moves, which
 * leaves paging to the dialog.
 */
package com.weldemex.zhixiang.core.ui.study.course.question.marker.play;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.weldemex.itembank.ItemCardFragment;
import com.weldemex.itembank.bean.Item;
import com.weldemex.itembank.bean.ItemQuestion;
import com.weldemex.itembank.bean.ItemReport;
import com.weldemex.itembank.listener.ItemCardAdapterListener;
import com.weldemex.itembank.listener.ItemCardListener;
import com.google.gson.internal.LinkedTreeMap;

import java.util.List;

public class QuestionMarkerPagerAdapter extends FragmentStatePagerAdapter {

    private List<Item> mItems;
    private Context mContext;
    private LinkedTreeMap<Integer, ItemCardFragment> mItemCardFragmentMap = new LinkedTreeMap<>();
    private ItemCardAdapterListener mItemCardAdapterListener;
    /**
     * Both page callbacks return false and the question index callback does nothing, so the cards
     * never move the pager themselves.
     */
    private ItemCardListener mItemCardListener = new ItemCardListener() {
        @Override
        public boolean onPrevPage(int itemPosition) {
            return false;
        }

        @Override
        public boolean onNextPage(int itemPosition) {
            return false;
        }

        @Override
        public void setQuestionIndex(@NonNull ItemQuestion question) {

        }
    };

    public QuestionMarkerPagerAdapter(Context context, FragmentManager fm, List<Item> items) {
        super(fm);
        mItems = items;
        mContext = context;
    }

    public List<Item> getItems() {
        return mItems;
    }

    /**
     * Expects a position from 0 to getCount() - 1. The list's get throws outside that range.
     */
    public Item getCurrentItem (int currentItem) {
        return mItems.get(currentItem);
    }

    @Override
    public int getCount() {
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Returning POSITION_NONE makes notifyDataSetChanged destroy and recreate every page, not
        // just the changed one.
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(final int position) {
        ItemCardFragment itemCardFragment = new ItemCardFragment(mContext, true, mItems.get(position), 0, null, position, mItemCardListener);
        // A recreated page replaces the earlier fragment stored under the same position.
        mItemCardFragmentMap.put(position, itemCardFragment);
        return itemCardFragment;
    }

    public void setItemReportData(int currentPosition, ItemReport report) {
        mItems.get(currentPosition).setItemReport(report);
        // Flags the item to show its result. The refresh that follows rebuilds the card from the
        // updated item.
        mItems.get(currentPosition).setShowResult(true);
        notifyDataSetChanged();
    }
}
