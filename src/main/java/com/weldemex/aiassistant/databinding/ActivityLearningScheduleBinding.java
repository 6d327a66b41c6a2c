/*
 * Ties the activity_learning_schedule layout to typed fields, one for each of twenty-nine child
 * ids, under a LinearLayout root. Both inflate methods build the view tree and hand it to bind,
 * which is also the entry point when the tree already exists. bind searches for the ids in a fixed
 * order and either builds the holder or throws, naming the first absent id. The fields are final
 * and set once in the private constructor. The holder therefore keeps the references found at bind
 * time, even if the tree changes later.
 */
package com.weldemex.aiassistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.aiassistant.R;
import com.weldemex.aiassistant.widget.ScheduleCreateTextView;
import com.weldemex.aiassistant.widget.WeekDayTextView;

public final class ActivityLearningScheduleBinding implements ViewBinding {
  /**
   * Outer view of the layout. bind casts its argument to LinearLayout only after every lookup has
   * passed, so a tree with another top view type fails there with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up first, so if cl_weekdays is absent the exception names it even when other ids are
   * missing too.
   */
  @NonNull
  public final ConstraintLayout clWeekdays;

  /**
   * Typed as plain View, so the lookup accepts whatever view class carries the divider id.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivCalendar;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatImageView ivDown;

  @NonNull
  public final AppCompatImageView ivRightArrow;

  @NonNull
  public final AppCompatImageView ivSlogan;

  @NonNull
  public final LinearLayout llDateSelect;

  @NonNull
  public final LinearLayout llWeekdaySelect;

  @NonNull
  public final RelativeLayout rlEnd;

  @NonNull
  public final RelativeLayout rlStart;

  @NonNull
  public final RelativeLayout rlToolbar;

  /**
   * Shares the WeekDayTextView type with the seven day fields; bind requires both tv_blank ids to
   * exist, like every other id.
   */
  @NonNull
  public final WeekDayTextView tvBlank1;

  @NonNull
  public final WeekDayTextView tvBlank2;

  /**
   * tvCreate, tvNext and tvPrev share the ScheduleCreateTextView type, while tvStartTime and
   * tvEndTime are plain AppCompatTextView.
   */
  @NonNull
  public final ScheduleCreateTextView tvCreate;

  @NonNull
  public final AppCompatTextView tvEndTime;

  @NonNull
  public final WeekDayTextView tvFriday;

  @NonNull
  public final WeekDayTextView tvMonday;

  @NonNull
  public final ScheduleCreateTextView tvNext;

  @NonNull
  public final ScheduleCreateTextView tvPrev;

  @NonNull
  public final WeekDayTextView tvSaturday;

  @NonNull
  public final AppCompatTextView tvStartTime;

  @NonNull
  public final AppCompatTextView tvStepTitle1;

  @NonNull
  public final AppCompatTextView tvStepTitle2;

  @NonNull
  public final WeekDayTextView tvSunday;

  @NonNull
  public final WeekDayTextView tvThursday;

  @NonNull
  public final WeekDayTextView tvTuesday;

  @NonNull
  public final WeekDayTextView tvWednesday;

  /**
   * Takes the views in the same order as the fields. Adding a view means changing the field, this
   * parameter list, the lookup in bind and the constructor call in bind, all in matching
   * positions. Callers obtain instances only through bind.
   */
  private ActivityLearningScheduleBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clWeekdays, @NonNull View divider,
      @NonNull AppCompatImageView ivBack, @NonNull AppCompatImageView ivCalendar,
      @NonNull AppCompatImageView ivClose, @NonNull AppCompatImageView ivDown,
      @NonNull AppCompatImageView ivRightArrow, @NonNull AppCompatImageView ivSlogan,
      @NonNull LinearLayout llDateSelect, @NonNull LinearLayout llWeekdaySelect,
      @NonNull RelativeLayout rlEnd, @NonNull RelativeLayout rlStart,
      @NonNull RelativeLayout rlToolbar, @NonNull WeekDayTextView tvBlank1,
      @NonNull WeekDayTextView tvBlank2, @NonNull ScheduleCreateTextView tvCreate,
      @NonNull AppCompatTextView tvEndTime, @NonNull WeekDayTextView tvFriday,
      @NonNull WeekDayTextView tvMonday, @NonNull ScheduleCreateTextView tvNext,
      @NonNull ScheduleCreateTextView tvPrev, @NonNull WeekDayTextView tvSaturday,
      @NonNull AppCompatTextView tvStartTime, @NonNull AppCompatTextView tvStepTitle1,
      @NonNull AppCompatTextView tvStepTitle2, @NonNull WeekDayTextView tvSunday,
      @NonNull WeekDayTextView tvThursday, @NonNull WeekDayTextView tvTuesday,
      @NonNull WeekDayTextView tvWednesday) {
    this.rootView = rootView;
    this.clWeekdays = clWeekdays;
    this.divider = divider;
    this.ivBack = ivBack;
    this.ivCalendar = ivCalendar;
    this.ivClose = ivClose;
    this.ivDown = ivDown;
    this.ivRightArrow = ivRightArrow;
    this.ivSlogan = ivSlogan;
    this.llDateSelect = llDateSelect;
    this.llWeekdaySelect = llWeekdaySelect;
    this.rlEnd = rlEnd;
    this.rlStart = rlStart;
    this.rlToolbar = rlToolbar;
    this.tvBlank1 = tvBlank1;
    this.tvBlank2 = tvBlank2;
    this.tvCreate = tvCreate;
    this.tvEndTime = tvEndTime;
    this.tvFriday = tvFriday;
    this.tvMonday = tvMonday;
    this.tvNext = tvNext;
    this.tvPrev = tvPrev;
    this.tvSaturday = tvSaturday;
    this.tvStartTime = tvStartTime;
    this.tvStepTitle1 = tvStepTitle1;
    this.tvStepTitle2 = tvStepTitle2;
    this.tvSunday = tvSunday;
    this.tvThursday = tvThursday;
    this.tvTuesday = tvTuesday;
    this.tvWednesday = tvWednesday;
  }

  /**
   * Narrows the ViewBinding return type to LinearLayout, so callers get the root without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLearningScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent: the root takes no layout parameters from a container and is
    // attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLearningScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, even when attachToParent is true. With attaching on,
    // LayoutInflater returns the parent, but here bind must receive the layout's own root. The
    // root is added through addView below instead. A null parent with attachToParent true fails at
    // that addView call.
    View root = inflater.inflate(R.layout.activity_learning_schedule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after attaching, so if an id is missing the exception is thrown while the
    // view already sits inside the parent.
    return bind(root);
  }

  @NonNull
  public static ActivityLearningScheduleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each step sets id before its lookup, so when a break fires, id still holds the value that
      // failed and the code after the block can name it.
      id = R.id.cl_weekdays;
      ConstraintLayout clWeekdays = ViewBindings.findChildViewById(rootView, id);
      if (clWeekdays == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.iv_back;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_calendar;
      AppCompatImageView ivCalendar = ViewBindings.findChildViewById(rootView, id);
      if (ivCalendar == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_down;
      AppCompatImageView ivDown = ViewBindings.findChildViewById(rootView, id);
      if (ivDown == null) {
        break missingId;
      }

      id = R.id.iv_right_arrow;
      AppCompatImageView ivRightArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivRightArrow == null) {
        break missingId;
      }

      id = R.id.iv_slogan;
      AppCompatImageView ivSlogan = ViewBindings.findChildViewById(rootView, id);
      if (ivSlogan == null) {
        break missingId;
      }

      id = R.id.ll_date_select;
      LinearLayout llDateSelect = ViewBindings.findChildViewById(rootView, id);
      if (llDateSelect == null) {
        break missingId;
      }

      id = R.id.ll_weekday_select;
      LinearLayout llWeekdaySelect = ViewBindings.findChildViewById(rootView, id);
      if (llWeekdaySelect == null) {
        break missingId;
      }

      id = R.id.rl_end;
      RelativeLayout rlEnd = ViewBindings.findChildViewById(rootView, id);
      if (rlEnd == null) {
        break missingId;
      }

      id = R.id.rl_start;
      RelativeLayout rlStart = ViewBindings.findChildViewById(rootView, id);
      if (rlStart == null) {
        break missingId;
      }

      id = R.id.rl_toolbar;
      RelativeLayout rlToolbar = ViewBindings.findChildViewById(rootView, id);
      if (rlToolbar == null) {
        break missingId;
      }

      // Removing either tv_blank view from the layout makes bind throw, just as removing a named
      // day would.
      id = R.id.tv_blank1;
      WeekDayTextView tvBlank1 = ViewBindings.findChildViewById(rootView, id);
      if (tvBlank1 == null) {
        break missingId;
      }

      id = R.id.tv_blank2;
      WeekDayTextView tvBlank2 = ViewBindings.findChildViewById(rootView, id);
      if (tvBlank2 == null) {
        break missingId;
      }

      id = R.id.tv_create;
      ScheduleCreateTextView tvCreate = ViewBindings.findChildViewById(rootView, id);
      if (tvCreate == null) {
        break missingId;
      }

      id = R.id.tv_end_time;
      AppCompatTextView tvEndTime = ViewBindings.findChildViewById(rootView, id);
      if (tvEndTime == null) {
        break missingId;
      }

      id = R.id.tv_friday;
      WeekDayTextView tvFriday = ViewBindings.findChildViewById(rootView, id);
      if (tvFriday == null) {
        break missingId;
      }

      id = R.id.tv_monday;
      WeekDayTextView tvMonday = ViewBindings.findChildViewById(rootView, id);
      if (tvMonday == null) {
        break missingId;
      }

      id = R.id.tv_next;
      ScheduleCreateTextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      id = R.id.tv_prev;
      ScheduleCreateTextView tvPrev = ViewBindings.findChildViewById(rootView, id);
      if (tvPrev == null) {
        break missingId;
      }

      id = R.id.tv_saturday;
      WeekDayTextView tvSaturday = ViewBindings.findChildViewById(rootView, id);
      if (tvSaturday == null) {
        break missingId;
      }

      id = R.id.tv_start_time;
      AppCompatTextView tvStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvStartTime == null) {
        break missingId;
      }

      id = R.id.tv_step_title1;
      AppCompatTextView tvStepTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (tvStepTitle1 == null) {
        break missingId;
      }

      id = R.id.tv_step_title2;
      AppCompatTextView tvStepTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (tvStepTitle2 == null) {
        break missingId;
      }

      id = R.id.tv_sunday;
      WeekDayTextView tvSunday = ViewBindings.findChildViewById(rootView, id);
      if (tvSunday == null) {
        break missingId;
      }

      id = R.id.tv_thursday;
      WeekDayTextView tvThursday = ViewBindings.findChildViewById(rootView, id);
      if (tvThursday == null) {
        break missingId;
      }

      id = R.id.tv_tuesday;
      WeekDayTextView tvTuesday = ViewBindings.findChildViewById(rootView, id);
      if (tvTuesday == null) {
        break missingId;
      }

      // Last lookup: only if all twenty-eight earlier ids were found does a missing tv_wednesday
      // become the one reported.
      id = R.id.tv_wednesday;
      WeekDayTextView tvWednesday = ViewBindings.findChildViewById(rootView, id);
      if (tvWednesday == null) {
        break missingId;
      }

      // Reached only when all twenty-nine lookups found a view. The cast of rootView happens here,
      // after the lookups, so a missing id is reported before a wrong root type would be.
      return new ActivityLearningScheduleBinding((LinearLayout) rootView, clWeekdays, divider,
          ivBack, ivCalendar, ivClose, ivDown, ivRightArrow, ivSlogan, llDateSelect, llWeekdaySelect,
          rlEnd, rlStart, rlToolbar, tvBlank1, tvBlank2, tvCreate, tvEndTime, tvFriday, tvMonday,
          tvNext, tvPrev, tvSaturday, tvStartTime, tvStepTitle1, tvStepTitle2, tvSunday, tvThursday,
          tvTuesday, tvWednesday);
    }
    // getResourceName turns the numeric id into its full name. If tv_wednesday alone were absent,
    // the message would read "Missing required view with ID:
    // com.weldemex.aiassistant:id/tv_wednesday", thrown as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
