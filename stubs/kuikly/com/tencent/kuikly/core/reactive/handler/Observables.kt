// Stand-in for Kuikly's observable / observableList delegates (not served).
package com.tencent.kuikly.core.reactive.handler

import com.tencent.kuikly.core.reactive.Dependency
import com.tencent.kuikly.core.reactive.ObservableThreadSafetyMode
import com.tencent.kuikly.core.reactive.collection.ObservableList
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** A property whose readers (attr blocks, vif, vforIndex) run again when it is set to a new value. */
fun <T> observable(init: T): ReadWriteProperty<Any, T> = ObservableProperty(init)

fun <T> observable(mode: ObservableThreadSafetyMode, init: T): ReadWriteProperty<Any, T> = ObservableProperty(init)

/** A property holding an ObservableList, whose readers run again when the list changes. */
fun <T> observableList(mode: ObservableThreadSafetyMode = ObservableThreadSafetyMode.NONE):
        ReadWriteProperty<Any, ObservableList<T>> = ObservableProperty(ObservableList())

private class ObservableProperty<T>(private var value: T) : ReadWriteProperty<Any, T> {
    private val dependency = Dependency()

    override fun getValue(thisRef: Any, property: KProperty<*>): T {
        dependency.track()
        return value
    }

    override fun setValue(thisRef: Any, property: KProperty<*>, value: T) {
        if (this.value != value) {
            this.value = value
            dependency.changed()
        }
    }
}
