/*
 * Subscribes a handler to the native loadSuccessHtmlText event.
 */
package com.weldemex.zhixiangkk.view

import com.tencent.kuikly.core.base.event.Event

class HtmlTextViewEvent : Event() {
    companion object {
        const val LOAD_SUCCESS = "loadSuccessHtmlText"
    }

    fun loadSuccess(handler: (LoadHtmlTextSuccessParams) -> Unit) {
        register(LOAD_SUCCESS) { params: Any? ->
            val eventParams = LoadHtmlTextSuccessParams.decode(params)
            handler(eventParams)
        }
    }
}
