/*
 * Builds one fragment per entry of the module list, chosen by the entry's enum value, and takes
 * tab titles from the same enum. Every fragment gets a fresh bundle with the project. The
 * catalogue page also gets a copy of the exercise module list under "modules".
 */
package com.weldemex.zhixiang.core.ui.study.itembank.exercises.unjoin;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ExerciseModule;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ItemBankExercisesProject;
import com.weldemex.zhixiang.core.ui.study.itembank.exercises.study.review.ItemBankExerciseStudyReviewFragment;
import com.weldemex.zhixiang.core.ui.study.itembank.exercises.unjoin.catalog.ItemBankExerciseGammaFragment;
import com.weldemex.zhixiang.core.ui.study.itembank.exercises.unjoin.info.ItemBankExerciseInfoFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page per module: the info page, the catalogue of all exercise modules and the reviews. Every
 * page gets the project under "item_bank_exercises_project".
 */
public class ItemBankExerciseViewPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * The key the review fragment reads in initArgumentsData. The same key is put into every
     * page's bundle.
     */
    private static final String KEY_PROJECT = "item_bank_exercises_project";

    private final Context mContext;
    private final List<ItemBankExerciseEnum> mFragmentModules;
    private final List<ExerciseModule> mExerciseModules;
    private final ItemBankExercisesProject mExercisesProject;

    public ItemBankExerciseViewPagerAdapter(Context context, FragmentManager fm, List<ItemBankExerciseEnum> fragmentModules,
                                            List<ExerciseModule> exerciseModules, ItemBankExercisesProject exercisesProject) {
        super(fm);
        mContext = context;
        mFragmentModules = fragmentModules;
        // A null module list becomes empty, so the catalogue page always gets a list.
        mExerciseModules = exerciseModules == null ? new ArrayList<>() : exerciseModules;
        mExercisesProject = exercisesProject;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        // A new bundle for each call, since a FragmentStatePagerAdapter can call getItem again for
        // a page it destroyed.
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_PROJECT, mExercisesProject);
        switch (mFragmentModules.get(position)) {
            case TASKS_GAMMA:
                fragment = new ItemBankExerciseGammaFragment();
                // Copied into an ArrayList, which is Serializable, so the list can go into the
                // bundle whatever list type was passed in.
                bundle.putSerializable("modules", (Serializable) new ArrayList<>(mExerciseModules));
                break;
            case RATE:
                fragment = new ItemBankExerciseStudyReviewFragment();
                break;
            // INFO, and any value not matched above, falls through to the info page.
            default:
                fragment = new ItemBankExerciseInfoFragment();
                break;
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        // The page count follows the module list, so the list's order sets the order of the pages.
        return mFragmentModules.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The tab title comes from the enum constant, not from the fragment.
        return mFragmentModules.get(position).getTitle();
    }
}
