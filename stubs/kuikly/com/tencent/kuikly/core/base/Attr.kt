// Stand-in for Kuikly's Attr / ContainerAttr / ComposeAttr (not served). Every attr call stores a
// named value in props, which the host reads back (the tree); layout itself is the renderer's job.
package com.tencent.kuikly.core.base

open class Attr {
    /** The values set so far, by name (text, src, width, backgroundColor ...). */
    val props = LinkedHashMap<String, Any?>()

    internal lateinit var ownerView: DeclarativeBaseView<*, *>

    infix fun String.with(value: Any?) {
        props[this] = value
    }

    fun size(width: Float, height: Float) {
        width(width)
        height(height)
    }

    fun width(width: Float) {
        "width" with width
    }

    fun height(height: Float) {
        "height" with height
    }

    fun flex(flex: Float) {
        "flex" with flex
    }

    fun flexDirectionRow() {
        "flexDirection" with "row"
    }

    fun flexWrapNoWrap() {
        "flexWrap" with "nowrap"
    }

    fun alignItemsCenter() {
        "alignItems" with "center"
    }

    fun alignSelfCenter() {
        "alignSelf" with "center"
    }

    fun justifyContentSpaceBetween() {
        "justifyContent" with "space-between"
    }

    fun justifyContentSpaceEvenly() {
        "justifyContent" with "space-evenly"
    }

    fun justifyContentSpaceAround() {
        "justifyContent" with "space-around"
    }

    fun justifyContentFlexStart() {
        "justifyContent" with "flex-start"
    }

    /** Centres the children on both axes. */
    fun allCenter() {
        "alignItems" with "center"
        "justifyContent" with "center"
    }

    fun margin(top: Float, left: Float, bottom: Float, right: Float) {
        marginTop(top)
        marginLeft(left)
        "marginBottom" with bottom
        marginRight(right)
    }

    fun marginTop(value: Float) {
        "marginTop" with value
    }

    fun marginLeft(value: Float) {
        "marginLeft" with value
    }

    fun marginRight(value: Float) {
        "marginRight" with value
    }

    fun padding(all: Float) {
        padding(all, all, all, all)
    }

    fun padding(top: Float, left: Float, bottom: Float, right: Float) {
        "padding" with listOf(top, left, bottom, right)
    }

    fun backgroundColor(color: Color) {
        "backgroundColor" with color
    }

    fun borderRadius(radius: Float) {
        "borderRadius" with radius
    }

    /** Takes the view out of the flow; the given edges are distances from the parent's edges. */
    fun absolutePosition(top: Float = Float.NaN, left: Float = Float.NaN, bottom: Float = Float.NaN,
                         right: Float = Float.NaN) {
        "position" with "absolute"
        listOf("top" to top, "left" to left, "bottom" to bottom, "right" to right)
            .filter { !it.second.isNaN() }
            .forEach { it.first with it.second }
    }

    fun transform(skew: Skew) {
        "transform" with skew
    }

    fun turboDisplayAutoUpdateEnable(enable: Boolean) {
        "turboDisplayAutoUpdateEnable" with enable
    }
}

open class ContainerAttr : Attr()

open class ComposeAttr : ContainerAttr()
