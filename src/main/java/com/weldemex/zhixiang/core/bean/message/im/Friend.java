package com.weldemex.zhixiang.core.bean.message.im;

public class Friend {
}
