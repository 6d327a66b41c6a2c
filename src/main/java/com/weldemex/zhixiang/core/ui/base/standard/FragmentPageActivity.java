/*
 * Hosts any fragment chosen at launch. launch puts the fragment class name, title and arguments
 * bundle into the intent, and initView sets the toolbar title, builds the fragment through the
 * fragment factory and puts it into fl_container.
 */
package com.weldemex.zhixiang.core.ui.base.standard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.databinding.ActivityFragmentPageBinding;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;

/**
 * Hosts one fragment, named by class, under a toolbar title. The bundle becomes the fragment's
 * arguments.
 */
public class FragmentPageActivity extends BaseActivity<ActivityFragmentPageBinding, IBasePresenter> {

    private static final String FRAGMENT = "fragment";
    private static final String TITLE = "title";
    private static final String ARGUMENTS = "arguments";

    /**
     * fragmentName must be the full class name of a Fragment with a no-argument constructor, or
     * instantiation fails.
     */
    public static void launch(Activity activity, String fragmentName, String title, Bundle arguments) {
        Intent intent = new Intent(activity, FragmentPageActivity.class);
        intent.putExtra(FRAGMENT, fragmentName);
        intent.putExtra(TITLE, title);
        intent.putExtra(ARGUMENTS, arguments);
        activity.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initToolBar(getString(TITLE), true);
        // After a recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            Fragment fragment = getSupportFragmentManager().getFragmentFactory()
                    .instantiate(getClassLoader(), getString(FRAGMENT));
            // A null arguments bundle leaves the fragment with no arguments.
            fragment.setArguments(getIntent().getBundleExtra(ARGUMENTS));
            // replace removes anything already in the container.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_container, fragment)
                    .commit();
        }
    }
}
