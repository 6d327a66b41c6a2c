package com.weldemex.zhixiang.core.bean.app;

/**
 * The main page's tabs; the name travels in MessageEvent 50 to switch tab.
 */
public enum HomeTabEnmu {
    discover, study, mine
}
