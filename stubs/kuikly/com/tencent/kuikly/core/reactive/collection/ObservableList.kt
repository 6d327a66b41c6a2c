// Stand-in for Kuikly's ObservableList (not served): a list whose readers run again when it changes.
package com.tencent.kuikly.core.reactive.collection

import com.tencent.kuikly.core.reactive.Dependency

class ObservableList<T> : AbstractMutableList<T>() {
    private val items = ArrayList<T>()
    private val dependency = Dependency()

    override val size: Int
        get() {
            dependency.track()
            return items.size
        }

    override fun get(index: Int): T {
        dependency.track()
        return items[index]
    }

    override fun add(index: Int, element: T) {
        items.add(index, element)
        changed()
    }

    override fun removeAt(index: Int): T = items.removeAt(index).also { changed() }

    override fun set(index: Int, element: T): T = items.set(index, element).also { changed() }

    /** Adds all at once: readers run once. */
    override fun addAll(elements: Collection<T>): Boolean {
        if (elements.isEmpty()) {
            return false
        }
        items.addAll(elements)
        changed()
        return true
    }

    override fun clear() {
        if (items.isNotEmpty()) {
            items.clear()
            changed()
        }
    }

    private fun changed() {
        modCount++
        dependency.changed()
    }
}
