/*
 * Backs the user profile screen by calling the user service to load the logged-in user, save
 * profile fields and upload an avatar, then passing each reply on to the view. getLoginUser hands
 * the fetched user straight to the view. updateUserProfile shows server errors as toasts and, on
 * success, posts the result on the default EventBus. uploadAvatar shows a loading dialog for the
 * length of the upload and passes the returned file id to the view.
 */
package com.weldemex.zhixiang.core.ui.setting;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.weldemex.zhixiang.core.bean.app.http.UserUpdateResult;
import com.weldemex.zhixiang.core.bean.event.MessageEvent;
import com.weldemex.zhixiang.core.bean.user.User;
import com.weldemex.zhixiang.core.module.user.service.IUserService;
import com.weldemex.zhixiang.core.module.user.service.UserServiceImpl;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.ui.base.BaseRecyclePresenter;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;
import com.google.gson.JsonObject;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class UserProfilePresenter extends BaseRecyclePresenter<UserProfileContract.View>
        implements UserProfileContract.Presenter {

    /**
     * Each presenter creates its own service instance, and all three methods use it.
     */
    private final IUserService mUserService = new UserServiceImpl();

    public UserProfilePresenter(UserProfileContract.View view) {
        super(view);
    }

    @Override
    public void getLoginUser() {
        // The token is read from the application singleton each time this runs. The subscriber is
        // given mSubscriptions, unlike the subscriber in updateUserProfile.
        mUserService.getLoginUser(WeldemexApp.app.token)
                .subscribe(new BaseSubscriber<User>(mSubscriptions) {
                    @Override
                    public void onNext(User user) {
                        getView().showUserProfile(user);
                    }
                });
    }

    @Override
    public void updateUserProfile(String nickname, String gender, String fileId, String signature) {
        mUserService.updateUserProfile(nickname, gender, signature, fileId).
                subscribe(new BaseSubscriber<UserUpdateResult>() {
                    @Override
                    public void onNext(UserUpdateResult result) {
                        // An error object whose message is null or empty counts as success and
                        // falls through to the event post.
                        if (result.error != null && !StringUtils.isEmpty(result.error.message)) {
                            ToastUtils.showShort(result.error.message);
                            return;
                        }
                        // Other screens learn of the change through this event, which carries the
                        // whole result and is tagged with 76.
                        EventBus.getDefault().post(new MessageEvent<>(result, 76));
                        ToastUtils.showShort("更新成功");
                    }
                });
    }

    @Override
    public void uploadAvatar(File file) {
        // The dialog is shown before subscribing and is dismissed in onFinish, whichever branch
        // onNext takes.
        getView().showLoadingDialog();
        mUserService.uploadAvatar(file)
                .subscribe(new BaseSubscriber<JsonObject>(true) {
                    @Override
                    public void onNext(JsonObject result) {
                        // A reply without an id is reported to the view as a failed upload.
                        if (result == null || result.get("id") == null) {
                            getView().checkUploadStatus(false, null);
                            return;
                        }
                        // The view gets the id as a string and uses it as the fileId for a later
                        // updateUserProfile call.
                        getView().checkUploadStatus(true, result.get("id").getAsString());
                    }

                    @Override
                    public void onFinish() {
                        getView().dismissLoadingDialog();
                    }
                });
    }
}
