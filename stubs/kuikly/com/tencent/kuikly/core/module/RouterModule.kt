// Stand-in for Kuikly's RouterModule (not served): asks the host to open a page by name or to close
// this page.
package com.tencent.kuikly.core.module

import com.tencent.kuikly.core.nvi.serialization.json.JSONObject

class RouterModule : Module() {

    override fun moduleName(): String = MODULE_NAME

    fun openPage(pageName: String, pageData: JSONObject) {
        toNative("openPage", JSONObject().put("pageName", pageName).put("pageData", pageData), null)
    }

    fun closePage() {
        toNative("closePage", null, null)
    }

    companion object {
        const val MODULE_NAME = "KRRouterModule"
    }
}
