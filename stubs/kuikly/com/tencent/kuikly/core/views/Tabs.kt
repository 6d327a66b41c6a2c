// Stand-in for Kuikly's Tabs and TabItem views (not served): the selected item follows
// defaultInitIndex, then the scroll of the PageList given through scrollParams; the selected item
// carries the indicator.
package com.tencent.kuikly.core.views

import com.tencent.kuikly.core.base.ContainerAttr
import com.tencent.kuikly.core.base.DeclarativeBaseView
import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.base.VirtualView
import com.tencent.kuikly.core.base.event.Event
import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.reactive.handler.observable
import kotlin.math.roundToInt

class TabsAttr : ListAttr() {
    internal var indicator: (ViewContainer<*, *>.() -> Unit)? = null

    private val tabs: TabsView
        get() = ownerView as TabsView

    fun indicatorAlignCenter() {
        "indicatorAlignCenter" with true
    }

    fun defaultInitIndex(index: Int) {
        "defaultInitIndex" with index
        if (!tabs.followsScroll) {
            tabs.select(index)
        }
    }

    /** The view the selected item shows as its indicator. */
    fun indicatorInTabItem(creator: ViewContainer<*, *>.() -> Unit) {
        indicator = creator
    }

    /** Selects the item of the page the scroll stands on. */
    fun scrollParams(params: ScrollParams) {
        tabs.followsScroll = true
        if (params.viewWidth > 0f) {
            tabs.select((params.offsetX / params.viewWidth).roundToInt())
        }
    }
}

class TabsView : ViewContainer<TabsAttr, ScrollerEvent>() {
    internal var followsScroll = false
    private var selectedIndex = 0

    override fun createAttr() = TabsAttr()

    override fun createEvent() = ScrollerEvent()

    override fun viewName() = "Tabs"

    internal fun select(index: Int) {
        selectedIndex = index
        updateItems()
    }

    internal fun updateItems() {
        val items = ArrayList<TabItemView>()
        collectItems(this, items)
        items.forEachIndexed { index, item -> item.state.selected = index == selectedIndex }
    }

    private fun collectItems(container: ViewContainer<*, *>, into: MutableList<TabItemView>) {
        for (child: DeclarativeBaseView<*, *> in container.children) {
            if (child is TabItemView) into.add(child) else if (child is VirtualView) collectItems(child, into)
        }
    }
}

fun ViewContainer<*, *>.Tabs(init: TabsView.() -> Unit) {
    addChild(TabsView(), init)
}

class TabItemState {
    var selected by observable(false)
}

class TabItemView : ViewContainer<ContainerAttr, Event>() {
    val state = TabItemState()

    override fun createAttr() = ContainerAttr()

    override fun createEvent() = Event()

    override fun viewName() = "TabItem"
}

/** An item of the Tabs around it; init gets the item's state (selected). */
fun ViewContainer<*, *>.TabItem(init: TabItemView.(state: TabItemState) -> Unit) {
    var container: ViewContainer<*, *>? = this
    while (container != null && container !is TabsView) {
        container = container.parent
    }
    val tabs = container as? TabsView ?: throw IllegalStateException("TabItem must be inside Tabs")
    addChild(TabItemView()) {
        tabs.updateItems()
        init(state)
        vif({ state.selected }) {
            tabs.attr.indicator?.invoke(this)
        }
    }
}
