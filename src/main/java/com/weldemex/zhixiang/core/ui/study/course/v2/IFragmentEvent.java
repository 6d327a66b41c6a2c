package com.weldemex.zhixiang.core.ui.study.course.v2;

/**
 * A detail page of the course study screen (thread, note) that is reused for the next item.
 */
public interface IFragmentEvent {

    /**
     * @return id of the item the page shows
     */
    int getLastItemId();

    /**
     * @return whether the page already shows the item with this id
     */
    default boolean isSameItem(int id) {
        return getLastItemId() == id;
    }
}
