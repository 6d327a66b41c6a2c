/*
 * Declares a Kuikly view rendered natively as HRHtmlText, with HtmlTextViewAttr for properties and
 * HtmlTextViewEvent for callbacks.
 */
package com.weldemex.zhixiangkk.view

import com.tencent.kuikly.core.base.DeclarativeBaseView

class HtmlTextView : DeclarativeBaseView<HtmlTextViewAttr, HtmlTextViewEvent>() {

    override fun createAttr(): HtmlTextViewAttr {
        return HtmlTextViewAttr()
    }

    override fun createEvent(): HtmlTextViewEvent {
        return HtmlTextViewEvent()
    }

    override fun viewName(): String {
        // Name that links this view to its native render component.
        return "HRHtmlText"
    }

}
