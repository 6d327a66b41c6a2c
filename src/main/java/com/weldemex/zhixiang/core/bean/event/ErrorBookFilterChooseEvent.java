package com.weldemex.zhixiang.core.bean.event;

/**
 * EventBus event: a filter was chosen in the error book's filter panel.
 */
public class ErrorBookFilterChooseEvent {
}
