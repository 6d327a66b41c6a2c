package com.weldemex.zhixiang.core.bean.school;

public class Article {
}
