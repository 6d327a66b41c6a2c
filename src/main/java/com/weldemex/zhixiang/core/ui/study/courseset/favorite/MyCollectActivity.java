/*
 * Sets up the toolbar and a two-page pager tied to the tab layout, with tab titles from the same
 * array that sets the page count. Page 0 is the favorite course sets and any other position the
 * item bank favorites, each created with its position.
 */
package com.weldemex.zhixiang.core.ui.study.courseset.favorite;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.databinding.ActivityMyCollectBinding;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.standard.BaseActivity;
import com.weldemex.zhixiang.core.ui.study.courseset.favorite.courseset.MyFavoriteFragment;
import com.weldemex.zhixiang.core.ui.study.courseset.favorite.itembank.ItemBankFavoriteFragment;

/**
 * 我的收藏: two tabs, the favorite course sets and the favorite item bank questions.
 */
public class MyCollectActivity extends BaseActivity<ActivityMyCollectBinding, IBasePresenter> {

    @Override
    protected void initView() {
        initToolBar(R.string.my_collect_title);
        // The array length fixes the page count, so a new tab needs both a title here and a branch
        // in getItem.
        String[] titles = {getString(R.string.my_collect_tab_course), getString(R.string.my_collect_tab_question)};
        getBinding().viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Every position other than 0 gives the item bank page.
                return position == 0 ? MyFavoriteFragment.newInstance(position) : ItemBankFavoriteFragment.newInstance(position);
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // Called after setAdapter so the tabs take their titles from getPageTitle.
        getBinding().tabLayout.setupWithViewPager(getBinding().viewPager);
    }
}
