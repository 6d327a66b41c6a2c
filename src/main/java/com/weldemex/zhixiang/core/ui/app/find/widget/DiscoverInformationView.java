/*
 * Shows up to three article titles in fixed slots of an inflated panel, plus a "more" link.
 * setList first hides every child of the panel, then shows the icon, title and divider views for
 * each list index that exists. Tapping a title opens that article's detail screen, and "more"
 * opens the article list.
 */
package com.weldemex.zhixiang.core.ui.app.find.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.weldemex.zhixiang.core.bean.app.DiscoverItemRes;
import com.weldemex.zhixiang.core.databinding.ItemDiscoverInformationContentBinding;
import com.weldemex.zhixiang.core.ui.school.ArticleDetailActivity;
import com.weldemex.zhixiang.core.util.FlutterRouterHelper;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DiscoverInformationView extends LinearLayoutCompat {

    private ItemDiscoverInformationContentBinding mBinding;

    public DiscoverInformationView(Context context) {
        super(context);
        init(context);
    }

    public DiscoverInformationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DiscoverInformationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Every constructor calls this; with attachToRoot true, the inflated layout is added as a
        // child of this view.
        mBinding = ItemDiscoverInformationContentBinding.inflate(LayoutInflater.from(context), this, true);
    }


    /**
     * The list must not be null because size() is called on it. Entries after the third are
     * ignored.
     */
    public void setList(List<DiscoverItemRes.Information> list) {
        // Hiding everything first means slots filled by an earlier, longer list disappear when a
        // shorter one is bound; for example, going from 3 entries to 1 leaves only the first slot
        // and no dividers.
        for (int i = 0; i < mBinding.rlInformationPanel.getChildCount(); i++) {
            mBinding.rlInformationPanel.getChildAt(i).setVisibility(GONE);
        }

        if (list.size() > 0) {
            DiscoverItemRes.Information information = list.get(0);
            mBinding.tvFirstIcon.setVisibility(VISIBLE);
            mBinding.tvInformationFirstText.setVisibility(VISIBLE);
            mBinding.tvInformationFirstText.setText(information.title);
            // The id is parsed to int when the title is tapped, not when it is bound. Each lambda
            // keeps its own Information, so later calls to setList replace the listener rather
            // than reuse old data.
            mBinding.tvInformationFirstText.setOnClickListener(v -> {
                ArticleDetailActivity.launch(Integer.parseInt(information.id));
            });
        }

        if (list.size() > 1) {
            DiscoverItemRes.Information information = list.get(1);
            // A divider goes before the second and third titles only, so one title shows no
            // divider and three show two.
            mBinding.vFirstDivider.setVisibility(VISIBLE);
            mBinding.tvSecondIcon.setVisibility(VISIBLE);
            mBinding.tvInformationSecondText.setVisibility(VISIBLE);
            mBinding.tvInformationSecondText.setText(information.title);
            mBinding.tvInformationSecondText.setOnClickListener(v -> {
                ArticleDetailActivity.launch(Integer.parseInt(information.id));
            });
        }

        if (list.size() > 2) {
            DiscoverItemRes.Information information = list.get(2);
            mBinding.vSecondDivider.setVisibility(VISIBLE);
            mBinding.tvThirdIcon.setVisibility(VISIBLE);
            mBinding.tvInformationThirdText.setVisibility(VISIBLE);
            mBinding.tvInformationThirdText.setText(information.title);
            mBinding.tvInformationThirdText.setOnClickListener(v -> {
                ArticleDetailActivity.launch(Integer.parseInt(information.id));
            });
        }

        // Set on every call; it does not depend on the list, so "more" also works when the list is
        // empty.
        mBinding.llMore.setOnClickListener(v -> {
            FlutterRouterHelper.openArticleList();
        });

    }

    private String removeImgTag(String content) {
        if (TextUtils.isEmpty(content)) {
            return content;
        }

        if (!content.contains("<img")) {
            return content;
        }

        String imgRegex = "<img.*src\\s*=\\s*(.*?)[^>]*?>";
        Pattern pattern = Pattern.compile(imgRegex, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(content);

        while (matcher.find()) {
            String group = matcher.group();
            content = content.replace(group, "");
        }

        return content;
    }

}
