// Stand-in for the native side of Kuikly (renderer, router, thread), which is not served: it creates
// pages by @Page name or class, runs their callbacks on one task queue, records calls to native
// modules, opens pages for RouterModule and prints the view tree.
package com.tencent.kuikly.core.host

import com.tencent.kuikly.core.annotations.Page
import com.tencent.kuikly.core.base.DeclarativeBaseView
import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.base.VirtualView
import com.tencent.kuikly.core.base.event.ClickParams
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.pager.PageData
import com.tencent.kuikly.core.pager.Pager
import java.io.File
import java.net.JarURLConnection
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicInteger

/** Finds the @Page classes under pagePackages; other pages are opened by class or registerPage. */
class KuiklyHost(vararg pagePackages: String) {
    private val pageClasses = LinkedHashMap<String, Class<out Pager>>()
    private val pages = ArrayList<Pager>()
    private val tasks = LinkedBlockingQueue<Runnable>()
    private val pending = AtomicInteger()

    /** Every call a page made to a native module: "module.method data". */
    val nativeCalls = ArrayList<String>()

    init {
        pagePackages.forEach { scan(it) }
    }

    /** Routes a page name to a class (the app's router table, for pages without @Page). */
    fun registerPage(name: String, pageClass: Class<out Pager>) {
        pageClasses[name] = pageClass
    }

    /** Creates the page of that name, runs created() and body(); null when the name is unknown. */
    fun openPage(name: String, params: JSONObject): Pager? {
        val pageClass = pageClasses[name] ?: return null
        return open(pageClass, name, params)
    }

    fun openPage(pageClass: Class<out Pager>, params: JSONObject): Pager = open(pageClass, pageClass.simpleName, params)

    /** The page on top: the last one opened and not closed. */
    val topPage: Pager?
        get() = pages.lastOrNull()

    private fun open(pageClass: Class<out Pager>, name: String, params: JSONObject): Pager {
        val pager = pageClass.getDeclaredConstructor().newInstance()
        pages.add(pager)
        pager.start(this, name, PageData(params, SCREEN_WIDTH, SCREEN_WIDTH, SCREEN_HEIGHT, STATUS_BAR_HEIGHT))
        return pager
    }

    internal fun callNative(pager: Pager, module: String, method: String, data: JSONObject?,
                            callback: ((JSONObject?) -> Unit)?) {
        nativeCalls.add("$module.$method" + (data?.let { " $it" } ?: ""))
        if (module == "KRRouterModule" && method == "openPage") {
            val name = data!!.optString("pageName")
            tasks.put(Runnable {
                if (openPage(name, data.optJSONObject("pageData") ?: JSONObject()) == null) {
                    System.err.println("KuiklyHost: no page named $name")
                }
            })
        } else if (module == "KRRouterModule" && method == "closePage") {
            tasks.put(Runnable {
                pages.remove(pager)
                pager.close()
            })
        }
    }

    /** Runs work on its own thread; deliver runs on the task queue. */
    internal fun <T> runInBackground(work: () -> T, deliver: (T) -> Unit) {
        pending.incrementAndGet()
        val thread = Thread {
            try {
                val result = work()
                tasks.put(Runnable { deliver(result) })
            } finally {
                pending.decrementAndGet()
            }
        }
        thread.isDaemon = true
        thread.start()
    }

    /** Runs queued tasks until no request is in flight and none is queued. */
    @JvmOverloads
    fun drain(timeoutMillis: Long = 10_000) {
        val deadline = System.currentTimeMillis() + timeoutMillis
        while (true) {
            val task = tasks.poll() ?: if (pending.get() == 0 && tasks.isEmpty()) {
                return
            } else {
                val left = deadline - System.currentTimeMillis()
                if (left <= 0) throw TimeoutException("page tasks still running after $timeoutMillis ms")
                tasks.poll(minOf(left, 50L), TimeUnit.MILLISECONDS) ?: continue
            }
            task.run()
        }
    }

    /** Taps the first view showing this text that sits in a clickable view (itself or an ancestor). */
    fun tap(text: String) {
        val page = topPage ?: throw IllegalStateException("no page open")
        val shown = ArrayList<DeclarativeBaseView<*, *>>()
        collect(page, shown) { it.attr.props["text"] == text }
        for (view in shown) {
            var target: DeclarativeBaseView<*, *>? = view
            while (target != null && !target.event.handles("click")) {
                target = target.parent
            }
            if (target != null) {
                target.event.fire("click", ClickParams(0f, 0f))
                return
            }
        }
        throw IllegalArgumentException("nothing clickable shows \"$text\"")
    }

    /** The tree of the top page: one view a line, with its text, src, data and url. */
    fun tree(): String = tree(topPage ?: throw IllegalStateException("no page open"))

    fun tree(root: DeclarativeBaseView<*, *>): String {
        val out = StringBuilder()
        appendTree(out, root, 0)
        return out.toString()
    }

    private fun appendTree(out: StringBuilder, view: DeclarativeBaseView<*, *>, depth: Int) {
        if (view !is VirtualView) {
            out.append("  ".repeat(depth)).append(view.viewName())
            for (key in SHOWN) {
                view.attr.props[key]?.let { out.append(' ').append(key).append("=\"").append(it).append('"') }
            }
            out.append('\n')
        }
        if (view is ViewContainer<*, *>) {
            val childDepth = if (view is VirtualView) depth else depth + 1
            view.children.forEach { appendTree(out, it, childDepth) }
        }
    }

    private fun collect(view: DeclarativeBaseView<*, *>, into: MutableList<DeclarativeBaseView<*, *>>,
                        test: (DeclarativeBaseView<*, *>) -> Boolean) {
        if (view !is VirtualView && test(view)) {
            into.add(view)
        }
        if (view is ViewContainer<*, *>) {
            view.children.forEach { collect(it, into, test) }
        }
    }

    private fun scan(pagePackage: String) {
        val loader = KuiklyHost::class.java.classLoader
        val path = pagePackage.replace('.', '/')
        for (url in loader.getResources(path)) {
            val names = when (url.protocol) {
                "file" -> File(url.toURI()).walk().filter { it.name.endsWith(".class") }
                    .map { path + "/" + it.relativeTo(File(url.toURI())).invariantSeparatorsPath }.toList()
                "jar" -> (url.openConnection() as JarURLConnection).jarFile.entries().asSequence()
                    .map { it.name }.filter { it.startsWith("$path/") && it.endsWith(".class") }.toList()
                else -> emptyList()
            }
            for (name in names) {
                val pageClass = Class.forName(name.removeSuffix(".class").replace('/', '.'), false, loader)
                val page = pageClass.getAnnotation(Page::class.java)
                if (page != null && Pager::class.java.isAssignableFrom(pageClass)) {
                    @Suppress("UNCHECKED_CAST")
                    pageClasses[page.name] = pageClass as Class<out Pager>
                }
            }
        }
    }

    companion object {
        private val SHOWN = listOf("text", "src", "data", "url")
        private const val SCREEN_WIDTH = 375f
        private const val SCREEN_HEIGHT = 812f
        private const val STATUS_BAR_HEIGHT = 44f
    }
}
