/*
 * Host callbacks an item card uses to page forward or back from an item position and to report its
 * current question.
 */
package com.weldemex.itembank.listener;

import com.weldemex.itembank.bean.ItemQuestion;

public interface ItemCardListener {
    boolean onNextPage(int itemPosition);

    boolean onPrevPage(int itemPosition);

    void setQuestionIndex(ItemQuestion itemQuestion);
}
