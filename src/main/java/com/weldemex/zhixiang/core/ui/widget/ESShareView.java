/*
 * Shows the share targets as a five-column grid and reports the chosen target's name to a
 * listener. At runtime the names come from ShareSDK's configured platforms; in the layout editor
 * they come from a fixed list of five. Each name is looked up in two maps for its icon and label.
 * Names missing from the maps fall back to the send-to-friend icon and label.
 */
package com.weldemex.zhixiang.core.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.databinding.ItemShareBinding;
import com.weldemex.zhixiang.core.ui.widget.recycler.BaseBindingQuickAdapter;
import com.weldemex.zhixiang.core.util.common.NormalCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分享视图
 */

public class ESShareView extends FrameLayout {

    /**
     * Instance initializers run after the FrameLayout constructor returns, so both maps exist
     * before the constructor body calls initData and initView.
     */
    private Map<String, Integer> imageMap= new HashMap<String, Integer>() {{
        put(Wechat.NAME, R.drawable.ic_share_wx);
        put(WechatMoments.NAME, R.drawable.ic_share_wx_friend);
        put(WechatFavorite.NAME, com.weldemex.sharelib.R.drawable.ssdk_oks_classic_wechatfavorite);
        put(SinaWeibo.NAME, com.weldemex.sharelib.R.drawable.ssdk_oks_classic_sinaweibo);
        put(QQ.NAME, R.drawable.ic_share_qq);
        put(QZone.NAME, com.weldemex.sharelib.R.drawable.ssdk_oks_classic_qzone);
        put("custom", R.drawable.share_user);
    }};

    /**
     * getResources works here because field initializers run after super(...) has set up the view.
     * The QQ label is the literal "QQ" rather than a resource.
     */
    private Map<String, String> textMap= new HashMap<String, String>() {{
        put(Wechat.NAME, getResources().getString(R.string.share_wx));
        put(WechatMoments.NAME, getResources().getString(R.string.share_wx_friend));
        put(WechatFavorite.NAME, getResources().getString(R.string.share_wx_favorite));
        put(SinaWeibo.NAME, getResources().getString(R.string.share_weibo));
        put(QQ.NAME, "QQ");
        put(QZone.NAME, getResources().getString(R.string.share_qzone));
        put("custom", getResources().getString(R.string.send_to_friend));
    }};

    /**
     * initData fills this list before initView hands the same list to the adapter, so the two must
     * run in that order.
     */
    private List<String>               shareList;
    /**
     * Both this public field and the setter set the listener. It may be set after construction,
     * because the click handler reads it at click time.
     */
    public NormalCallback<String> mOnEventListener;

    public ESShareView(Context context) {
        this(context, null);
    }

    public ESShareView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ESShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        shareList = new ArrayList<>();
        initData();
        initView(context);
    }

    private void initData() {
        shareList.clear();

        // The layout editor gets a fixed sample of five platforms. At runtime the grid lists every
        // platform ShareSDK returns, in the order it returns them.
        if (isInEditMode()) {
            shareList.add(Wechat.NAME);
            shareList.add(WechatMoments.NAME);
            shareList.add(QQ.NAME);
            shareList.add(QZone.NAME);
            shareList.add(SinaWeibo.NAME);
        } else {
            Platform[] platformList = ShareSDK.getPlatformList();
            for (Platform item : platformList) {
                shareList.add(item.getName());
            }
        }
    }

    private void initView(Context context) {
        RecyclerView rv = new RecyclerView(context);
        addView(rv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Five columns, so five platforms fill one row and a sixth starts a second row.
        rv.setLayoutManager(new GridLayoutManager(getContext(), 5));

        BaseBindingQuickAdapter<String, ItemShareBinding> adapter = new BaseBindingQuickAdapter<String, ItemShareBinding>(shareList) {
            @Override
            protected void convert(BaseBindingHolder<ItemShareBinding> bindingHolder, String platformName) {
                int resId = getResIdForPlatform(platformName);
                bindingHolder.getViewBinding().ivContent.setImageResource(resId);
                String text = getTextForPlatform(platformName);
                bindingHolder.getViewBinding().tvName.setText(text);
            }

            private String getTextForPlatform(String platformName) {
                if (textMap.containsKey(platformName)) {
                    return textMap.get(platformName);
                } else {
                    return getResources().getString(R.string.send_to_friend);
                }
            }

            private int getResIdForPlatform(String platformName) {
                // 使用 HashMap 映射来获取资源ID
                if (imageMap.containsKey(platformName)) {
                    return imageMap.get(platformName);
                } else {
                    return R.drawable.share_user; // 默认资源ID
                }
            }
        };
        rv.setAdapter(adapter);
        // The listener receives the platform name string, such as the value of Wechat.NAME, not
        // the position. With no listener set, clicks are ignored.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            if (mOnEventListener != null) {
                mOnEventListener.success(adapter.getItem(position));
            }
        });
    }


    public void setOnEventListener(NormalCallback<String> onEventListener) {
        this.mOnEventListener = onEventListener;
    }
}
