/*
 * Declares the module a page uses to send calls to the native host under the name
 * "HRBridgeModule", and a property that fetches it from the current pager by that name.
 */
package com.weldemex.zhixiangkk.base

import com.tencent.kuikly.core.base.DeclarativeBaseView
import com.tencent.kuikly.core.module.Module
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject

/**
 * 与原生宿主通信的桥接模块（原生侧同名模块 HRBridgeModule），由 BasePager 注册
 */
class BridgeModule : Module() {

    override fun moduleName(): String {
        return "HRBridgeModule"
    }

    /**
     * 打开原生页面：method 为原生侧的动作（如 openArticlePage、openCoursePage），params 为其参数
     */
    fun openNativePage(method: String, params: JSONObject, callback: ((JSONObject?) -> Unit)?) {
        // Wraps the action and its parameters into one message {method, params} and sends it as
        // the "openNativePage" call; callback may be null.
        toNative("openNativePage", JSONObject().put("method", method).put("params", params), callback)
    }
}

/**
 * 当前页面的桥接模块
 */
val DeclarativeBaseView<*, *>.bridgeModule: BridgeModule
    get() = getPager().acquireModule("HRBridgeModule")
