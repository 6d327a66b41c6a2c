/*
 * Renders a placeholder that takes the parent's free space and centers one line of 14-point text
 * taken from the constructor title.
 */
package com.weldemex.zhixiangkk.pages

import com.tencent.kuikly.core.base.ComposeView
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.views.Text

/**
 * The title is a plain constructor value, not an observable attribute, so changing it does not
 * refresh the text.
 */
class AppEmptyPageView(val title: String):  ComposeView<AppEmptyPageViewAttr, AppEmptyPageViewEvent>() {
    override fun createEvent(): AppEmptyPageViewEvent {
        return AppEmptyPageViewEvent()
    }

    override fun createAttr(): AppEmptyPageViewAttr {
        return AppEmptyPageViewAttr()
    }

    override fun body(): ViewBuilder {
        // ctx keeps the view reachable inside the builder lambdas, where the receivers shadow
        // this.
        val ctx = this
        return {
            attr {
                flex(1f)
                allCenter()
            }
            Text {
                attr {
                    text(ctx.title)
                    fontSize(14f)
                }
            }
        }
    }
}
