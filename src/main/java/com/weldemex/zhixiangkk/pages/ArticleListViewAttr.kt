/*
 * Gives ArticleListView an observable id attribute, starting at 0.
 */
package com.weldemex.zhixiangkk.pages

import com.tencent.kuikly.core.base.ComposeAttr
import com.tencent.kuikly.core.reactive.handler.observable

class ArticleListViewAttr: ComposeAttr() {
    var id by observable(0)
}
