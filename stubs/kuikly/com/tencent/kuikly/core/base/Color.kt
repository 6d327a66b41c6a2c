// Stand-in for Kuikly's Color and Skew (not served): plain values that attrs store and the tree shows.
package com.tencent.kuikly.core.base

/** A colour as 0xAARRGGBB. */
class Color(val hexColor: Long) {

    /** red, green, blue 0..255, alpha 0..1. */
    constructor(red: Int, green: Int, blue: Int, alpha: Float) :
            this(((alpha * 255).toLong() shl 24) or (red.toLong() shl 16) or (green.toLong() shl 8) or blue.toLong())

    override fun toString(): String = String.format("#%08X", hexColor and 0xFFFFFFFFL)

    companion object {
        val BLACK = Color(0xFF000000)
        val WHITE = Color(0xFFFFFFFF)
        val RED = Color(0xFFFF0000)
        val TRANSPARENT = Color(0x00000000)
    }
}

/** A skew transform in degrees. */
class Skew(val horizontalSkewAngle: Float, val verticalSkewAngle: Float) {
    override fun toString(): String = "skew($horizontalSkewAngle, $verticalSkewAngle)"
}
