/*
 * Lets any container create an AppEmptyPageView with a title and configure it through init.
 */
@file:JvmName("AppEmptyPageViewKt")

package com.weldemex.zhixiangkk.pages

import com.tencent.kuikly.core.base.ViewContainer

fun ViewContainer<*, *>.AppEmptyPageView(title: String, init: AppEmptyPageView.() -> Unit) {
    addChild(AppEmptyPageView(title), init)
}
