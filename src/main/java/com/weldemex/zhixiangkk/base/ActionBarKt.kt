/*
 * Adds an ActionBar to any container and runs init to configure it.
 */
@file:JvmName("ActionBarKt")

package com.weldemex.zhixiangkk.base

import com.tencent.kuikly.core.base.ViewContainer

fun ViewContainer<*, *>.AppBar(init: ActionBar.() -> Unit) {
    addChild(ActionBar(), init)
}
