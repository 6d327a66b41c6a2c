/*
 * Shows the school's bulletins, each with its title and message, in a single list. initView builds
 * the adapter. loadData requests the first LIMIT bulletins with the user's token and replaces the
 * list with the response; nothing requests later pages.
 */
package com.weldemex.zhixiang.core.ui.message.im;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.JsonObject;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.message.im.FollowerNotificationBean_v3;
import com.weldemex.zhixiang.core.databinding.ActivityNoticeListBinding;
import com.weldemex.zhixiang.core.module.message.im.service.IIMService;
import com.weldemex.zhixiang.core.module.message.im.service.IMServiceImpl;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.standard.BaseActivity;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;

/**
 * 网校公告：网校群发给学员的通知（标题、内容），新的在前
 */
public class BulletinActivity extends BaseActivity<ActivityNoticeListBinding, IBasePresenter> {

    /**
     * Page size of the only request made, which asks for 20 bulletins from offset 0.
     */
    private static final int LIMIT = 20;

    private final IIMService mIMService = new IMServiceImpl();
    private BaseQuickAdapter<FollowerNotificationBean_v3.DataBean, BaseViewHolder> mAdapter;

    @Override
    protected void initView() {
        super.initView();
        initToolBar(R.string.bulletin_title);
        mAdapter = new BaseQuickAdapter<FollowerNotificationBean_v3.DataBean, BaseViewHolder>(R.layout.item_notice) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, FollowerNotificationBean_v3.DataBean bulletin) {
                JsonObject data = bulletin.getData();
                // A bulletin's data object may lack a title or message. A missing key shows an
                // empty string instead of failing on a null element.
                holder.setText(R.id.tv_notice_title, data.has("title") ? data.get("title").getAsString() : "");
                holder.setText(R.id.tv_notice_content, data.has("message") ? data.get("message").getAsString() : "");
            }
        };
        getBinding().rvNotices.setLayoutManager(new LinearLayoutManager(this));
        getBinding().rvNotices.setAdapter(mAdapter);
    }

    @Override
    protected void loadData() {
        mIMService.getBulletins(0, LIMIT, WeldemexApp.app.token)
                .subscribe(new BaseSubscriber<FollowerNotificationBean_v3>(mSubscriptions, true) {
                    @Override
                    public void onNext(FollowerNotificationBean_v3 bulletins) {
                        // setList replaces any earlier items, so a repeated load does not
                        // duplicate entries.
                        mAdapter.setList(bulletins.getData());
                    }
                });
    }
}
