/*
 * Registers handlers for the native loadSuccess event, decoding its payload into
 * LoadImageSuccessParams.
 */
package com.weldemex.zhixiangkk.view

import com.tencent.kuikly.core.base.event.Event

class MyImageEvent : Event() {
    companion object {
        const val LOAD_SUCCESS = "loadSuccess"
    }

    fun loadSuccess(handler: (LoadImageSuccessParams) -> Unit) {
        register(LOAD_SUCCESS) { params: Any? ->
            val eventParams = LoadImageSuccessParams.decode(params)
            handler(eventParams)
        }
    }
}
