/*
 * A ComposeEvent subclass with no fields or methods of its own.
 */
package com.weldemex.zhixiangkk.pages

import com.tencent.kuikly.core.base.ComposeEvent

class ArticleListViewEvent : ComposeEvent()
