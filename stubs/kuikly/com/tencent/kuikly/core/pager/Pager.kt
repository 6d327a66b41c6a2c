// Stand-in for Kuikly's Pager (not served): the root view of a page, with its params, its modules
// and the host that runs it.
package com.tencent.kuikly.core.pager

import com.tencent.kuikly.core.base.ComposeAttr
import com.tencent.kuikly.core.base.ComposeEvent
import com.tencent.kuikly.core.base.ComposeView
import com.tencent.kuikly.core.host.KuiklyHost
import com.tencent.kuikly.core.module.Module
import com.tencent.kuikly.core.module.NetworkModule
import com.tencent.kuikly.core.module.RouterModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject

/** What the host tells a page: its params and the screen's size, in dp. */
class PageData(val params: JSONObject, val deviceWidth: Float, val pageViewWidth: Float,
               val pageViewHeight: Float, val statusBarHeight: Float)

abstract class Pager : ComposeView<ComposeAttr, ComposeEvent>() {
    lateinit var pageData: PageData
        private set
    var pageName: String = ""
        private set
    internal lateinit var host: KuiklyHost
    private val modules = LinkedHashMap<String, Module>()

    override fun createAttr() = ComposeAttr()

    override fun createEvent() = ComposeEvent()

    override fun viewName(): String = pageName

    override fun getPager(): Pager = this

    open fun createExternalModules(): Map<String, Module>? = null

    open fun isNightMode(): Boolean = false

    open fun themeDidChanged(data: JSONObject) {
    }

    open fun debugUIInspector(): Boolean = false

    @Suppress("UNCHECKED_CAST")
    override fun <T : Module> acquireModule(name: String): T =
        modules[name] as? T ?: throw IllegalArgumentException("no module $name in page $pageName")

    /** Called by the host: modules, created(), then body(). */
    internal fun start(host: KuiklyHost, name: String, data: PageData) {
        this.host = host
        pageName = name
        pageData = data
        pagerRef = this
        val all = mapOf(NetworkModule.MODULE_NAME to NetworkModule(), RouterModule.MODULE_NAME to RouterModule()) +
                (createExternalModules() ?: emptyMap())
        all.forEach { (moduleName, module) ->
            module.pager = this
            modules[moduleName] = module
        }
        attached()
        didInit()
    }

    internal fun close() {
        removed()
    }
}
