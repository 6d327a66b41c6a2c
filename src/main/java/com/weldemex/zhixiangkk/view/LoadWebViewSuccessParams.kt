/*
 * Decodes a web view load payload, and both url and data receive the same string.
 */
package com.weldemex.zhixiangkk.view

import com.tencent.kuikly.core.nvi.serialization.json.JSONObject

data class LoadWebViewSuccessParams(
    val url: String,
    val data: String,
) {
    companion object {
        fun decode(params: Any?): LoadWebViewSuccessParams {
            val map = params as? JSONObject ?: JSONObject()
            var url: String
            // The src key takes priority over data. For example, {"data":"x"} gives url and data
            // both "x", and with neither key both fields are empty.
            if (map.has("src")) {
                url = map.optString("src", "")
            } else {
                url = map.optString("data", "")
            }
            return LoadWebViewSuccessParams(url, url)
        }
    }
}
