/*
 * Describes one article's id, title, picture, publish time and body, parsed from JSON by fromJson.
 */
package com.weldemex.zhixiangkk.model

import com.tencent.kuikly.core.nvi.serialization.json.JSONObject

/**
 * Every field has a default, so ArticleItem() gives an empty placeholder.
 */
data class ArticleItem(val id: Int=0, val title: String="", val picture: String="", val publishedTime: String="", val body: String="")  {

    companion object {

        /**
         * json转dto
         */
        fun fromJson(json: JSONObject): ArticleItem {
            return ArticleItem(
                json.optInt("id"),
                json.optString("title"),
                json.optString("picture"),
                json.optString("publishedTime"),
                json.optString("body")
            )
        }
    }

}
