/*
 * Registers handlers for the web view's loadSuccess event, decoding the payload into
 * LoadWebViewSuccessParams.
 */
package com.weldemex.zhixiangkk.view

import com.tencent.kuikly.core.base.event.Event

class NativeWebViewEvent : Event() {
    companion object {
        const val LOAD_SUCCESS = "loadSuccess"
    }

    fun loadSuccess(handler: (LoadWebViewSuccessParams) -> Unit) {
        register(LOAD_SUCCESS) { params: Any? ->
            val eventParams = LoadWebViewSuccessParams.decode(params)
            handler(eventParams)
        }
    }
}
