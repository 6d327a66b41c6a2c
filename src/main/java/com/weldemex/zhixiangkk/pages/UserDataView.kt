/*
 * Draws a small centered column with a number above a label, both taken from its UserDataViewAttr.
 * The text is set inside attr blocks that read observable fields, so changing num or dataType
 * updates what is shown.
 */
package com.weldemex.zhixiangkk.pages

import com.tencent.kuikly.core.base.ComposeEvent
import com.tencent.kuikly.core.base.ComposeView
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View

/**
 * 显示一个数值及其数据类型的组件，数据通过 UserDataViewAttr 传入
 */

class UserDataView: ComposeView<UserDataViewAttr, ComposeEvent>() {

    override fun createEvent(): ComposeEvent {
        return ComposeEvent()
    }

    override fun createAttr(): UserDataViewAttr {
        return UserDataViewAttr()
    }

    override fun body(): ViewBuilder {
        val ctx = this
        return {
            View {
                attr {
                    alignItemsCenter()
                }

                Text {
                    attr {
                        fontSize(12f)
                        // num is shown as its decimal string, so it reads 0 until a caller sets
                        // it.
                        text(ctx.attr.num.toString())
                    }
                }
                Text {
                    attr {
                        marginTop(8f)
                        fontSize(14f)
                        text(ctx.attr.dataType)
                    }
                }
            }
        }
    }

}
