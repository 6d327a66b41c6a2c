// Stand-in for Kuikly's List, PageList and Refresh views (not served). Scrolling is the renderer's:
// PageList.scrollToPageIndex moves to a page and reports it as a scroll event.
package com.tencent.kuikly.core.views

import com.tencent.kuikly.core.base.ContainerAttr
import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.base.event.Event

/** Where a scroller stands: the offset of its content and the size of its viewport. */
class ScrollParams(val offsetX: Float, val offsetY: Float, val viewWidth: Float, val viewHeight: Float)

open class ScrollerEvent : Event() {
    fun scroll(handler: (ScrollParams) -> Unit) {
        register(SCROLL) { handler(it as ScrollParams) }
    }
}

private const val SCROLL = "scroll"

open class ListAttr : ContainerAttr() {
    fun showScrollerIndicator(show: Boolean) {
        "showScrollerIndicator" with show
    }

    fun scrollEnable(enable: Boolean) {
        "scrollEnable" with enable
    }
}

class ListView : ViewContainer<ListAttr, ScrollerEvent>() {
    override fun createAttr() = ListAttr()

    override fun createEvent() = ScrollerEvent()

    override fun viewName() = "List"
}

fun ViewContainer<*, *>.List(init: ListView.() -> Unit) {
    addChild(ListView(), init)
}

class PageListAttr : ListAttr() {
    fun pageItemWidth(width: Float) {
        "pageItemWidth" with width
    }

    fun pageItemHeight(height: Float) {
        "pageItemHeight" with height
    }

    fun defaultPageIndex(index: Int) {
        "defaultPageIndex" with index
    }

    fun keepItemAlive(keep: Boolean) {
        "keepItemAlive" with keep
    }
}

class PageListView<A : PageListAttr, E : ScrollerEvent> : ViewContainer<A, E>() {
    @Suppress("UNCHECKED_CAST")
    override fun createAttr() = PageListAttr() as A

    @Suppress("UNCHECKED_CAST")
    override fun createEvent() = ScrollerEvent() as E

    override fun viewName() = "PageList"

    /**
     * This stub fires the scroll handler at once, inside this call, with offsetX = index ×
     * pageItemWidth; index 2 at a width of 375 gives 750. In Kuikly the renderer moves the list
     * and reports the scroll afterwards.
     */
    fun scrollToPageIndex(index: Int) {
        attr.props["currentPageIndex"] = index
        val width = attr.props["pageItemWidth"] as? Float ?: 0f
        val height = attr.props["pageItemHeight"] as? Float ?: 0f
        event.fire(SCROLL, ScrollParams(index * width, 0f, width, height))
    }
}

fun ViewContainer<*, *>.PageList(init: PageListView<PageListAttr, ScrollerEvent>.() -> Unit) {
    addChild(PageListView(), init)
}

enum class RefreshViewState { IDLE, PULLING, REFRESHING }

class RefreshEvent : Event() {
    fun refreshStateDidChange(handler: (RefreshViewState) -> Unit) {
        register(REFRESH_STATE) { handler(it as RefreshViewState) }
    }
}

private const val REFRESH_STATE = "refreshStateDidChange"

/** The pull-down header of a List; the renderer reports pulls through refreshStateDidChange. */
class RefreshView : ViewContainer<ContainerAttr, RefreshEvent>() {
    private var refreshState = RefreshViewState.IDLE

    override fun createAttr() = ContainerAttr()

    override fun createEvent() = RefreshEvent()

    override fun viewName() = "Refresh"

    private fun changeState(state: RefreshViewState) {
        if (state != refreshState) {
            refreshState = state
            event.fire(REFRESH_STATE, state)
        }
    }

    fun endRefresh() {
        changeState(RefreshViewState.IDLE)
    }
}

fun ViewContainer<*, *>.Refresh(init: RefreshView.() -> Unit) {
    addChild(RefreshView(), init)
}
