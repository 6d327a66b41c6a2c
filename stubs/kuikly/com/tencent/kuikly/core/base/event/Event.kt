// Stand-in for Kuikly's Event (not served): handlers by event name; the host (renderer) fires them.
package com.tencent.kuikly.core.base.event

open class Event {
    private val handlers = LinkedHashMap<String, (Any?) -> Unit>()

    fun register(eventName: String, handler: (Any?) -> Unit) {
        handlers[eventName] = handler
    }

    fun click(handler: (ClickParams) -> Unit) {
        register(CLICK) { handler(it as? ClickParams ?: ClickParams(0f, 0f)) }
    }

    internal fun handles(eventName: String): Boolean = handlers.containsKey(eventName)

    /** Called by the host and by views when the event happens. */
    fun fire(eventName: String, data: Any?) {
        handlers[eventName]?.invoke(data)
    }
}

internal const val CLICK = "click"

class ClickParams(val x: Float, val y: Float)
