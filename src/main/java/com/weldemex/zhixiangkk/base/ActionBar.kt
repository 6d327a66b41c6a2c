/*
 * Draws a 56-high top bar under the status bar: an optional back icon, an optional one-line title,
 * and a fixed 22-wide spacer, laid out in a row with space-between spacing. Every color, text and
 * flag comes from ActionBarAttr. The bar reads these through ctx, because inside the nested attr
 * blocks `attr` means the child view's own attributes. Tapping the icon closes the current page.
 */
package com.weldemex.zhixiangkk.base

import com.tencent.kuikly.core.base.ComposeEvent
import com.tencent.kuikly.core.base.ComposeView
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.module.RouterModule
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View

class ActionBar : ComposeView<ActionBarAttr, ComposeEvent>() {
    override fun createAttr(): ActionBarAttr {
        return ActionBarAttr()
    }

    override fun createEvent(): ComposeEvent {
        return ComposeEvent()
    }

    override fun body(): ViewBuilder {
        val ctx = this
        return {
            View {
                attr {
                    // The top margin equals the status bar height, so the 56-high content starts
                    // below the system bar.
                    marginTop(pagerData.statusBarHeight)
                    padding(0f, 8f, 0f, 8f)
                    height(56f)
                    flexDirectionRow()
                    alignItemsCenter()
                    flexWrapNoWrap()
                    // If isBack is false, only the title and the spacer remain, so space-between
                    // pushes the title to the left edge instead of the center.
                    justifyContentSpaceBetween()
                    backgroundColor(ctx.attr.backgroundColor)
                }

                vif({ctx.attr.isBack}) {
                    Image{
                        attr {
                            size(22f, 22f)
                            tintColor(ctx.attr.backColor)
                            src(ImageUri.commonAssets("icon_back.png"))
                        }

                        event {
                            click {
                                // The page is closed through the router module, which is looked up
                                // by the name "KRRouterModule".
                                getPager().acquireModule<RouterModule>("KRRouterModule").closePage()
                            }
                        }
                    }
                }
                vif({!ctx.attr.isHiddenTitle}) {
                    Text {
                        attr { lines(1)
                            ctx.attr.title.also {
                            text(it)
                        }
                            color( ctx.attr.titleColor)
                            fontSize(ctx.attr.fontSize)
                        }
                    }
                }
                //右侧固定占位盒子，与后退图标等宽，保证标题居中
                View {
                    attr {
                        width(22f)
                    }
                }
            }
        }
    }
}
