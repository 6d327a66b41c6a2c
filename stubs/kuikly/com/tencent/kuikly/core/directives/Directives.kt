// Stand-in for Kuikly's vif / velse / vforIndex directives (not served). Each is a virtual node
// whose condition or list is read in an effect: when it changes, the node's children are rebuilt.
package com.tencent.kuikly.core.directives

import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.base.VirtualView
import com.tencent.kuikly.core.reactive.Effect
import com.tencent.kuikly.core.reactive.collection.ObservableList

class ConditionView internal constructor(internal val condition: () -> Boolean,
                                         private val creator: ConditionView.() -> Unit) : VirtualView() {
    private var shown: Boolean? = null

    override fun didInit() {
        addEffect {
            val show = condition()
            if (show != shown) {
                shown = show
                removeChildren()
                if (show) {
                    Effect.untracked { creator() }
                }
            }
        }
    }
}

/** What vif gives back, so that `vif(...) { } velse { }` can follow it. */
class VIfResult internal constructor(private val ifView: ConditionView) {
    infix fun velse(creator: ConditionView.() -> Unit) {
        ifView.parent!!.addElse(ifView, creator)
    }
}

fun ViewContainer<*, *>.vif(condition: () -> Boolean, creator: ConditionView.() -> Unit): VIfResult {
    val view = ConditionView(condition, creator)
    addChild(view) {}
    return VIfResult(view)
}

/** The else branch of the vif just before it in this container. */
fun ViewContainer<*, *>.velse(creator: ConditionView.() -> Unit) {
    val previous = children.lastOrNull() as? ConditionView
        ?: throw IllegalStateException("velse must follow a vif")
    addElse(previous, creator)
}

private fun ViewContainer<*, *>.addElse(ifView: ConditionView, creator: ConditionView.() -> Unit) {
    addChild(ConditionView({ !ifView.condition() }, creator)) {}
}

class LoopView<T> internal constructor(private val itemList: () -> ObservableList<T>,
                                       private val creator: LoopView<T>.(T, Int, Int) -> Unit) : VirtualView() {
    override fun didInit() {
        addEffect {
            val items = itemList().toList()
            removeChildren()
            Effect.untracked {
                items.forEachIndexed { index, item -> creator(item, index, items.size) }
            }
        }
    }
}

/** One set of children per item of the list, rebuilt when the list changes. */
fun <T> ViewContainer<*, *>.vforIndex(itemList: () -> ObservableList<T>,
                                      itemCreator: LoopView<T>.(item: T, index: Int, count: Int) -> Unit) {
    addChild(LoopView(itemList, itemCreator)) {}
}
