package com.weldemex.zhixiang.core.ui.study.courseset;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * Pages of the course set screen: each page is the fragment class named at its position, created
 * with the shared bundle (course set, index and current plan).
 */
public class CourseUnJoinPagerAdapter extends FragmentStatePagerAdapter {

    private final Context mContext;
    private final String[] mTitles;
    private final String[] mFragmentNames;
    private final Bundle mBundle;

    public CourseUnJoinPagerAdapter(Context context, FragmentManager fm, String[] titles, String[] fragmentNames, Bundle bundle) {
        super(fm);
        mContext = context;
        mTitles = titles;
        mFragmentNames = fragmentNames;
        mBundle = bundle;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = Fragment.instantiate(mContext, mFragmentNames[position]);
        fragment.setArguments(mBundle == null ? new Bundle() : new Bundle(mBundle));
        return fragment;
    }

    @Override
    public int getCount() {
        return mFragmentNames.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }
}
