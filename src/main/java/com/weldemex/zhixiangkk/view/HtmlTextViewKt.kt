/*
 * Adds a new HtmlTextView as a child of this container, configured by init.
 */
@file:JvmName("HtmlTextViewKt")

package com.weldemex.zhixiangkk.view

import com.tencent.kuikly.core.base.ViewContainer

internal fun ViewContainer<*, *>.HtmlTextView(init: HtmlTextView.() -> Unit) {
    addChild(HtmlTextView(), init)
}
