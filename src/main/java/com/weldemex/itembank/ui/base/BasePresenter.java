package com.weldemex.itembank.ui.base;

/**
 * Presenter基类
 */
public interface BasePresenter {

    //订阅
    void subscribe();

    //取消订阅
    void unsubscribe();
}
