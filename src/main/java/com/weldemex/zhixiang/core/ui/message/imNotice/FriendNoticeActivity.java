/*
 * Shows follow and unfollow notices in one list, each with its message and the time it was
 * created. loadData requests the first LIMIT notices with the token and replaces the list with the
 * response; no later pages are requested.
 */
package com.weldemex.zhixiang.core.ui.message.imNotice;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.JsonObject;
import com.weldemex.zhixiang.commonlib.utils.TimeUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.message.im.FollowerNotificationBean;
import com.weldemex.zhixiang.core.databinding.ActivityNoticeListBinding;
import com.weldemex.zhixiang.core.module.message.im.service.IIMService;
import com.weldemex.zhixiang.core.module.message.im.service.IMServiceImpl;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.standard.BaseActivity;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;

/**
 * 好友通知：关注、取消关注的通知，新的在前
 */
public class FriendNoticeActivity extends BaseActivity<ActivityNoticeListBinding, IBasePresenter> {

    /**
     * The only request asks for 20 notices from offset 0.
     */
    private static final int LIMIT = 20;

    private final IIMService mIMService = new IMServiceImpl();
    private BaseQuickAdapter<FollowerNotificationBean.DataBean, BaseViewHolder> mAdapter;

    @Override
    protected void initView() {
        super.initView();
        initToolBar(R.string.friend_notice_title);
        mAdapter = new BaseQuickAdapter<FollowerNotificationBean.DataBean, BaseViewHolder>(R.layout.item_notice) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, FollowerNotificationBean.DataBean notice) {
                // The content object's message is the title line; a notice without one shows an
                // empty title.
                JsonObject content = notice.getContent();
                holder.setText(R.id.tv_notice_title, content.has("message") ? content.get("message").getAsString() : "");
                // TimeUtils.getMillisecond turns the created time into milliseconds, which are
                // then formatted as a date for the second line.
                holder.setText(R.id.tv_notice_content,
                        TimeUtils.convertMills2Date(TimeUtils.getMillisecond(notice.getCreatedTime())));
            }
        };
        getBinding().rvNotices.setLayoutManager(new LinearLayoutManager(this));
        getBinding().rvNotices.setAdapter(mAdapter);
    }

    @Override
    protected void loadData() {
        mIMService.getNotifications(0, LIMIT, WeldemexApp.app.token)
                .subscribe(new BaseSubscriber<FollowerNotificationBean>(mSubscriptions, true) {
                    @Override
                    public void onNext(FollowerNotificationBean notices) {
                        // setList replaces earlier items, so repeated loads do not pile up.
                        mAdapter.setList(notices.getData());
                    }
                });
    }
}
