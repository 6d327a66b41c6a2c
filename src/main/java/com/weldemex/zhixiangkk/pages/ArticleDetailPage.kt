/*
 * Shows one article. On creation the page reads articleId from its parameters, fetches the article
 * through the network module and stores the parsed result in an observable field. The body binds
 * title, publish time and web content to that field, so they start from an empty ArticleItem and
 * refresh when the response is assigned. A failed request or parse only logs, and the page keeps
 * its previous content.
 */
package com.weldemex.zhixiangkk.pages

import com.weldemex.zhixiangkk.base.AppBar
import com.weldemex.zhixiangkk.base.BasePager
import com.weldemex.zhixiangkk.base.BizUtils
import com.weldemex.zhixiangkk.base.Const
import com.weldemex.zhixiangkk.extension.COLOR_333333
import com.weldemex.zhixiangkk.extension.COLOR_999999
import com.weldemex.zhixiangkk.extension.COLOR_E1E1E1
import com.weldemex.zhixiangkk.model.ArticleItem
import com.weldemex.zhixiangkk.view.NativeWebView
import com.tencent.kuikly.core.annotations.Page
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.module.NetworkModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View

/**
 * 文章详情页
 */
@Page("ArticleDetailPage")
internal class ArticleDetailPage : BasePager() {
    /**
     * Starts as a default ArticleItem so body can bind before the response arrives; assigning a
     * new item triggers a re-render.
     */
    private var articleItem by observable(ArticleItem())

    override fun created() {
        super.created()
        // A missing articleId comes back as 0, and the request is still sent with that id.
        val articleId = pagerData.params.optInt("articleId")
        requestArticle(articleId)
    }

    fun requestArticle(id: Int) {
        // For id 42 this builds SCHOOL_URL + "/api/article/42"; the path is assembled here and
        // does not use API.GET_ARTICLE.
        val url = Const.SCHOOL_URL + "/api/article/" + id
        val networkModule = acquireModule<NetworkModule>("KRNetworkModule")
        networkModule.httpRequest(
            url,
            false,
            JSONObject(),
            JSONObject().apply {
                // The only header sent is this vendor-specific Accept type, which asks for the v2
                // JSON form.
                put("Accept", "application/vnd.weldemex.v2+json")
            }
        ) { response, success, errorMessage, _ ->
            if (success) {
                // A malformed response is caught and logged instead of escaping the callback, and
                // articleItem keeps its earlier value.
                try {
                    articleItem = ArticleItem.fromJson(response)
                } catch (e: Exception) {
                    KLog.e("ArticleItem", "解析 ArticleItem 出错：${e.message}")
                }
            } else {
                // On failure only the error message is logged; nothing is retried and the page
                // state does not change.
                KLog.e("ArticleItem", "请求失败：$errorMessage")
            }
        }
    }

    override fun body(): ViewBuilder {
        val ctx = this
        return {
            attr {
                backgroundColor(Color.WHITE)
            }
            AppBar {
                attr {
                    height(100f)
                    title = "资讯详情"
                    isBack = true
                    backgroundColor = Color.WHITE
                }
            }
            // A one-point divider separates the app bar from the content.
            View {
                attr {
                    height(1f)
                    backgroundColor(Color.COLOR_E1E1E1)
                }
            }
            View {
                attr {
                    padding(16f)
                    flex(1f)
                }

                Text {
                    attr {
                        // The title is kept to one line, so long titles are clipped.
                        lines(1)
                        text(ctx.articleItem.title)
                        color(Color.COLOR_333333)
                        fontSize(16f)
                    }
                }
                Text {
                    attr {
                        marginTop(12f)
                        text(BizUtils.formatPublishedTimeQuick(ctx.articleItem.publishedTime))
                        color(Color.COLOR_999999)
                        fontSize(12f)
                    }
                }
                // flex(1f) gives the web view all remaining height, and it renders the article
                // body string again whenever articleItem changes.
                NativeWebView {
                    attr {
                        marginTop(12f)
                        flex(1f)
                        data(ctx.articleItem.body)
                    }
                }
            }
        }
    }
}
