/*
 * Requests one page of 10 favorites using the current API token. It passes the data, the server's
 * paging offset and the total to the view. A null result is passed on as an empty list with offset
 * and total 0. onFinish hides the loading dialog, which the fragment uses to end its refresh or
 * load-more indicator.
 */
package com.weldemex.zhixiang.core.ui.study.courseset.favorite.itembank;

import com.weldemex.itembank.bean.ItemQuestionFavorite;
import com.weldemex.zhixiang.core.bean.app.http.DataPageResult;
import com.weldemex.zhixiang.core.module.study.assessment.service.AssessmentServiceImpl;
import com.weldemex.zhixiang.core.module.study.assessment.service.IAssessmentService;
import com.weldemex.zhixiang.core.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.zhixiang.core.ui.base.BaseRecyclePresenter;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;

import java.util.ArrayList;

public class ItemBankFavoritePresenter extends BaseRecyclePresenter
        implements ItemBankFavoriteContract.Presenter {
    private ItemBankFavoriteContract.View mView;
    private IAssessmentService mIAssessmentService = new AssessmentServiceImpl();

    ItemBankFavoritePresenter(ItemBankFavoriteContract.View view) {
        mView = view;
    }

    @Override
    public void getFavorite(int offset) {
        mIAssessmentService.findMyQuestionFavorites(offset, 10, ApiTokenUtils.getToken())
                .subscribe(new BaseSubscriber<DataPageResult<ItemQuestionFavorite>>(mSubscriptions, true) {
                    @Override
                    public void onNext(DataPageResult<ItemQuestionFavorite> data) {
                        if (data !=null){
                            mView.showComplete(data.data, data.paging.getOffset(), data.paging.getTotal());
                        } else {
                            // The fragment then sets mOffset to 10 and mTotal to 0, so the next
                            // load-more stops without a request.
                            mView.showComplete(new ArrayList<>(), 0, 0);
                        }

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        mView.dismissLoadingDialog();
                    }
                });

    }
}
