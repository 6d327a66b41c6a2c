package com.weldemex.zhixiang.core.bean.event;

public class ErrorBookFilterChooseEvent {
}
