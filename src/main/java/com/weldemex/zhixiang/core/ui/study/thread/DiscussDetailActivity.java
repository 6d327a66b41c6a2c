/*
 * Extras are read in initIntentData. initView then sets up the reply list with the thread head as
 * its header, the picture strip and the send button. loadData requests the thread detail from the
 * course or classroom endpoint, chosen by thread_target_type, and requests the replies separately.
 * Sending a reply posts the trimmed text and reloads the replies. A sticky type-3 event runs
 * loadData again.
 */
package com.weldemex.zhixiang.core.ui.study.thread;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.JsonObject;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.event.MessageEvent;
import com.weldemex.zhixiang.core.bean.study.thread.QAReplayResultBean;
import com.weldemex.zhixiang.core.bean.study.thread.QuestionDetailBean;
import com.weldemex.zhixiang.commonlib.utils.GlideApp;
import com.weldemex.zhixiang.core.databinding.ActivityDiscussDetailBinding;
import com.weldemex.zhixiang.core.databinding.ThreadDiscussHeadLayoutBinding;
import com.weldemex.zhixiang.core.module.study.thread.service.IThreadService;
import com.weldemex.zhixiang.core.module.study.thread.service.ThreadServiceImpl;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.standard.BaseActivity;
import com.weldemex.zhixiang.core.ui.study.course.v2.thread.publish.ThreadImageAdapter;
import com.weldemex.zhixiang.core.ui.study.course.v2.thread.publish.ThreadImageAttachment;
import com.weldemex.zhixiang.core.ui.widget.ImageViewerActivity;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 问答/话题详情：a course or classroom thread (extras thread_target_type, thread_target_id, from_id,
 * target_type: question or discussion) with its replies and a reply box. The thread's head
 * (ThreadDiscussHeadLayoutBinding: title, author, content, pictures) sits above the replies; a tap
 * on a picture opens the picture viewer. A sent reply reloads the replies and marks the result OK, so
 * the list that opened this screen reloads too.
 */
public class DiscussDetailActivity extends BaseActivity<ActivityDiscussDetailBinding, IBasePresenter> {

    private final IThreadService mThreadService = new ThreadServiceImpl();
    private String mTargetType;
    private int mTargetId;
    private int mThreadId;
    private String mThreadType;
    private ThreadDiscussHeadLayoutBinding mHead;
    private ThreadImageAdapter mImageAdapter;
    private BaseQuickAdapter<QAReplayResultBean.ResourcesBean, BaseViewHolder> mAdapter;

    @Override
    protected void initIntentData(Intent intent) {
        // Missing int extras read as 0 and missing strings as null. A null target type counts as
        // classroom in isCourse, and a null thread type gets the topic label.
        mTargetType = intent.getStringExtra("thread_target_type");
        mTargetId = intent.getIntExtra("thread_target_id", 0);
        mThreadId = intent.getIntExtra("from_id", 0);
        mThreadType = intent.getStringExtra("target_type");
    }

    @Override
    protected void initView() {
        initToolBar(getString(R.string.hgoods_thread_detail), true);
        // Replies reuse the goods review item layout; a reply without a user shows an empty name
        // instead of throwing.
        mAdapter = new BaseQuickAdapter<QAReplayResultBean.ResourcesBean, BaseViewHolder>(R.layout.item_goods_review) {
            @Override
            protected void convert(BaseViewHolder helper, QAReplayResultBean.ResourcesBean reply) {
                helper.setText(R.id.tv_review_name, reply.getUser() == null ? "" : reply.getUser().getNickname());
                helper.setText(R.id.tv_review_time, reply.getShowTime());
                helper.setText(R.id.tv_review_desc, reply.getContent());
            }
        };
        // The head is inflated without a parent and added as the adapter's header, so it scrolls
        // with the replies and stays when the reply list is replaced.
        mHead = ThreadDiscussHeadLayoutBinding.inflate(getLayoutInflater());
        // Any thread type other than "question", including null, gets the topic label.
        mHead.tdhLabel.setText("question".equals(mThreadType) ? R.string.label_q_a : R.string.label_topic);
        // A grid with one span laid out horizontally gives a single scrolling row of pictures.
        mHead.rvImages.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false));
        mImageAdapter = new ThreadImageAdapter(this);
        // URLs are collected from the adapter at tap time, so the viewer gets the pictures as they
        // are now. The tapped one is passed as position + 1, for example 1 for the first picture.
        mImageAdapter.setOnItemClickListener((adapter, view, position) -> {
            ArrayList<String> urls = new ArrayList<>();
            for (ThreadImageAttachment image : mImageAdapter.getData()) {
                urls.add(image.getUrl());
            }
            ImageViewerActivity.launch(urls, position + 1);
        });
        mHead.rvImages.setAdapter(mImageAdapter);
        mAdapter.addHeaderView(mHead.getRoot());
        getBinding().rvReplies.setLayoutManager(new LinearLayoutManager(this));
        getBinding().rvReplies.setAdapter(mAdapter);
        getBinding().tvSend.setOnClickListener(v -> sendReply());
    }

    @Override
    protected void loadData() {
        // The course and classroom detail endpoints take the same target id and thread id; only
        // the endpoint differs.
        Observable<QuestionDetailBean> detail = isCourse()
                ? mThreadService.getCourseQADetail(mTargetId, mThreadId, WeldemexApp.app.token)
                : mThreadService.getClassroomQADetail(mTargetId, mThreadId, WeldemexApp.app.token);
        // There is no onError override, so a failed detail request leaves the head empty while the
        // replies may still load.
        detail.subscribe(new BaseSubscriber<QuestionDetailBean>(mSubscriptions) {
            @Override
            public void onNext(QuestionDetailBean bean) {
                mHead.tdhTitle.setText(bean.getTitle());
                mHead.tdhContent.setText(bean.getContent());
                mHead.tdhTime.setText(bean.getShowTime());
                // Without a user, the nickname and avatar are left as they are rather than
                // cleared.
                if (bean.getUser() != null) {
                    mHead.tdhNickname.setText(bean.getUser().getNickname());
                    GlideApp.with(DiscussDetailActivity.this).load(bean.getUser().getAvatar()).into(mHead.tdhAvatar);
                }
                // Only the exact string "1" marks the thread as elite; any other value, null
                // included, hides the mark.
                mHead.tdhElite.setVisibility("1".equals(bean.getIsElite()) ? View.VISIBLE : View.GONE);
                mHead.tdhFromCourse.setText(bean.getTarget() == null ? "" : bean.getTarget().getTitle());
                List<ThreadImageAttachment> images = new ArrayList<>();
                if (bean.getImgs() != null) {
                    for (String url : bean.getImgs()) {
                        // Attachments are built from the URLs alone, with an empty first argument,
                        // so the strip can reuse the publish screen's image adapter.
                        images.add(new ThreadImageAttachment("", url));
                    }
                }
                // The strip is hidden when there are no pictures, so the head leaves no empty row.
                mHead.rvImages.setVisibility(images.isEmpty() ? View.GONE : View.VISIBLE);
                mImageAdapter.setList(images);
            }
        });
        // Replies are requested independently of the detail, and neither waits for the other, so
        // either part of the screen may fill first.
        loadReplies();
    }

    private void loadReplies() {
        // The reply list takes the target type string itself, while the detail and create calls
        // use the course flag derived from it.
        mThreadService.getQAReplayList(mTargetId, mThreadId, mTargetType, WeldemexApp.app.token)
                .subscribe(new BaseSubscriber<QAReplayResultBean>(mSubscriptions) {
                    @Override
                    public void onNext(QAReplayResultBean result) {
                        mAdapter.setList(result.resources);
                    }
                });
    }

    private void sendReply() {
        // Text is trimmed, so an empty or whitespace-only reply sends nothing.
        String content = getBinding().etReply.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        mThreadService.createQAReplay(WeldemexApp.app.token, mTargetId, mThreadId, content, isCourse())
                .subscribe(new BaseSubscriber<JsonObject>(mSubscriptions) {
                    @Override
                    public void onNext(JsonObject jsonObject) {
                        // Each successful reply clears the box and sets RESULT_OK. The reload then
                        // shows the new reply at the place the server puts it.
                        getBinding().etReply.setText("");
                        setResult(Activity.RESULT_OK);
                        loadReplies();
                    }
                });
    }

    /**
     * Only the exact value "course" selects the course endpoints; anything else, null included,
     * uses the classroom ones.
     */
    private boolean isCourse() {
        return "course".equals(mTargetType);
    }

    /**
     * Type 3 (signed in) reloads the thread once.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onReceiveStickyMessage(MessageEvent event) {
        // Because the subscription is sticky, a sign-in posted before this screen registered still
        // reaches it at registration. Removing the event stops it from being delivered again, and
        // events of other types are left for their own subscribers.
        if (event.getType() == 3) {
            EventBus.getDefault().removeStickyEvent(event);
            loadData();
        }
    }
}
