/*
 * Adds a new MyImageView as a child of this container, configured by init.
 */
@file:JvmName("MyImageViewKt")

package com.weldemex.zhixiangkk.view

import com.tencent.kuikly.core.base.ViewContainer

internal fun ViewContainer<*, *>.MyImage(init: MyImageView.() -> Unit) {
    addChild(MyImageView(), init)
}
