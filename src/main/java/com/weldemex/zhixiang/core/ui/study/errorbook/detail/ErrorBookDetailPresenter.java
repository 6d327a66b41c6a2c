/*
 * Turns the detail screen's requests into service calls. Wrong-answer items come from the
 * error-book service and are handed back through the view's success or failure method. Resource
 * lookups go to the assessment service: a document is shown on the view, audio and video return
 * their resource number and token to the caller, and an unsuccessful lookup shows the server
 * message as a toast.
 */
package com.weldemex.zhixiang.core.ui.study.errorbook.detail;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.weldemex.itembank.bean.Item;
import com.weldemex.itembank.rxbus.listener.CallBackListener;
import com.weldemex.zhixiang.core.bean.app.http.DataPageResult;
import com.weldemex.zhixiang.core.bean.app.http.ErrorResult;
import com.weldemex.zhixiang.core.bean.study.errorbook.TargetType;
import com.weldemex.zhixiang.core.module.study.assessment.service.AssessmentServiceImpl;
import com.weldemex.zhixiang.core.module.study.assessment.service.IAssessmentService;
import com.weldemex.zhixiang.core.module.study.errorbook.service.ErrorBookServiceImpl;
import com.weldemex.zhixiang.core.module.study.errorbook.service.IErrorBookService;
import com.weldemex.zhixiang.core.ui.base.BaseRecyclePresenter;
import com.weldemex.zhixiang.core.ui.study.tasks.ItemDetail;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;
import com.weldemex.zhixiang.core.util.http.SimpleSubscriber;

import java.util.HashMap;
import java.util.Map;

public class ErrorBookDetailPresenter extends BaseRecyclePresenter<ErrorBookDetailContract.View> implements ErrorBookDetailContract.Presenter {

    private final IErrorBookService mErrorBookService = new ErrorBookServiceImpl();
    private final IAssessmentService mAssessmentService = new AssessmentServiceImpl();

    public ErrorBookDetailPresenter(ErrorBookDetailContract.View view) {
        super(view);
    }

    @Override
    public void getWrongBookDetail(int courseSetId, TargetType targetType, Map<String, String> targetNoMap, int sectionPos) {
        // A null map is replaced with an empty one, so the service always receives a map.
        if (targetNoMap == null){
            targetNoMap = new HashMap<>();
        }
        // The enum constant's name is sent as the target type, and sectionPos and a size of 10 are
        // passed straight to the service.
        mErrorBookService.getWrongBookDetail(courseSetId, targetType.name(), targetNoMap, sectionPos, 10).subscribe(new SimpleSubscriber<DataPageResult<Item>>(mSubscriptions, true) {
            @Override
            public void onSuccess(DataPageResult<Item> dataPageResult) {
                getView().getWrongBookDetailSuc(dataPageResult);
            }
            @Override
            public void onError(ErrorResult.Error error) {
                // The parent's error handling runs first, and then the view is told the load
                // failed.
                super.onError(error);
                getView().getWrongBookDetailFail();
            }
        });
    }

    @Override
    public void getResource(String resNo, String fileName, CallBackListener<Map<String, String>> callBackListener) {
        mAssessmentService.getItemDetail(resNo).subscribe(new BaseSubscriber<ItemDetail>(true) {
            @Override
            public void onNext(ItemDetail itemDetail) {
                if (itemDetail.isResult()) {
                    // The type is compared null-tolerantly. For any type other than document,
                    // video or audio nothing happens, and the callback is not called then or when
                    // the result is unsuccessful.
                    if (StringUtils.equals(itemDetail.getData().getType(), "document")) {
                        getView().showDoc(itemDetail, fileName);
                    } else if (StringUtils.equals(itemDetail.getData().getType(), "video") || StringUtils.equals(itemDetail.getData().getType(), "audio")) {
                        Map<String, String> map = new HashMap<>();
                        map.put("resNo", resNo);
                        map.put("token", itemDetail.getData().getToken());
                        callBackListener.success(map);
                    }
                } else {
                    ToastUtils.showShort(itemDetail.getMsg());
                }
            }
        });

    }
}
