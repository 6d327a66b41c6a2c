/*
 * Shows one page of articles for a category as tappable cards, or an empty-state page when nothing
 * is loaded. created() passes attr.id to getArticleList, which requests the first ten articles.
 * The response callback parses the "data" array into ArticleItem objects and appends them to
 * articleItems. The body's vif and vforIndex closures read that observable list, so the view
 * re-renders when items arrive. articleItems is the only state the loader and the UI share.
 */
package com.weldemex.zhixiangkk.pages

import com.weldemex.zhixiangkk.base.BizUtils
import com.weldemex.zhixiangkk.base.Const
import com.weldemex.zhixiangkk.base.bridgeModule
import com.weldemex.zhixiangkk.extension.COLOR_333333
import com.weldemex.zhixiangkk.extension.COLOR_999999
import com.weldemex.zhixiangkk.extension.COLOR_F6F6F6
import com.weldemex.zhixiangkk.model.ArticleItem
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ComposeView
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.directives.velse
import com.tencent.kuikly.core.directives.vforIndex
import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.module.NetworkModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.reactive.ObservableThreadSafetyMode
import com.tencent.kuikly.core.reactive.collection.ObservableList
import com.tencent.kuikly.core.reactive.handler.observableList
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.List
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View

/**
 * 资讯列表视图
 */
class ArticleListView : ComposeView<ArticleListViewAttr , ArticleListViewEvent>() {
    //资讯列表
    private var articleItems: ObservableList<ArticleItem> by observableList(ObservableThreadSafetyMode.NONE)


    override fun createEvent(): ArticleListViewEvent {
        return ArticleListViewEvent()
    }

    override fun createAttr(): ArticleListViewAttr {
        return ArticleListViewAttr()
    }

    /**
     * The view is kept in ctx because inside the nested builder lambdas this refers to the view
     * being built, not to this component.
     */
    override fun body(): ViewBuilder {
        val ctx = this
        return {
            attr {
                backgroundColor(Color.WHITE)
                flex(1f)
            }
            // The condition is a closure, so it is re-checked when articleItems changes. The list
            // starts empty, so the empty page shows until the request appends at least one item.
            vif({ctx.articleItems.isNotEmpty()}) {
                List {
                    attr {
                        backgroundColor(Color.COLOR_F6F6F6)
                        flex(1f)
                    }
                    // Only the item is used; the index and the third argument are ignored.
                    vforIndex({ ctx.articleItems}) { articleItem, _, _ ->
                        View {
                            attr {
                                margin(8f, 8f, 0f, 8f)
                                padding(8f)
                                backgroundColor(Color.WHITE)
                                borderRadius(4f)
                                flexDirectionRow()
                                justifyContentSpaceBetween()
                            }
                            event {
                                click {
                                    // A tap asks the native side to open the article page, passing
                                    // the article id in a JSON object; the null callback means no
                                    // result comes back here.
                                    ctx.bridgeModule.openNativePage("openArticlePage", JSONObject().apply {
                                        put("articleId", articleItem.id)
                                    }, null)
                                }
                            }
                            View {
                                attr {
                                    height(80f)
                                    justifyContentSpaceBetween()
                                }
                                Text {
                                    attr {
                                        color(Color.COLOR_333333)
                                        fontSize(16f)
                                        text(articleItem.title)
                                    }
                                }
                                Text {
                                    attr {
                                        color(Color.COLOR_999999)
                                        fontSize(12f)
                                        // The raw publishedTime is not shown directly;
                                        // BizUtils.formatPublishedTimeQuick turns it into display
                                        // text.
                                        text(BizUtils.formatPublishedTimeQuick(articleItem.publishedTime))
                                    }
                                }
                            }
                            Image {
                                attr {
                                    resizeCover()
                                    size(120f, 80f)
                                    src(articleItem.picture)
                                }
                            }
                        }
                    }
                }
            } velse {
                // Shown whenever articleItems is empty, including while the request is in flight
                // and after a failed request.
                AppEmptyPageView("暂无资讯内容") {
                    attr {
                    }
                }
            }
        }
    }

    /**
     * The request starts once the component is created, and attr.id is used as the category id.
     */
    override fun created() {
        super.created()
        getArticleList(this.attr.id)
    }


    /**
     * 获取资讯列表
     */
    private fun getArticleList(id :Int) {
        // The module is looked up by name; the cast throws if the registered module is not a
        // NetworkModule.
        val networkModule = acquireModule("KRNetworkModule") as NetworkModule
        val url = Const.SCHOOL_URL + "/api/articles"
        val params = JSONObject().apply {
            put("categoryId", id)
            // Only the first page is fetched (start 0, limit 10); nothing here requests later
            // pages.
            put("start", 0)
            put("limit", 10)
        }
        val headers = JSONObject().apply {
            put("Accept", "application/vnd.weldemex.v2+json")
        }
        // Passing false makes this a GET request. When success is false the callback does nothing,
        // so the list stays empty and the empty page remains.
        networkModule.httpRequest(url, false, params, headers) { response, success,msg,v ->
            if (success) {
                // 成功获取到JSON数据
                try {
                    // Despite its name, status holds the "data" array. A response without that
                    // array gives null, and nothing is added.
                    val status = response.optJSONArray("data")
                    if (status != null) {
                        val length  = status.length()
                        // mapNotNull skips entries that are not JSON objects. For example, three
                        // entries with one non-object give two items.
                        val items = (0 until length).mapNotNull {
                            status.optJSONObject(it)?.let { obj -> ArticleItem.fromJson(obj) }
                        }
                        // Items are appended, not replaced, so calling this again would add to the
                        // existing list.
                        articleItems.addAll(items)
                    }
                } catch (e :Exception) {
                    // If ArticleItem.fromJson throws, addAll is never reached and no items from
                    // this response are shown.
                    KLog.e("ArticleItem","解析 ArticleItem 出错："+e.message)
                }
            }
        }
    }

}
