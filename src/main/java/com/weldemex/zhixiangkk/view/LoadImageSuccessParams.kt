/*
 * Carries the image source reported when an image load succeeds.
 */
package com.weldemex.zhixiangkk.view

import com.tencent.kuikly.core.nvi.serialization.json.JSONObject

data class LoadImageSuccessParams(
    val src: String
) {
    companion object {
        fun decode(params: Any?): LoadImageSuccessParams {
            // A null or non-JSONObject payload becomes an empty object, so src decodes to an empty
            // string.
            val map = params as? JSONObject ?: JSONObject()
            val url = map.optString("src", "")
            return LoadImageSuccessParams(url)
        }
    }
}
