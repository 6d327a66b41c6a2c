package com.weldemex.zhixiang.core.bean.order;

public class OrderInfo {
}
