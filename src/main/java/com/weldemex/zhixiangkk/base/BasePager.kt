/*
 * Base page that registers BridgeModule as "HRBridgeModule". It lets a non-blank "host" param
 * replace Const.SCHOOL_URL when the page is created. Night mode is read once from the page params
 * and then kept in step with theme-change events.
 */
package com.weldemex.zhixiangkk.base

import com.tencent.kuikly.core.module.Module
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.pager.Pager
import com.tencent.kuikly.core.reactive.handler.observable

abstract class BasePager : Pager() {

    /**
     * A null value means night mode has not been read yet.
     */
    private var nightModel: Boolean? by observable(null)

    companion object {
        const val IS_NIGHT_MODE_KEY = "isNightMode"
    }

    override fun createExternalModules(): Map<String, Module> {
        return mapOf(
            "HRBridgeModule" to BridgeModule(),
        )
    }

    override fun created() {
        super.created()
        // Reading night mode here fills the cache from the params before any theme event can
        // arrive.
        isNightMode()
        // 页面可通过 params.host 传入站点域名，非空时覆盖 SCHOOL_URL
        pagerData.params.optString("host")?.takeIf { it.isNotBlank() }?.let { host ->
            Const.SCHOOL_URL = host
        }
    }

    override fun themeDidChanged(data: JSONObject) {
        super.themeDidChanged(data)
        nightModel = data.optBoolean(IS_NIGHT_MODE_KEY)
    }

    override fun isNightMode(): Boolean {
        if (nightModel == null) {
            nightModel = pageData.params.optBoolean(IS_NIGHT_MODE_KEY)
        }
        return nightModel!!
    }

    override fun debugUIInspector(): Boolean = false
}
