/*
 * Shows article categories as a tab strip above a horizontally paged list, with one page per
 * category. Categories are fetched once on creation and appended to an observable list. Both the
 * tabs and the pages iterate that list, so tab i and page i always refer to the same category.
 * Scroll events from the pager are stored in an observable field that the tab attributes read, so
 * the tab indicator follows the swipe.
 */
package com.weldemex.zhixiangkk.pages

import com.weldemex.zhixiangkk.base.AppBar
import com.weldemex.zhixiangkk.base.BasePager
import com.weldemex.zhixiangkk.base.Const
import com.weldemex.zhixiangkk.extension.PRIMARY_COLOR
import com.weldemex.zhixiangkk.extension.WHITE_EE
import com.weldemex.zhixiangkk.model.ArticleCategory
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.base.ViewRef
import com.tencent.kuikly.core.directives.vforIndex
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.module.NetworkModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.reactive.collection.ObservableList
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.reactive.handler.observableList
import com.tencent.kuikly.core.views.PageList
import com.tencent.kuikly.core.views.PageListView
import com.tencent.kuikly.core.views.ScrollParams
import com.tencent.kuikly.core.views.Tabs
import com.tencent.kuikly.core.views.TabItem
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View

/**
 * 资讯页面：顶部为文章分类标签，下方按分类分页展示文章列表
 */

class InformationList : BasePager() {

    /**
     * Starts empty, so the tab strip and pager show nothing until the request in
     * getArticleCategories succeeds and fills this list.
     */
    private var articleCategories: ObservableList<ArticleCategory> by observableList()
    /**
     * Used only as the starting index for both Tabs and PageList, and it is not changed afterwards
     * in this class.
     */
    private var currentIndex by observable(0)
    /**
     * Written by the PageList scroll event and read inside the Tabs attr block. Because it is
     * observable, each write makes the tab attributes run again with the latest scroll position.
     */
    private var scrollParams by observable<ScrollParams?>(null)
    private var pageListRef: ViewRef<PageListView<*, *>>? = null

    override fun created() {
        super.created()
        // This runs once per page creation. Since the loaded categories are appended rather than
        // replacing the list, a second call would add duplicate tabs.
        getArticleCategories()
    }

    private fun getArticleCategories() {
        val network = acquireModule<NetworkModule>("KRNetworkModule")
        // Sends a request with empty parameters and a versioned Accept header. The result is only
        // handled when isOk is true; on failure nothing is shown or logged here.
        network.httpRequest(
            Const.SCHOOL_URL + "/api/article_categories",
            false,
            JSONObject(), //有参数需要把参数对象集成在JSONObject对象中，例： JSONObject().put("age", 20)
            JSONObject().put("Accept", "application/vnd.weldemex.v2+json")
        ) { data, isOk, errorMsg, response ->
            if (isOk) {
                try {
                    val dataArray = data.optJSONArray("data")
                    if (dataArray != null) {
                        val items = mutableListOf<ArticleCategory>()
                        // Entries that are not JSON objects, or that ArticleCategory.fromJson
                        // turns into null, are skipped. As an example, an array of 3 entries with
                        // one bad entry produces 2 tabs.
                        for (i in 0 until dataArray.length()) {
                            val jsonObject = dataArray.optJSONObject(i)
                            val category = jsonObject?.let { ArticleCategory.fromJson(it) }
                            if (category != null) {
                                items.add(category)
                            }
                        }
                        // Adds the whole batch in one call instead of one item per loop pass, so
                        // the observers react to the complete list.
                        articleCategories.addAll(items)
                    }
                } catch (e: Exception) {
                    // Only exceptions thrown while parsing are caught here. Any categories already
                    // parsed in this attempt are discarded, because addAll has not been reached
                    // yet.
                    KLog.e("ArticleCategories", "解析 ArticleCategories 出错：${e.message}")
                }
            }
        }
    }

    override fun body(): ViewBuilder {
        // Keeps a reference to the pager, because inside the nested builder lambdas the implicit
        // receiver is the view being built rather than this class.
        val ctx = this
        return {
            attr {
                backgroundColor(Color.PRIMARY_COLOR)
            }

            AppBar {
                attr {
                    title = "资讯"
                    isBack = true
                    backColor = Color.WHITE
                    titleColor = Color.WHITE
                    backgroundColor = Color.PRIMARY_COLOR
                }
            }

            Tabs {
                attr {
                    indicatorAlignCenter()
                    height(50f)
                    defaultInitIndex(ctx.currentIndex)
                    indicatorInTabItem {
                        View {
                            attr {
                                absolutePosition(left = 2f, bottom = 5f, right = 2f)
                                height(2f)
                                backgroundColor(Color.WHITE)
                            }
                        }
                    }
                    // Applies the pager's latest scroll position to the tabs when one is
                    // available. It stays null until the first scroll event.
                    ctx.scrollParams?.apply {
                        scrollParams(this)
                    }
                }
                vforIndex({ ctx.articleCategories }) { category, _, _ ->
                    TabItem { state ->
                        attr {
                            marginLeft(8f)
                            marginRight(8f)
                            allCenter()
                        }
                        event {
                            click {
                            }
                        }
                        Text {
                            attr {
                                text(category.name)
                                fontSize(16f)
                                if (state.selected) {
                                    color(Color.WHITE)
                                } else {
                                    color(Color.WHITE_EE)
                                }
                            }
                        }
                    }
                }
            }

            PageList {
                attr {
                    flexDirectionRow()
                    flex(1f)
                    // Each page is as wide as the page view, so one swipe moves exactly one
                    // category.
                    pageItemWidth(pagerData.pageViewWidth)
                    defaultPageIndex(ctx.currentIndex)
                    // Keeps pages that have already been built alive while the user swipes to
                    // other pages, instead of rebuilding them.
                    keepItemAlive(true)
                }
                ref {
                    ctx.pageListRef = it
                }
                event {
                    scroll {
                        ctx.scrollParams = it
                    }
                }
                vforIndex({ ctx.articleCategories }) { category, _, _ ->
                    ArticleListView {
                        attr {
                            // Each page receives the id of its category, which ties the article
                            // list on that page to the tab at the same position.
                            id = category.id
                        }
                    }
                }
            }
        }
    }

}
