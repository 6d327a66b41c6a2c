package com.weldemex.zhixiang.core.bean.app;

/**
 * The version of the school's H5 pages bundle.
 */
public class AppH5MetaBean {
}
