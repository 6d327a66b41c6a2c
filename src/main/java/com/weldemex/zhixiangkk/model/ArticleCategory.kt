/*
 * Holds one article category read from a JSON object, keeping its twelve fields in an immutable
 * data class built by the companion's fromJson.
 */
package com.weldemex.zhixiangkk.model

import com.tencent.kuikly.core.nvi.serialization.json.JSONObject

data class ArticleCategory(val id: Int, val name: String, val code: String, val weight: String,
                           val publishArticle: String, val seoTitle: String, val seoKeyword: String, val seoDesc: String,
                           val published: String, val parentId: String, val createdTime: String, val depth: Int) {

    companion object {

        /**
         * json转dto
         */
        fun fromJson(json: JSONObject) : ArticleCategory {
            // Arguments are positional, so they must follow the constructor order. Only id and
            // depth are read as Int and the rest as strings. The opt getters give a default on a
            // missing key instead of throwing.
            return ArticleCategory(
                json.optInt("id"),
                json.optString("name"),
                json.optString("code"),
                json.optString("weight"),
                json.optString("publishArticle"),
                json.optString("seoTitle"),
                json.optString("seoKeyword"),
                json.optString("seoDesc"),
                json.optString("published"),
                json.optString("parentId"),
                json.optString("createdTime"),
                json.optInt("depth")
            )
        }
    }
}
