/*
 * Turns the study-schedule layout into typed fields. inflate builds the view tree and passes it to
 * bind, which looks up each required child by id. bind either returns a binding or throws naming
 * the first id it could not find. Callers use getRoot as the content view and the fields for the
 * time editor, steppers, weekday widgets, date texts and list.
 */
package com.weldemex.aiassistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.aiassistant.R;
import com.weldemex.aiassistant.widget.AIWeekDayWidget;

/**
 * Typed handles to the views of R.layout.activity_study_schedule, rooted at a LinearLayout.
 * Instances come only from bind, so every public field is non-null once construction returns.
 */
public final class ActivityStudyScheduleBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, already typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatEditText etLearnTime;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivDecrease;

  @NonNull
  public final AppCompatImageView ivIncrease;

  @NonNull
  public final LinearLayout llLearnDuration;

  @NonNull
  public final LinearLayout llWeekdaySelect;

  @NonNull
  public final RecyclerView rvStudyList;

  @NonNull
  public final AppCompatTextView tvCreate;

  @NonNull
  public final AppCompatTextView tvDateWarning;

  /**
   * tvDay1 to tvDay7 are seven AIWeekDayWidget views bound from ids tv_day1 to tv_day7, in that
   * order.
   */
  @NonNull
  public final AIWeekDayWidget tvDay1;

  @NonNull
  public final AIWeekDayWidget tvDay2;

  @NonNull
  public final AIWeekDayWidget tvDay3;

  @NonNull
  public final AIWeekDayWidget tvDay4;

  @NonNull
  public final AIWeekDayWidget tvDay5;

  @NonNull
  public final AIWeekDayWidget tvDay6;

  @NonNull
  public final AIWeekDayWidget tvDay7;

  @NonNull
  public final AppCompatTextView tvEndTime;

  @NonNull
  public final AppCompatTextView tvStartTime;

  @NonNull
  public final AppCompatTextView tvWeekLearnDuration;

  /**
   * Private: only bind calls it, after every view has been found.
   */
  private ActivityStudyScheduleBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatEditText etLearnTime,
      @NonNull AppCompatImageView ivBack,
      @NonNull AppCompatImageView ivDecrease,
      @NonNull AppCompatImageView ivIncrease,
      @NonNull LinearLayout llLearnDuration,
      @NonNull LinearLayout llWeekdaySelect,
      @NonNull RecyclerView rvStudyList,
      @NonNull AppCompatTextView tvCreate,
      @NonNull AppCompatTextView tvDateWarning,
      @NonNull AIWeekDayWidget tvDay1,
      @NonNull AIWeekDayWidget tvDay2,
      @NonNull AIWeekDayWidget tvDay3,
      @NonNull AIWeekDayWidget tvDay4,
      @NonNull AIWeekDayWidget tvDay5,
      @NonNull AIWeekDayWidget tvDay6,
      @NonNull AIWeekDayWidget tvDay7,
      @NonNull AppCompatTextView tvEndTime,
      @NonNull AppCompatTextView tvStartTime,
      @NonNull AppCompatTextView tvWeekLearnDuration) {
    this.rootView = rootView;
    this.etLearnTime = etLearnTime;
    this.ivBack = ivBack;
    this.ivDecrease = ivDecrease;
    this.ivIncrease = ivIncrease;
    this.llLearnDuration = llLearnDuration;
    this.llWeekdaySelect = llWeekdaySelect;
    this.rvStudyList = rvStudyList;
    this.tvCreate = tvCreate;
    this.tvDateWarning = tvDateWarning;
    this.tvDay1 = tvDay1;
    this.tvDay2 = tvDay2;
    this.tvDay3 = tvDay3;
    this.tvDay4 = tvDay4;
    this.tvDay5 = tvDay5;
    this.tvDay6 = tvDay6;
    this.tvDay7 = tvDay7;
    this.tvEndTime = tvEndTime;
    this.tvStartTime = tvStartTime;
    this.tvWeekLearnDuration = tvWeekLearnDuration;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStudyScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater does not turn layout_* attributes on the layout root into
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStudyScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false, so the returned view is the layout root and not the parent. The parent
    // is still used to build the root's LayoutParams. parent must be non-null when attachToParent
    // is true, or addView throws.
    View root = inflater.inflate(R.layout.activity_study_schedule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the layout's LinearLayout root. A view of another type passes every lookup
   * but fails the cast at construction with ClassCastException.
   */
  @NonNull
  public static ActivityStudyScheduleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id is set before each lookup, so when the block is left early, id holds the first missing
    // view's id.
    missingId: {
      id = R.id.et_learn_time;
      // ViewBindings.findChildViewById looks for the id among the views below rootView.
      AppCompatEditText etLearnTime = ViewBindings.findChildViewById(rootView, id);
      if (etLearnTime == null) {
        break missingId;
      }

      id = R.id.iv_back;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_decrease;
      AppCompatImageView ivDecrease = ViewBindings.findChildViewById(rootView, id);
      if (ivDecrease == null) {
        break missingId;
      }

      id = R.id.iv_increase;
      AppCompatImageView ivIncrease = ViewBindings.findChildViewById(rootView, id);
      if (ivIncrease == null) {
        break missingId;
      }

      id = R.id.ll_learn_duration;
      LinearLayout llLearnDuration = ViewBindings.findChildViewById(rootView, id);
      if (llLearnDuration == null) {
        break missingId;
      }

      id = R.id.ll_weekday_select;
      LinearLayout llWeekdaySelect = ViewBindings.findChildViewById(rootView, id);
      if (llWeekdaySelect == null) {
        break missingId;
      }

      id = R.id.rv_study_list;
      RecyclerView rvStudyList = ViewBindings.findChildViewById(rootView, id);
      if (rvStudyList == null) {
        break missingId;
      }

      id = R.id.tv_create;
      AppCompatTextView tvCreate = ViewBindings.findChildViewById(rootView, id);
      if (tvCreate == null) {
        break missingId;
      }

      id = R.id.tv_date_warning;
      AppCompatTextView tvDateWarning = ViewBindings.findChildViewById(rootView, id);
      if (tvDateWarning == null) {
        break missingId;
      }

      id = R.id.tv_day1;
      // Every weekday widget is required; a layout lacking tv_day3, for example, stops here with
      // that id.
      AIWeekDayWidget tvDay1 = ViewBindings.findChildViewById(rootView, id);
      if (tvDay1 == null) {
        break missingId;
      }

      id = R.id.tv_day2;
      AIWeekDayWidget tvDay2 = ViewBindings.findChildViewById(rootView, id);
      if (tvDay2 == null) {
        break missingId;
      }

      id = R.id.tv_day3;
      AIWeekDayWidget tvDay3 = ViewBindings.findChildViewById(rootView, id);
      if (tvDay3 == null) {
        break missingId;
      }

      id = R.id.tv_day4;
      AIWeekDayWidget tvDay4 = ViewBindings.findChildViewById(rootView, id);
      if (tvDay4 == null) {
        break missingId;
      }

      id = R.id.tv_day5;
      AIWeekDayWidget tvDay5 = ViewBindings.findChildViewById(rootView, id);
      if (tvDay5 == null) {
        break missingId;
      }

      id = R.id.tv_day6;
      AIWeekDayWidget tvDay6 = ViewBindings.findChildViewById(rootView, id);
      if (tvDay6 == null) {
        break missingId;
      }

      id = R.id.tv_day7;
      AIWeekDayWidget tvDay7 = ViewBindings.findChildViewById(rootView, id);
      if (tvDay7 == null) {
        break missingId;
      }

      id = R.id.tv_end_time;
      AppCompatTextView tvEndTime = ViewBindings.findChildViewById(rootView, id);
      if (tvEndTime == null) {
        break missingId;
      }

      id = R.id.tv_start_time;
      AppCompatTextView tvStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvStartTime == null) {
        break missingId;
      }

      id = R.id.tv_week_learn_duration;
      AppCompatTextView tvWeekLearnDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvWeekLearnDuration == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups succeed.
      return new ActivityStudyScheduleBinding((LinearLayout) rootView, etLearnTime, ivBack,
          ivDecrease, ivIncrease, llLearnDuration, llWeekdaySelect, rvStudyList, tvCreate,
          tvDateWarning, tvDay1, tvDay2, tvDay3, tvDay4, tvDay5, tvDay6, tvDay7, tvEndTime,
          tvStartTime, tvWeekLearnDuration);
    }
    // getResourceName returns package:type/entry, e.g. ending in id/tv_day3. An id the resources
    // do not know throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
