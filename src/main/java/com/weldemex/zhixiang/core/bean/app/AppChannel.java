package com.weldemex.zhixiang.core.bean.app;

public class AppChannel {
}
