package com.weldemex.zhixiangkk.pages

import com.tencent.kuikly.core.base.ViewContainer

/**
 * 在容器中添加 UserDataView 的 DSL 扩展
 * */
fun ViewContainer<*, *>.UserDataView(init: UserDataView.() -> Unit) {
    // init runs on the new view, so callers set num and dataType there.
    addChild(UserDataView(), init)
}
