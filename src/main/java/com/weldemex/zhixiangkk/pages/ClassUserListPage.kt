/*
 * Shows the members of one class in a pull-to-refresh list and opens a user page when a row is
 * tapped. On creation the page reads classId from its parameters and sends a GET to the class
 * members endpoint. The callback replaces the observable member list, which the vforIndex in body
 * turns into rows. Pulling the Refresh header into REFRESHING sends the same request, and every
 * request callback ends the refresh through refreshRef. refreshText is observable, so the header
 * label follows the refresh state.
 */
package com.weldemex.zhixiangkk.pages

import com.weldemex.zhixiangkk.base.AppBar
import com.weldemex.zhixiangkk.base.BasePager
import com.weldemex.zhixiangkk.base.Const
import com.weldemex.zhixiangkk.extension.COLOR_333333
import com.weldemex.zhixiangkk.extension.COLOR_F6F6F6
import com.weldemex.zhixiangkk.model.ClassMember
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.Skew
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.base.ViewRef
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.directives.velse
import com.tencent.kuikly.core.directives.vforIndex
import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.module.NetworkModule
import com.tencent.kuikly.core.module.RouterModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.reactive.handler.observableList
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.List
import com.tencent.kuikly.core.views.Refresh
import com.tencent.kuikly.core.views.RefreshView
import com.tencent.kuikly.core.views.RefreshViewState
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View

class ClassUserListPage : BasePager() {
    /**
     * Header label; changes made in refreshStateDidChange re-render the Text that reads it.
     */
    private var refreshText by observable("下拉刷新")
    /**
     * Backing list for vforIndex, so clearing it or adding to it updates the rows.
     */
    private var classMembers by observableList<ClassMember>()
    /**
     * Assigned by the Refresh ref block while body is built; it must be set before any request
     * callback reads it, since reading an unset lateinit throws.
     */
    private lateinit var refreshRef: ViewRef<RefreshView>

    /**
     * Loads the members once when the page is created, before any pull.
     */
    override fun created() {
        super.created()
        requestClassMembers()
    }

    private fun requestClassMembers() {
        // optInt yields 0 when classId is absent, so the request then targets class 0.
        val classId = pagerData.params.optInt("classId")
        requestClassMembers(classId)
    }

    /**
     * classId goes into both the path and the classRoomId parameter; for example, classId 12 gives
     * SCHOOL_URL + "/api/classrooms/12/members".
     */
    private fun requestClassMembers(classId: Int) {
        val module = acquireModule<NetworkModule>(NetworkModule.MODULE_NAME)
        val url = Const.SCHOOL_URL + "/api/classrooms/" + classId + "/members"
        val params = JSONObject()
        params.put("classRoomId", classId)
        module.requestGet(url, params) { data, success, errorMsg, response ->
            if(success){
                // Clearing before parsing makes a successful response replace the rows rather than
                // append to them, so repeated refreshes don't duplicate members.
                classMembers.clear()
                try {
                    // If resources is missing, the list stays cleared and no rows are shown.
                    val resources = data.optJSONArray("resources")
                    if (resources != null) {
                        // Entries that are not JSON objects give null and are dropped by
                        // mapNotNull; an exception from fromJson aborts the whole batch, which
                        // leaves the list empty.
                        val classMembers = (0 until resources.length())
                            .mapNotNull { index ->
                                resources.optJSONObject(index)?.let { ClassMember.fromJson(it) }
                            }
                        // Rows are added in one addAll only after the whole array has parsed.
                        this.classMembers.addAll(classMembers)
                    }
                } catch (e: Exception) {
                    // 捕获 fromJson 或列表解析中的异常
                    KLog.e("ClassMember", "解析 ClassMember 出错：" + e.message)
                }
            }else{
                // A failed request leaves the rows already shown untouched.
                KLog.e("ClassMember", "请求失败：" + errorMsg)
            }
            // Runs after both success and failure, so the header is told to end refreshing either
            // way; the safe call skips this when the view is gone.
            refreshRef.view?.endRefresh()
        }
    }

    override fun body(): ViewBuilder {
        // Captured so the nested builder lambdas, where this is each view, can reach page state.
        val ctx = this
        return {
            attr {
                backgroundColor(Color.WHITE)
            }
            AppBar {
                attr {
                    title = "班级学员"
                    isBack = true
                    backgroundColor = Color.WHITE
                }
            }
            List {
                attr {
                    width(pagerData.deviceWidth)
                    backgroundColor(Color.COLOR_F6F6F6)
                    // flex(1f) lets the list fill the height below the AppBar.
                    flex(1f)
                }
                event {
                    scroll { params ->
                    }
                }
                Refresh {
                    // Stores the header reference that requestClassMembers uses to call
                    // endRefresh.
                    ref {
                        ctx.refreshRef = it
                    }
                    attr {
                        height(48f)
                        allCenter()
                    }
                    Text {
                        attr {
                            color(Color.BLACK)
                            fontSize(14f)
                            text(ctx.refreshText)
                            transform(Skew(-10f, 0f))
                        }
                    }
                    event {
                        // Maps each refresh state to its label; only REFRESHING starts a request,
                        // and that request's callback ends the refresh.
                        refreshStateDidChange { newState ->
                            when (newState) {
                                RefreshViewState.REFRESHING -> {
                                    ctx.refreshText = "正在刷新"
                                    ctx.requestClassMembers()
                                }
                                RefreshViewState.IDLE -> ctx.refreshText = "下拉刷新"
                                RefreshViewState.PULLING -> ctx.refreshText = "松手即可刷新"
                            }
                        }
                    }
                }

                // Builds one row per entry of classMembers; the index i is used only to add the
                // top spacer.
                vforIndex({ ctx.classMembers }) { item, i, _ ->
                    View {
                        attr {
                            flex(1f)
                        }
                        event {
                            click {
                                // Tapping a row opens userinfo_page with that row's userId.
                                val module = ctx.acquireModule<RouterModule>(RouterModule.MODULE_NAME)
                                val pageParams = JSONObject()
                                pageParams.put("userId", item.userId)
                                module.openPage("userinfo_page", pageParams)
                            }
                        }

                        // Only the first row gets a top spacer; every row ends with its own 8f
                        // spacer, so there is a single 8f gap between rows.
                        vif({i == 0}) {
                            View {
                                attr {
                                    //区分上下item
                                    height(8f)
                                    backgroundColor(Color.COLOR_F6F6F6)
                                }
                            }
                        }
                        //内容区域
                        View {
                            attr {
                                height(72f)
                                marginLeft(8f)
                                marginRight(8f)
                                padding(16f, 8f, 16f, 8f)
                                backgroundColor(Color.WHITE)
                                borderRadius(4f)
                                flexDirectionRow()
                                alignItemsCenter()
                            }

                            // An empty avatar string falls back to the bundled default_avatar.png.
                            vif({item.avatar.length > 0}) {
                                Image {
                                    attr {
                                        size(52f, 52f)
                                        src(item.avatar)
                                        // A radius of 40 exceeds half of the 52 size, so the
                                        // avatar is clipped to a circle.
                                        borderRadius(40f)
                                    }
                                }
                            }

                            velse {
                                Image {
                                    attr {
                                        size(52f, 52f)
                                        borderRadius(40f)
                                        src(ImageUri.commonAssets("default_avatar.png"))
                                    }
                                }
                            }

                            Text {
                                attr {
                                    marginLeft(12f)
                                    color(Color.COLOR_333333)
                                    fontSize(14f)
                                    text(item.nickname)
                                }
                            }
                        }
                        // Trailing spacer that separates this row from the next.
                        View {
                            attr {
                                //区分上下item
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
