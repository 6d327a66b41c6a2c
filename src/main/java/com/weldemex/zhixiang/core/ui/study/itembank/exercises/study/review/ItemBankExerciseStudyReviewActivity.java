/*
 * Shows the review list of an item bank exercise project in a fragment and offers a publish button
 * that opens ItemBankExerciseStudyCreateReviewActivity. The project is passed in as a Serializable
 * extra by launch and read back in initView. The same extras bundle becomes the fragment's
 * arguments. When the create screen returns REVIEW_RESULT, the fragment is told to reload.
 */
package com.weldemex.zhixiang.core.ui.study.itembank.exercises.study.review;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ItemBankExercisesProject;
import com.weldemex.zhixiang.core.databinding.ActivityItemBankExerciseStudyRatesBinding;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.standard.BaseActivity;

public class ItemBankExerciseStudyReviewActivity extends BaseActivity<ActivityItemBankExerciseStudyRatesBinding, IBasePresenter> {
  /**
   * 题库
   */
  private ItemBankExercisesProject mExercisesProject;

  private ItemBankExerciseStudyReviewFragment mExerciseStudyReviewFragment;

  private View mPublish;

  /**
   * The key "item_bank_exercises_project" must match the one read in initView.
   */
  public static void launch(Context context, ItemBankExercisesProject exercisesProject) {
    Intent intent = new Intent();
    Bundle bundle = new Bundle();
    bundle.putSerializable("item_bank_exercises_project", exercisesProject);
    intent.setClass(context, ItemBankExerciseStudyReviewActivity.class);
    intent.putExtras(bundle);
    context.startActivity(intent);
  }

  @Override
  protected void initView() {
    initToolBar(StringUtils.getString(R.string.label_comment));

    // This must run before initEvent, because the publish listener reads mExercisesProject when
    // clicked.
    mExercisesProject = (ItemBankExercisesProject) getIntent().getSerializableExtra("item_bank_exercises_project");

    mPublish = findViewById(R.id.es_publish);

    initFragment(getIntent().getExtras());

    initEvent();
  }

  /**
   * If a review fragment already sits in fl_content, for example after the activity is recreated,
   * it is reused so a second copy is not added. Otherwise a new fragment gets the whole Intent
   * extras as its arguments.
   */
  private void initFragment(Bundle extras) {
    FragmentManager fragmentManager = getSupportFragmentManager();
    if (fragmentManager.findFragmentById(R.id.fl_content) instanceof ItemBankExerciseStudyReviewFragment) {
      mExerciseStudyReviewFragment = (ItemBankExerciseStudyReviewFragment) fragmentManager.findFragmentById(R.id.fl_content);
      return;
    }
    mExerciseStudyReviewFragment = new ItemBankExerciseStudyReviewFragment();
    mExerciseStudyReviewFragment.setArguments(extras);

    FragmentTransaction transaction = fragmentManager.beginTransaction();
    transaction.add(R.id.fl_content, mExerciseStudyReviewFragment).commit();
  }

  /**
   * initEvent(发布评价事件)
   */
  private void initEvent() {
    mPublish.setOnClickListener(view -> {
      // A closed project shows a toast and never opens the create screen.
      if (mExercisesProject.isClosed()) {
        ToastUtils.showShort("题库已关闭，无法评价");
        return;
      }
      Intent intent = new Intent(getContext(), ItemBankExerciseStudyCreateReviewActivity.class);
      intent.putExtra("type", ItemBankExerciseStudyCreateReviewActivity.TYPE_ITEM_BANK_EXERCISE);
      intent.putExtra("id", mExercisesProject.getId());
      // Request code 1 is not checked when the result arrives.
      startActivityForResult(intent, 1);
    });
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only the result code is compared. Any child activity that returns 5 triggers a refresh, and
    // other results leave the list unchanged.
    if (resultCode == ItemBankExerciseStudyCreateReviewActivity.REVIEW_RESULT) {
      mExerciseStudyReviewFragment.reFreshView();
    }
  }
}
