/*
 * Defines both sides of the error-book detail screen. The view receives a page of wrong-answer
 * items, a failure signal, or a document to show. The presenter fetches those pages by course set,
 * target type and target numbers, and resolves a resource number into either a document or a
 * playback token.
 */
package com.weldemex.zhixiang.core.ui.study.errorbook.detail;

import com.weldemex.itembank.bean.Item;
import com.weldemex.itembank.rxbus.listener.CallBackListener;
import com.weldemex.zhixiang.core.bean.app.http.DataPageResult;
import com.weldemex.zhixiang.core.bean.study.errorbook.TargetType;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.IBaseView;
import com.weldemex.zhixiang.core.ui.study.tasks.ItemDetail;

import java.util.Map;

public interface ErrorBookDetailContract {

    interface View extends IBaseView {

        void getWrongBookDetailSuc(DataPageResult<Item> items);

        void getWrongBookDetailFail();

        void showDoc(ItemDetail itemDetail, String title);
    }

    interface Presenter extends IBasePresenter{

        void getWrongBookDetail(int courseSetId, TargetType targetType, Map<String, String> targetNoMap, int sectionPos);

        void getResource(String resNo, String title, CallBackListener<Map<String, String>> callBackListener);
    }

}
