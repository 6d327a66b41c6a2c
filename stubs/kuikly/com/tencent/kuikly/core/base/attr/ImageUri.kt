// Stand-in for Kuikly's ImageUri (not served): an image bundled with the page or shared by all pages.
package com.tencent.kuikly.core.base.attr

class ImageUri private constructor(private val common: Boolean, private val fileName: String) {

    /** The src the renderer loads: assets://common/NAME or assets://PAGE/NAME. */
    fun toUrl(pageName: String): String = "assets://" + (if (common) "common" else pageName) + "/" + fileName

    companion object {
        fun pageAssets(fileName: String) = ImageUri(false, fileName)

        fun commonAssets(fileName: String) = ImageUri(true, fileName)
    }
}
