/*
 * Builds the main screen: a status-bar spacer, a three-page PageList that cannot be swiped, and a
 * bottom tab bar that switches between those pages. Tapping a tab writes the observable
 * selectedTabIndex, which re-runs the tab attr blocks that pick icons and label colors. The same
 * tap also calls scrollToPageIndex on the PageList through the reference saved when it is created.
 * Titles, normal icons and highlighted icons are read with one shared tab index, which also names
 * the page to show, so their order must match the page order.
 */
package com.weldemex.zhixiangkk.pages

import com.weldemex.zhixiangkk.base.BasePager
import com.weldemex.zhixiangkk.extension.BUTTON_NORMAL
import com.weldemex.zhixiangkk.extension.BUTTON_PRESSED
import com.tencent.kuikly.core.annotations.Page
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.base.ViewRef
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.PageList
import com.tencent.kuikly.core.views.PageListView
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View

@Page("MainPage")
internal class MainPage : BasePager() {
    // PageList View 引用
    private var pageListRef: ViewRef<PageListView<*, *>>? = null

    /**
     * Each entry is one tab; tabBar loops over these indices, so both icon lists need at least as
     * many entries or indexing them throws.
     */
    private val pageTitles = listOf("首页", "学习", "我的")

    /**
     * Observable so that icons and label colors follow taps; it starts at 0 to agree with
     * defaultPageIndex(0).
     */
    private var selectedTabIndex by observable(0)

    private val pageIcons = listOf(
        "main_normal.png", "study_normal.png", "mine_normal.png"
    )
    private val pageIconHighlight = listOf(
        "main_pressed.png", "study_pressed.png", "mine_pressed.png"
    )

    override fun body(): ViewBuilder {
        // Kept because inside the DSL lambdas this refers to the view being built, not the page.
        val ctx = this
        return {
            // 状态栏高度
            View {
                attr {
                    height(pagerData.statusBarHeight)
                }
            }

            // PageList ： PageList 是为创造滑动分页能力而提供的一种组件。
            PageList {
                ref { ctx.pageListRef = it }

                attr {
                    flexDirectionRow()

                    // Each page is one screen wide; its height is the page height minus the status
                    // bar and 110, e.g. 800 - 40 - 110 = 650.
                    pageItemWidth(pagerData.pageViewWidth)

                    // 减去状态栏和底部 Tab 栏所占高度
                    pageItemHeight(pagerData.pageViewHeight - pagerData.statusBarHeight - 110f)

                    defaultPageIndex(0)

                    showScrollerIndicator(false)

                    // 只能通过底部 Tab 切换分页
                    scrollEnable(false)
                    keepItemAlive(true)
                }

                // 首页
                AppEmptyPageView("首页") {

                }
                // 学习
                AppEmptyPageView("学习") {

                }
                // 我的
                AppEmptyPageView("我的") {

                }
            }
            // tabBar() returns a builder; the second call runs it in this container, so the bar
            // lands below the PageList.
            tabBar()()
        }
    }

    private fun tabBar() : ViewBuilder {
        val ctx = this
        return {
            View {
                attr {
                    height(80f)
                    flexDirectionRow()
                    // 关闭 Turbo 显示的自动更新
                    turboDisplayAutoUpdateEnable(false)
                    backgroundColor(Color(250,250,250,1.0f))
                }
                ctx.pageTitles.indices.forEach {
                    val index = it
                    View {
                        attr {
                            flex(1f)
                            allCenter()
                        }
                        event {
                            click {
                                ctx.selectedTabIndex = index
                                // The ref is null until the PageList exists, so a tap before then
                                // only changes the highlight.
                                ctx.pageListRef?.view?.scrollToPageIndex(index)
                            }
                        }
                        Image {
                            attr {
                                // For example, with selectedTabIndex 1 the second tab gets
                                // study_pressed.png and the other two their normal icons.
                                val imageList = if (index == ctx.selectedTabIndex) {
                                    ctx.pageIconHighlight
                                } else {
                                    ctx.pageIcons
                                }
                                src(ImageUri.pageAssets(imageList[index]))
                                size(30.0f, 30.0f)
                            }
                        }
                        Text {
                            attr {
                                marginTop(4.0f)
                                text(ctx.pageTitles[index])
                                color(if (index == ctx.selectedTabIndex) Color.BUTTON_PRESSED else Color.BUTTON_NORMAL)
                            }
                        }
                    }
                }
            }
        }
    }

}
