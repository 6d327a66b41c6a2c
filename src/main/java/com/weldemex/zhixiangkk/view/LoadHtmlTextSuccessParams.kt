/*
 * Carries the text reported when an HTML text load succeeds.
 */
package com.weldemex.zhixiangkk.view

import com.tencent.kuikly.core.nvi.serialization.json.JSONObject

data class LoadHtmlTextSuccessParams(
    val text: String
) {
    companion object {
        fun decode(params: Any?): LoadHtmlTextSuccessParams {
            // A null or non-JSONObject payload becomes an empty object, so text decodes to an
            // empty string.
            val map = params as? JSONObject ?: JSONObject()
            val url = map.optString("text", "")
            return LoadHtmlTextSuccessParams(url)
        }
    }
}
