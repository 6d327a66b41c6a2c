// Stand-in for Kuikly's DeclarativeBaseView, ViewContainer, ComposeView and ViewRef (not served).
// Views form a tree the host reads back. attr { } blocks are effects: they run again when an
// observable they read changes. A child is attached, its init block runs, then (ComposeView)
// created() and body().
package com.tencent.kuikly.core.base

import com.tencent.kuikly.core.base.event.Event
import com.tencent.kuikly.core.module.Module
import com.tencent.kuikly.core.pager.PageData
import com.tencent.kuikly.core.pager.Pager
import com.tencent.kuikly.core.reactive.Effect

typealias ViewBuilder = ViewContainer<ContainerAttr, Event>.() -> Unit

abstract class DeclarativeBaseView<A : Attr, E : Event> {
    var parent: ViewContainer<*, *>? = null
        internal set
    internal var pagerRef: Pager? = null
    private val effects = ArrayList<Effect>()
    private val renderTasks = ArrayList<() -> Unit>()

    /** The native side of this view while it is attached; null before and after. */
    var renderView: RenderView? = null
        private set

    val attr: A by lazy { createAttr().also { it.ownerView = this } }

    val event: E by lazy { createEvent() }

    abstract fun createAttr(): A

    abstract fun createEvent(): E

    /** The name the renderer knows this kind of view by. */
    open fun viewName(): String = javaClass.simpleName

    open fun created() {
    }

    fun attr(init: A.() -> Unit) {
        val target = attr
        addEffect { target.init() }
    }

    fun event(init: E.() -> Unit) {
        event.init()
    }

    /** Hands a reference to this view to the caller (for views it keeps to call later). */
    fun <T : DeclarativeBaseView<*, *>> T.ref(ref: (ViewRef<T>) -> Unit) {
        ref(ViewRef(this))
    }

    open fun getPager(): Pager = pagerRef ?: throw IllegalStateException("${viewName()} is not in a page")

    val pagerData: PageData
        get() = getPager().pageData

    open fun <T : Module> acquireModule(name: String): T = getPager().acquireModule(name)

    fun performTaskWhenRenderViewDidLoad(task: () -> Unit) {
        if (renderView != null) task() else renderTasks.add(task)
    }

    internal fun addEffect(block: () -> Unit) {
        val effect = Effect(block)
        effects.add(effect)
        effect.run()
    }

    internal open fun attached() {
        renderView = RenderView()
        renderTasks.toList().forEach { it() }
        renderTasks.clear()
    }

    /** After the init block: ComposeView builds its body here, directives their children. */
    internal open fun didInit() {
    }

    internal open fun removed() {
        effects.forEach { it.dispose() }
        effects.clear()
        renderView = null
    }
}

abstract class ViewContainer<A : ContainerAttr, E : Event> : DeclarativeBaseView<A, E>() {
    val children = ArrayList<DeclarativeBaseView<*, *>>()

    fun <T : DeclarativeBaseView<*, *>> addChild(child: T, init: T.() -> Unit) {
        child.parent = this
        child.pagerRef = pagerRef
        children.add(child)
        child.attached()
        Effect.untracked { child.init() }
        child.didInit()
    }

    internal fun removeChildren() {
        children.forEach { it.removed() }
        children.clear()
    }

    override fun removed() {
        removeChildren()
        super.removed()
    }
}

abstract class ComposeView<A : ComposeAttr, E : ComposeEvent> : ViewContainer<A, E>() {

    abstract fun body(): ViewBuilder

    override fun didInit() {
        created()
        @Suppress("UNCHECKED_CAST")
        val self = this as ViewContainer<ContainerAttr, Event>
        val builder = body()
        Effect.untracked { self.builder() }
    }
}

open class ComposeEvent : Event()

/** A node the tree leaves out: its children stand in its place (vif, vforIndex). */
abstract class VirtualView : ViewContainer<ContainerAttr, Event>() {
    override fun createAttr() = ContainerAttr()

    override fun createEvent() = Event()
}

/** A reference to a view; view is null once the view left the tree. */
class ViewRef<out T : DeclarativeBaseView<*, *>>(private val target: T) {
    val view: T?
        get() = if (target.renderView != null) target else null
}

/** The native side of a view: here it records the methods called on it. */
class RenderView {
    val calls = ArrayList<String>()

    fun callMethod(method: String, params: String?) {
        calls.add("$method($params)")
    }
}
