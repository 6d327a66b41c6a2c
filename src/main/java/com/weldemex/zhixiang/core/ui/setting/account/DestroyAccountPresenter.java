/*
 * Each presenter method sends one user-service request and turns its result into a single view
 * callback. Apply and cancel map any emitted response to true and any error to false, without
 * reading the response body. Every subscriber is registered with mSubscriptions from the base
 * presenter, and the view is reached through getView() when the result arrives.
 */
package com.weldemex.zhixiang.core.ui.setting.account;

import com.google.gson.JsonObject;
import com.weldemex.zhixiang.core.bean.app.http.ErrorResult;
import com.weldemex.zhixiang.core.bean.user.AccountDestroyInfo;
import com.weldemex.zhixiang.core.module.user.service.IUserService;
import com.weldemex.zhixiang.core.module.user.service.UserServiceImpl;
import com.weldemex.zhixiang.core.ui.base.BaseRecyclePresenter;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;

/**
 * The account-deletion record of the signed-in user: read it, apply with a reason, cancel a
 * pending application.
 */
public class DestroyAccountPresenter extends BaseRecyclePresenter<DestroyAccountContract.View>
        implements DestroyAccountContract.Presenter {

    private final IUserService mUserService = new UserServiceImpl();

    public DestroyAccountPresenter(DestroyAccountContract.View view) {
        super(view);
    }

    @Override
    public void getDestroyInfo() {
        mUserService.getUserAccountDestroyInfo()
                .subscribe(new BaseSubscriber<AccountDestroyInfo>(mSubscriptions, true) {
                    @Override
                    public void onNext(AccountDestroyInfo accountDestroyInfo) {
                        getView().initAccountDestroyView(accountDestroyInfo);
                    }
                });
    }

    @SuppressWarnings("unchecked")
    @Override
    public void applyDestroy(String reason) {
        mUserService.applyAccountDestroy(reason)
                .subscribe(new BaseSubscriber<JsonObject>(mSubscriptions) {
                    @Override
                    public void onNext(JsonObject result) {
                        // The JSON body is not inspected: any value emitted counts as a successful
                        // application.
                        getView().applyDestroySuccess(true);
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        // Any error reaches the view as false, whatever its cause.
                        getView().applyDestroySuccess(false);
                    }
                });
    }

    @SuppressWarnings("unchecked")
    @Override
    public void cancelDestroy() {
        mUserService.cancelAccountDestroy()
                .subscribe(new BaseSubscriber<JsonObject>(mSubscriptions) {
                    @Override
                    public void onNext(JsonObject result) {
                        // As with apply, any emitted response counts as success, whatever it
                        // contains.
                        getView().cancelDestroySuccess(true);
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        // A failed cancel reports false, so the view can keep showing the pending
                        // application.
                        getView().cancelDestroySuccess(false);
                    }
                });
    }
}
