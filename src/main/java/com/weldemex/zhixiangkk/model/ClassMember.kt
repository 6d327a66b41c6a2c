/*
 * Represents a class member by joining the outer userId with the nickname and avatar from the
 * nested user object.
 */
package com.weldemex.zhixiangkk.model

import com.tencent.kuikly.core.nvi.serialization.json.JSONObject

//班级成员
data class ClassMember(val userId: String,
                       val nickname: String,
                       val avatar: String
) {

    companion object {
        fun fromJson(json: JSONObject): ClassMember {
            // A missing user object is replaced by an empty one, so nickname and avatar fall back
            // to the opt defaults.
            val user = json.optJSONObject("user") ?: JSONObject()
            return ClassMember(
                userId = json.optString("userId"),
                nickname = user.optString("nickname"),
                avatar = user.optString("avatar")
            )
        }
    }

}
