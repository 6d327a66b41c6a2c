// Stand-in for Kuikly's View, Text and Image views (not served).
package com.tencent.kuikly.core.views

import com.tencent.kuikly.core.base.Attr
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ContainerAttr
import com.tencent.kuikly.core.base.DeclarativeBaseView
import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.base.event.Event

class DivView : ViewContainer<ContainerAttr, Event>() {
    override fun createAttr() = ContainerAttr()

    override fun createEvent() = Event()

    override fun viewName() = "View"
}

fun ViewContainer<*, *>.View(init: DivView.() -> Unit) {
    addChild(DivView(), init)
}

class TextAttr : Attr() {
    fun text(text: String) {
        "text" with text
    }

    fun color(color: Color) {
        "color" with color
    }

    fun fontSize(size: Float) {
        "fontSize" with size
    }

    fun lines(lines: Int) {
        "lines" with lines
    }
}

class TextView : DeclarativeBaseView<TextAttr, Event>() {
    override fun createAttr() = TextAttr()

    override fun createEvent() = Event()

    override fun viewName() = "Text"
}

fun ViewContainer<*, *>.Text(init: TextView.() -> Unit) {
    addChild(TextView(), init)
}

class ImageAttr : Attr() {
    fun src(src: String) {
        "src" with src
    }

    fun src(uri: ImageUri) {
        src(uri.toUrl(ownerView.getPager().pageName))
    }

    fun resizeCover() {
        "resize" with "cover"
    }

    fun tintColor(color: Color) {
        "tintColor" with color
    }
}

class ImageView : DeclarativeBaseView<ImageAttr, Event>() {
    override fun createAttr() = ImageAttr()

    override fun createEvent() = Event()

    override fun viewName() = "Image"
}

fun ViewContainer<*, *>.Image(init: ImageView.() -> Unit) {
    addChild(ImageView(), init)
}
