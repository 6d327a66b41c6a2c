/*
 * Holds the bar's settings. Only title is observable; the other fields are plain values that the
 * bar reads when it builds.
 */
package com.weldemex.zhixiangkk.base

import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ComposeAttr
import com.tencent.kuikly.core.reactive.handler.observable

class ActionBarAttr : ComposeAttr() {

    var title by observable("")
    var fontSize = 18f
    var isHiddenTitle = false
    var titleColor: Color = Color.BLACK
    var isBack: Boolean = false
    var backColor: Color = Color.BLACK
    var backgroundColor: Color = Color.WHITE
}
