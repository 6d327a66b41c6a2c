/*
 * Shows one user's profile: a header with avatar and nickname, three counters, and a list of
 * courses the user is studying. On creation it reads userId from the page parameters and sends two
 * independent GET requests. Their callbacks write the observable fields userProfile, total and
 * courseList, and the body reads those fields, so the views fill in whenever each response
 * arrives. Until then the header shows a default UserProfile and the course list stays hidden.
 * Tapping a course hands its courseSetId to the native side, and the file also adds the
 * UserDataView builder used for the counters.
 */
package com.weldemex.zhixiangkk.pages

import com.weldemex.zhixiangkk.base.AppBar
import com.weldemex.zhixiangkk.base.BasePager
import com.weldemex.zhixiangkk.base.Const
import com.weldemex.zhixiangkk.base.bridgeModule
import com.weldemex.zhixiangkk.extension.COLOR_333333
import com.weldemex.zhixiangkk.extension.COLOR_F6F6F6
import com.weldemex.zhixiangkk.model.UserLearningCourse
import com.weldemex.zhixiangkk.model.UserProfile
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.directives.vforIndex
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.module.NetworkModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.reactive.ObservableThreadSafetyMode
import com.tencent.kuikly.core.reactive.collection.ObservableList
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.reactive.handler.observableList
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.List
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View

class UserInfoPage : BasePager() {

    // 在学课程
    private var courseList: ObservableList<UserLearningCourse> by observableList(ObservableThreadSafetyMode.NONE)

    // 用户信息（使用 observable 声明响应式属性）
    private var userProfile: UserProfile by observable(ObservableThreadSafetyMode.NONE, UserProfile())
    private var total by observable(ObservableThreadSafetyMode.NONE, 0)
    /**
     * Offset for the course request; a plain var, so changing it redraws nothing. created sends
     * the first request with 0, and the callback replaces it with the server's start value rather
     * than adding the page size.
     */
    private var start = 0

    override fun created() {
        super.created()
        // optInt gives 0 when the key is missing, and that 0 is sent to both requests unchanged.
        val userId = pagerData.params.optInt("userId")
        requestUserInfo(userId)
        requestUserLearningCourse(userId)
    }

    private fun requestUserInfo(userId: Int) {
        val networkModule = acquireModule<NetworkModule>(NetworkModule.MODULE_NAME)
        val requestUrl = "${Const.SCHOOL_URL}/mapi_v2/User/getUserInfo"
        val jsonObject = JSONObject()
        jsonObject.put("userId", userId)
        networkModule.requestGet(requestUrl, jsonObject) { data, result, errorMsg, response ->
            if (result != true) {
                KLog.e("UserInfo", "请求失败：$errorMsg")
                return@requestGet
            }
            // fromJson may throw on unexpected data; the error is logged and the previous profile
            // stays in place.
            try {
                val profile = UserProfile.fromJson(data)
                // Assigning the observable redraws the avatar, the nickname and the following and
                // follower counters.
                userProfile = profile
                KLog.d("UserInfo", "用户昵称：${userProfile.nickname}")
            } catch (e: Exception) {
                KLog.e("UserInfo", "解析 UserProfile 出错：${e.message}")
            }
        }
    }

    private fun requestUserLearningCourse(userId: Int) {
        val networkModule = acquireModule<NetworkModule>(NetworkModule.MODULE_NAME)
        val requestUrl = "${Const.SCHOOL_URL}/mapi_v2/Course/getLearningCourseWithoutToken"
        val jsonObject = JSONObject()
        jsonObject.put("userId", userId)
        jsonObject.put("start", start)
        // Asks for one page of at most 10 courses from the current offset; the first call sends
        // start 0 and limit 10.
        jsonObject.put("limit", 10)
        networkModule.requestGet(requestUrl, jsonObject) { data, result, errorMsg, response ->
            if (result == true) {
                total = data.optInt("total")
                start = data.optInt("start")
                // A missing or non-array data field skips the list update but keeps the total and
                // start already set.
                val jsonArray = data.optJSONArray("data")
                jsonArray?.let {
                    // This local list shadows the property, so the property is reached as
                    // this.courseList below.
                    val courseList = mutableListOf<UserLearningCourse>()
                    for (i in 0 until jsonArray.length()) {
                        // Entries that are not JSON objects give null and are skipped, so the list
                        // can be shorter than the array.
                        val userLearningCourse = jsonArray.optJSONObject(i)
                            ?.let { UserLearningCourse.fromJson(it) }
                        if (userLearningCourse != null) {
                            courseList.add(userLearningCourse)
                        }
                    }
                    // Added in one call and appended, not replaced, so a second request would
                    // extend the existing items.
                    this.courseList.addAll(courseList)
                }
            }
        }
    }

    override fun body(): ViewBuilder {
        return {
            attr {
                backgroundColor(Color.COLOR_F6F6F6)
            }
            View {
                attr {
                    height(246f)
                }
                Image {
                    attr {
                        // Zero insets on all four sides stretch the background over the whole
                        // 246-high header; as the first child it lies under the bar, avatar and
                        // name.
                        absolutePosition(0f, 0f, 0f, 0f)
                        src(ImageUri.pageAssets("bg_student_profile.png"))
                    }
                }
                AppBar {
                    attr {
                        title = "个人信息页面"
                        isHiddenTitle = true
                        isBack = true
                        backColor = Color.WHITE
                        backgroundColor = Color.TRANSPARENT
                    }
                }
                Image {
                    attr {
                        alignSelfCenter()
                        // A radius of half the 80 by 80 size makes the avatar round.
                        borderRadius(40f)
                        size(80f, 80f)
                        // Reads the observable profile, so the default profile's value is replaced
                        // once requestUserInfo succeeds.
                        src(userProfile.mediumAvatar)
                    }
                }
                Text {
                    attr {
                        marginTop(16f)
                        fontSize(22f)
                        alignSelfCenter()
                        color(Color.WHITE)
                        text(userProfile.nickname)
                    }
                }
            }
            View {
                attr {
                    backgroundColor(Color.WHITE)
                    flexDirectionRow()
                    padding(16f, 0f, 16f, 0f)
                    justifyContentSpaceEvenly()
                }
                UserDataView {
                    attr {
                        dataType = "关注"
                        num = userProfile.following
                    }
                }
                UserDataView {
                    attr {
                        dataType = "粉丝"
                        num = userProfile.follower
                    }
                }
                UserDataView {
                    attr {
                        dataType = "课程"
                        // This shows the server's "total", not only the courses loaded so far.
                        num = total
                    }
                }
            }
            View {
                attr {
                    marginTop(16f)
                    padding(16f, 8f, 16f, 8f)
                    backgroundColor(Color.WHITE)
                    flexDirectionRow()
                    justifyContentFlexStart()
                    alignItemsCenter()
                }
                Image {
                    attr {
                        size(8f, 8f)
                        src(ImageUri.pageAssets("icon_circle_circle.png"))
                    }
                }
                Text {
                    attr {
                        marginLeft(8f)
                        text("在学课程")
                        fontSize(12f)
                    }
                }
            }
            // Hidden until at least one course is loaded; once shown, flex(1) lets the list take
            // the height left under the header.
            vif({ courseList.isNotEmpty() }) {
                List {
                    attr {
                        margin(0f, 8f, 0f, 8f)
                        flex(1f)
                        backgroundColor(Color.COLOR_F6F6F6)
                    }
                    vforIndex({ courseList }) { item, i, _ ->
                        View {
                            // Only the first card gets a top spacer; with every card followed by
                            // the 8-high spacer below, three courses lay out as 8, card, 8, card,
                            // 8, card, 8.
                            vif({ i == 0 }) {
                                View {
                                    attr {
                                        height(8f)
                                        backgroundColor(Color.COLOR_F6F6F6)
                                    }
                                }
                            }
                            View {
                                attr {
                                    padding(8f)
                                    borderRadius(4f)
                                    backgroundColor(Color.WHITE)
                                    flexDirectionRow()
                                }
                                event {
                                    click {
                                        // Passes null as the callback, so nothing is done with any
                                        // reply from the native page.
                                        bridgeModule.openNativePage("openCoursePage", JSONObject().apply {
                                            put("courseSetId", item.courseSetId)
                                        }, null)
                                    }
                                }
                                Image {
                                    attr {
                                        size(120f, 80f)
                                        src(item.middlePicture)
                                    }
                                }
                                View {
                                    attr {
                                        marginLeft(8f)
                                        flex(1f)
                                        height(80f)
                                        justifyContentSpaceAround()
                                    }
                                    Text {
                                        attr {
                                            color(Color.COLOR_333333)
                                            fontSize(15f)
                                            text(item.title)
                                        }
                                    }
                                    Text {
                                        attr {
                                            color(Color.RED)
                                            fontSize(11f)
                                            // Shows the price value as text followed by 起.
                                            text("${item.price} 起")
                                        }
                                    }
                                }
                            }
                            View {
                                attr {
                                    height(8f)
                                    backgroundColor(Color.COLOR_F6F6F6)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

}

/**
 * 在容器中添加 UserDataView 的 DSL 扩展
 * */
fun ViewContainer<*, *>.UserDataView(init: UserDataView.() -> Unit) {
    // Creates a new UserDataView, runs init on it and adds it as a child, which lets body write
    // UserDataView { attr { ... } }.
    addChild(UserDataView(), init)
}
