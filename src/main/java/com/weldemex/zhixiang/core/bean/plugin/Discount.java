package com.weldemex.zhixiang.core.bean.plugin;

public class Discount {
}
