/*
 * Section host callbacks for paging from an item position and setting the current question, plus a
 * load-more hook whose default never calls back.
 */
package com.weldemex.itembank.listener;

import com.weldemex.itembank.bean.Item;
import com.weldemex.itembank.bean.ItemQuestion;

import java.util.List;

public interface SectionListener {

    boolean onNextPage(int itemPosition);

    boolean onPrevPage(int itemPosition);

    void setCurrentItemQuestion(ItemQuestion itemQuestion);

    default void onLoadMoreItemData(NormalCallback<List<Item>> listNormalCallback){

    }
}
