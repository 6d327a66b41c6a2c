/*
 * Keeps a copy of every article category fetched in subscribe and filters that copy on demand,
 * while article pages are fetched separately per category. Both requests run on the io scheduler
 * and deliver on the main thread, and their subscriptions go into mSubscriptions. getCategory
 * reads whatever copy is held, so it returns an empty list before the categories arrive.
 */
package com.weldemex.zhixiang.core.ui.school;

import com.weldemex.zhixiang.core.bean.app.http.DataPageResult;
import com.weldemex.zhixiang.core.bean.school.Article;
import com.weldemex.zhixiang.core.bean.school.ArticleCategory;
import com.weldemex.zhixiang.core.module.school.service.ISchoolService;
import com.weldemex.zhixiang.core.module.school.service.SchoolServiceImpl;
import com.weldemex.zhixiang.core.ui.base.BaseRecyclePresenter;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads the school's article categories once (a flat list with depth and parentId) and the
 * articles of the category chosen.
 */
public class ArticlePresenter extends BaseRecyclePresenter<ArticleContract.View> implements ArticleContract.Presenter {

    private final ISchoolService mSchoolService = new SchoolServiceImpl();
    private final List<ArticleCategory> mCategories = new ArrayList<>();

    public ArticlePresenter(ArticleContract.View view) {
        super(view);
    }

    @Override
    public void subscribe() {
        mSubscriptions.add(mSchoolService.getArticleCategory()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<ArticleCategory>>() {
                    @Override
                    public void onNext(List<ArticleCategory> categories) {
                        // Replaced rather than appended, so a second subscribe leaves no
                        // duplicates. The view receives the server's list itself, while
                        // getCategory answers from this copy.
                        mCategories.clear();
                        mCategories.addAll(categories);
                        getView().showCategory(categories);
                    }
                }));
    }

    @Override
    public List<ArticleCategory> getCategory(int parentId, int depth) {
        List<ArticleCategory> result = new ArrayList<>();
        for (ArticleCategory category : mCategories) {
            if (category.getParentId() == parentId && category.getDepth() == depth) {
                result.add(category);
            }
        }
        return result;
    }

    @Override
    public void getArticleList(int categoryId, int start, int limit) {
        mSubscriptions.add(mSchoolService.getArticleList(categoryId, start, limit)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<DataPageResult<Article>>() {
                    @Override
                    public void onNext(DataPageResult<Article> result) {
                        // A page with no data still reaches the view as an empty list, so
                        // showArticleList never gets null. start and limit are passed through
                        // unchanged.
                        getView().showArticleList(result.data == null ? new ArrayList<>() : result.data);
                    }
                }));
    }
}
