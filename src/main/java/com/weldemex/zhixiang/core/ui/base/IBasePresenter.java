package com.weldemex.zhixiang.core.ui.base;

/**
 * Presenter of an MVP screen. subscribe starts its work; unsubscribe is called when the view goes
 * away and cancels whatever is still running.
 */
public interface IBasePresenter {

    void subscribe();

    void unsubscribe();
}
