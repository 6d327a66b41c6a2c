/*
 * Pager adapter that makes one page per exercise module: chapter modules get a chapter catalog
 * fragment built through its factory, and every other type gets a gamma fragment whose arguments
 * carry the project and a one-element module list. Page count and titles come straight from the
 * module list, and each refresh recreates the pages.
 */
package com.weldemex.zhixiang.core.ui.study.itembank.exercises.study;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ExerciseModule;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ItemBankExercisesProject;
import com.weldemex.zhixiang.core.ui.study.itembank.exercises.study.catalog.ItemBankChapterFragment;
import com.weldemex.zhixiang.core.ui.study.itembank.exercises.study.catalog.ItemBankExerciseStudyGammaFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ItemBankExerciseStudyViewPagerAdapter extends FragmentStatePagerAdapter {

    private List<ItemBankExerciseStudyEnum> mFragmentModule;

    private List<ExerciseModule> mExerciseModules;

    private Context mContext;

    private ItemBankExercisesProject mExercisesProject;

    public ItemBankExerciseStudyViewPagerAdapter(Context context, FragmentManager fm, List<ItemBankExerciseStudyEnum>fragmentModule, List<ExerciseModule> exerciseModules, ItemBankExercisesProject exercisesProject) {
        super(fm);
        mContext = context;
        mFragmentModule = fragmentModule;
        mExerciseModules = exerciseModules;
        mExercisesProject = exercisesProject;
    }

    @Override
    public Fragment getItem(int position) {

        // The fragment kind is chosen per position from the module's own type; mFragmentModule
        // plays no part in it.
        if(mExerciseModules.get(position).getType() == ExerciseModule.ItemBankExercisesModule.chapter){
            return ItemBankChapterFragment.newInstance(mExercisesProject, mExerciseModules.get(position).getId());
        } else {
            String fragmentName = ItemBankExerciseStudyGammaFragment.class.getName();
            // Instantiated by class name, so the fragment starts without arguments; the bundle
            // built below supplies them.
            Fragment from = Fragment.instantiate(mContext, fragmentName);
            Bundle bundle = new Bundle();
            // The cast requires the instantiated class to implement
            // ItemBankExerciseStudyFragmentListener, and the fragment itself supplies the key the
            // project is stored under.
            bundle.putSerializable(((ItemBankExerciseStudyFragmentListener) from).getBundleKey(), mExercisesProject);
            if(from instanceof ItemBankExerciseStudyGammaFragment) {
                List<ExerciseModule> x = new ArrayList<>();
                x.add(mExerciseModules.get(position));
                // The single module is wrapped in an ArrayList so it can be stored as Serializable
                // under "modules".
                bundle.putSerializable("modules", (Serializable) x);
            }
            from.setArguments(bundle);
            return from;
        }
    }

    @Override
    public int getCount() {
        // Example: three modules give three pages, with titles taken from each module in order.
        return mExerciseModules.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mExerciseModules.get(position).getTitle();
    }

    /**
     * 返回 POSITION_NONE，数据刷新时页面会重新创建
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
