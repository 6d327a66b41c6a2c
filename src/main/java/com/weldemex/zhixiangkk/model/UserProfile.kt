/*
 * Holds a user's profile fields and builds one from a JSON object. Each field has a default of
 * zero or an empty string, so a profile can be made before any data arrives.
 */
package com.weldemex.zhixiangkk.model

import com.tencent.kuikly.core.nvi.serialization.json.JSONObject

data class UserProfile(
    val id: Int = 0,
    val nickname: String = "",
    val following: Int = 0,
    val follower: Int = 0,
    val smallAvatar: String = "",
    val mediumAvatar: String = "",
    val largeAvatar: String = ""
) {
    companion object {
        /**
         * Each key matches its property name and is read with an opt getter, so an absent key
         * yields a default instead of throwing.
         */
        fun fromJson(jsonObject: JSONObject): UserProfile {
            return UserProfile(
                id = jsonObject.optInt("id"),
                nickname = jsonObject.optString("nickname"),
                following = jsonObject.optInt("following"),
                follower = jsonObject.optInt("follower"),
                smallAvatar = jsonObject.optString("smallAvatar"),
                mediumAvatar = jsonObject.optString("mediumAvatar"),
                largeAvatar = jsonObject.optString("largeAvatar")
            )
        }
    }
}
