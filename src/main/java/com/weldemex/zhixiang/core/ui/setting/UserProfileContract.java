/*
 * Pairs the profile screen with its presenter. getLoginUser answers through showUserProfile,
 * uploadAvatar answers through checkUploadStatus with a status and a file id, and
 * updateUserProfile also takes a fileId.
 */
package com.weldemex.zhixiang.core.ui.setting;

import com.weldemex.zhixiang.core.bean.user.User;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.IBaseView;

import java.io.File;

public interface UserProfileContract {

    interface View extends IBaseView {

        void showUserProfile(User user);

        void checkUploadStatus(boolean status, String fileId);
    }

    interface Presenter extends IBasePresenter {

        void getLoginUser();

        void updateUserProfile(String nickname, String gender, String fileId, String signature);

        void uploadAvatar(File file);
    }
}
