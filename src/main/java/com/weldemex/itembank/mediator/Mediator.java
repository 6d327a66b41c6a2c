/*
 * Contract for an item card that owns material and response components: it registers them, builds
 * the card view, binds item data, and relays paging and question requests to an ItemCardListener.
 */
package com.weldemex.itembank.mediator;

import android.view.View;

import com.weldemex.itembank.bean.Item;
import com.weldemex.itembank.bean.ItemQuestion;
import com.weldemex.itembank.components.Component;
import com.weldemex.itembank.listener.ItemCardListener;

public interface Mediator {

    /**
     * 创建试题卡视图
     */
    void createItemCardView();

    /**
     * 设置试题卡数据
     */
    void setItemData(Item item, int position);

    /**
     * 获取试题卡数据
     */
    default Item getItem() {
        return null;
    }

    /**
     * 获取当前试题卡序号
     */
    default int getItemPosition() {
        return 0;
    }

    /**
     * 获取当前问题序号
     */
    default int getQuestionWidgetIndex() {
        return 0;
    }

    /**
     * The paging defaults return false, so an implementation that does not override them never
     * reports a page change.
     */
    default boolean nextPage() {
        return false;
    }

    default boolean prevPage() {
        return false;
    }

    void setItemCardListener(ItemCardListener itemCardListener);

    void setQuestionIndex(ItemQuestion itemQuestion);

    void redirectToQuestionPage(int questionIndex);

    void showItemQuestionAnalysis(ItemQuestion itemQuestion);

    /**
     * 注册试题卡组件
     *
     * @param component 组件
     */
    void registerComponent(Component component);

    /**
     * 获取试题卡视图
     *
     * @return 试题卡视图
     */
    View getItemCardView();
}
