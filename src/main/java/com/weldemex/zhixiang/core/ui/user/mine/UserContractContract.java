/*
 * Declares the my-contracts screen. The presenter pages the user's contracts by offset, fetches
 * one contract's content by id, downloads a contract and cancels all downloads. The view shows
 * each page together with the total and the offset it came from.
 */
package com.weldemex.zhixiang.core.ui.user.mine;

import android.content.Context;

import com.weldemex.zhixiang.core.bean.UserContract;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.IBaseView;

import java.util.List;

public interface UserContractContract {

    interface View extends IBaseView {

        void showContracts(List<UserContract> contracts, int total, int offset);

        void showDetail(String content);

        void showToastRunOnMain(String text);
    }

    interface Presenter extends IBasePresenter {

        void checkDetail(int id);

        void download(UserContract contract);

        void getUserContracts(int offset);

        void downloadCancelAll(Context context);
    }
}
