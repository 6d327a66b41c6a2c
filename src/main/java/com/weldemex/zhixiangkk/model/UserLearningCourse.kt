/*
 * Carries one course the user is learning, with its titles, price and three picture sizes, parsed
 * from a JSON object by fromJson.
 */
package com.weldemex.zhixiangkk.model

import com.tencent.kuikly.core.nvi.serialization.json.JSONObject

//用户在学课程
data class UserLearningCourse(val courseSetId: Int,
    val title: String,
    val subtitle: String,
    val courseSetTitle: String,
    val smallPicture : String, //默认的小图片
    val middlePicture : String, //默认的中图尺寸
    val largePicture : String, //默认的大图片
    val price: String


) {

    companion object {
        fun fromJson(jsonObject: JSONObject): UserLearningCourse {
            // Named arguments keep each key mapped to the right field whatever the constructor
            // order. Only courseSetId is read as an Int, so price stays the raw string from JSON.
            return UserLearningCourse(
                courseSetId = jsonObject.optInt("courseSetId"),
                title = jsonObject.optString("title"),
                subtitle = jsonObject.optString("subtitle"),
                courseSetTitle = jsonObject.optString("courseSetTitle"),
                smallPicture = jsonObject.optString("smallPicture"),
                middlePicture = jsonObject.optString("middlePicture"),
                largePicture = jsonObject.optString("largePicture"),
                price = jsonObject.optString("price")
            )
        }
    }
}
