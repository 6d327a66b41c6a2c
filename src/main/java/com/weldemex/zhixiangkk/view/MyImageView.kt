/*
 * Kuikly view rendered natively as HRImageView, configured by MyImageAttr and reporting loads
 * through MyImageEvent.
 */
package com.weldemex.zhixiangkk.view

import com.tencent.kuikly.core.base.DeclarativeBaseView

class MyImageView : DeclarativeBaseView<MyImageAttr, MyImageEvent>() {

    override fun createAttr(): MyImageAttr {
        return MyImageAttr()
    }

    override fun createEvent(): MyImageEvent {
        return MyImageEvent()
    }

    override fun viewName(): String {
        return "HRImageView"
    }

    fun test() {
        // Waits until the native view has loaded, and renderView is still null-checked when the
        // task runs.
        performTaskWhenRenderViewDidLoad {
            renderView?.callMethod("test", "params")
        }
    }

}
