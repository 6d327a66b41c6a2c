/*
 * Lets any container add a new ArticleListView and configure it through init.
 */
@file:JvmName("ArticleListViewKt")

package com.weldemex.zhixiangkk.pages

import com.tencent.kuikly.core.base.ViewContainer

fun ViewContainer<*, *>.ArticleListView(init: ArticleListView.() -> Unit) {
    addChild(ArticleListView(), init)
}
