/*
 * Callback pair for moving to the next or previous page from an item position.
 */
package com.weldemex.itembank.listener;

public interface ResponseListener {
    boolean onNextPage(int itemPosition);

    boolean onPrevPage(int itemPosition);
}
