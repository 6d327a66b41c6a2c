/*
 * Binds activity_testpaper_introl, which has 32 required views under a LinearLayout root: a bottom
 * TextView, a clock LinearLayout, an ESContentLoadingLayout, ten RelativeLayouts and nineteen
 * TextViews. inflate creates the tree and passes it to bind. bind looks up every id in
 * alphabetical order of id name and stops at the first one missing. Only when all 32 are present
 * does bind call the private constructor, so a binding never holds a missing view. The fields are
 * final and are not changed after construction.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.ui.widget.ESContentLoadingLayout;

/**
 * Typed references to the views of R.layout.activity_testpaper_introl.
 */
public final class ActivityTestpaperIntrolBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as TextView, so the widget in the layout must be a TextView or a subclass such as
   * Button. Any other type fails with ClassCastException at the lookup in bind.
   */
  @NonNull
  public final TextView btnBottom;

  @NonNull
  public final LinearLayout llTestClock;

  /**
   * bind requires this view like any other, so a layout without R.id.loading cannot be bound at
   * all.
   */
  @NonNull
  public final ESContentLoadingLayout loading;

  /**
   * Several RelativeLayout fields share a suffix with a TextView field, such as rlChoice and
   * tvChoice or rlSingle and tvSingle. bind looks up and checks each one separately, so neither
   * can stand in for the other.
   */
  @NonNull
  public final RelativeLayout rlChoice;

  @NonNull
  public final RelativeLayout rlDetermine;

  @NonNull
  public final RelativeLayout rlEssay;

  @NonNull
  public final RelativeLayout rlFill;

  @NonNull
  public final RelativeLayout rlMaterial;

  @NonNull
  public final RelativeLayout rlSingle;

  @NonNull
  public final RelativeLayout rlTestEndTime;

  @NonNull
  public final RelativeLayout rlTestOfValidity;

  @NonNull
  public final RelativeLayout rlTestStartTime;

  @NonNull
  public final RelativeLayout rlUncertain;

  @NonNull
  public final TextView tvChoice;

  /**
   * The hour, minute and second TextViews are three separate required views. Removing any one of
   * them from the layout makes bind throw, even if the other two are present.
   */
  @NonNull
  public final TextView tvClockTimeHour;

  @NonNull
  public final TextView tvClockTimeMinute;

  @NonNull
  public final TextView tvClockTimeSecond;

  @NonNull
  public final TextView tvPaperName;

  @NonNull
  public final TextView tvSingle;

  @NonNull
  public final TextView tvTestDetermine;

  @NonNull
  public final TextView tvTestDuration;

  @NonNull
  public final TextView tvTestEndTime;

  /**
   * tvTestEnded and tvTestEndTime differ only at the end of their names. They are distinct ids and
   * separate parameters, so keep them apart when editing.
   */
  @NonNull
  public final TextView tvTestEnded;

  @NonNull
  public final TextView tvTestEssay;

  @NonNull
  public final TextView tvTestFill;

  @NonNull
  public final TextView tvTestMaterial;

  @NonNull
  public final TextView tvTestNotice;

  @NonNull
  public final TextView tvTestQuestionNum;

  @NonNull
  public final TextView tvTestRemain;

  @NonNull
  public final TextView tvTestScore;

  @NonNull
  public final TextView tvTestStartTime;

  @NonNull
  public final TextView tvTestUncertain;

  /**
   * This takes 33 parameters: the root, then the 32 views in the same order as the lookups in
   * bind. Most are TextView or RelativeLayout, so the compiler would accept two of them swapped.
   * The call at the end of bind must keep exactly this order.
   */
  private ActivityTestpaperIntrolBinding(@NonNull LinearLayout rootView, @NonNull TextView btnBottom, @NonNull LinearLayout llTestClock, @NonNull ESContentLoadingLayout loading, @NonNull RelativeLayout rlChoice, @NonNull RelativeLayout rlDetermine, @NonNull RelativeLayout rlEssay, @NonNull RelativeLayout rlFill, @NonNull RelativeLayout rlMaterial, @NonNull RelativeLayout rlSingle, @NonNull RelativeLayout rlTestEndTime, @NonNull RelativeLayout rlTestOfValidity, @NonNull RelativeLayout rlTestStartTime, @NonNull RelativeLayout rlUncertain, @NonNull TextView tvChoice, @NonNull TextView tvClockTimeHour, @NonNull TextView tvClockTimeMinute, @NonNull TextView tvClockTimeSecond, @NonNull TextView tvPaperName, @NonNull TextView tvSingle, @NonNull TextView tvTestDetermine, @NonNull TextView tvTestDuration, @NonNull TextView tvTestEndTime, @NonNull TextView tvTestEnded, @NonNull TextView tvTestEssay, @NonNull TextView tvTestFill, @NonNull TextView tvTestMaterial, @NonNull TextView tvTestNotice, @NonNull TextView tvTestQuestionNum, @NonNull TextView tvTestRemain, @NonNull TextView tvTestScore, @NonNull TextView tvTestStartTime, @NonNull TextView tvTestUncertain) {
    this.rootView = rootView;
    this.btnBottom = btnBottom;
    this.llTestClock = llTestClock;
    this.loading = loading;
    this.rlChoice = rlChoice;
    this.rlDetermine = rlDetermine;
    this.rlEssay = rlEssay;
    this.rlFill = rlFill;
    this.rlMaterial = rlMaterial;
    this.rlSingle = rlSingle;
    this.rlTestEndTime = rlTestEndTime;
    this.rlTestOfValidity = rlTestOfValidity;
    this.rlTestStartTime = rlTestStartTime;
    this.rlUncertain = rlUncertain;
    this.tvChoice = tvChoice;
    this.tvClockTimeHour = tvClockTimeHour;
    this.tvClockTimeMinute = tvClockTimeMinute;
    this.tvClockTimeSecond = tvClockTimeSecond;
    this.tvPaperName = tvPaperName;
    this.tvSingle = tvSingle;
    this.tvTestDetermine = tvTestDetermine;
    this.tvTestDuration = tvTestDuration;
    this.tvTestEndTime = tvTestEndTime;
    this.tvTestEnded = tvTestEnded;
    this.tvTestEssay = tvTestEssay;
    this.tvTestFill = tvTestFill;
    this.tvTestMaterial = tvTestMaterial;
    this.tvTestNotice = tvTestNotice;
    this.tvTestQuestionNum = tvTestQuestionNum;
    this.tvTestRemain = tvTestRemain;
    this.tvTestScore = tvTestScore;
    this.tvTestStartTime = tvTestStartTime;
    this.tvTestUncertain = tvTestUncertain;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout passed to bind, already cast. Callers use it, for example, as
    // the content view of an activity.
    return rootView;
  }

  @NonNull
  public static ActivityTestpaperIntrolBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTestpaperIntrolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here means parent only provides layout parameters. The addView below attaches when
    // requested, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_testpaper_introl, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The tree is bound whether or not it was attached, so a missing id throws even after the view
    // has been added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityTestpaperIntrolBinding bind(@NonNull View rootView) {
    int id;
    // The 32 lookups share the single int id, which is updated before each lookup. Any break
    // therefore leaves id on the first view that is absent, and the message names it.
    missingId: {
      id = R.id.btn_bottom;
      TextView btnBottom = ViewBindings.findChildViewById(rootView, id);
      if (btnBottom == null) {
        break missingId;
      }

      id = R.id.ll_test_clock;
      LinearLayout llTestClock = ViewBindings.findChildViewById(rootView, id);
      if (llTestClock == null) {
        break missingId;
      }

      // The generic lookup returns ESContentLoadingLayout without a runtime type check. If
      // R.id.loading were a different widget, this assignment would throw ClassCastException
      // instead of reaching the missing-id path.
      id = R.id.loading;
      ESContentLoadingLayout loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      // The RelativeLayouts are looked up before the TextViews. So a layout missing both rl_choice
      // and tv_choice reports rl_choice, and tv_choice is never tried.
      id = R.id.rl_choice;
      RelativeLayout rlChoice = ViewBindings.findChildViewById(rootView, id);
      if (rlChoice == null) {
        break missingId;
      }

      id = R.id.rl_determine;
      RelativeLayout rlDetermine = ViewBindings.findChildViewById(rootView, id);
      if (rlDetermine == null) {
        break missingId;
      }

      id = R.id.rl_essay;
      RelativeLayout rlEssay = ViewBindings.findChildViewById(rootView, id);
      if (rlEssay == null) {
        break missingId;
      }

      id = R.id.rl_fill;
      RelativeLayout rlFill = ViewBindings.findChildViewById(rootView, id);
      if (rlFill == null) {
        break missingId;
      }

      id = R.id.rl_material;
      RelativeLayout rlMaterial = ViewBindings.findChildViewById(rootView, id);
      if (rlMaterial == null) {
        break missingId;
      }

      id = R.id.rl_single;
      RelativeLayout rlSingle = ViewBindings.findChildViewById(rootView, id);
      if (rlSingle == null) {
        break missingId;
      }

      id = R.id.rl_test_end_time;
      RelativeLayout rlTestEndTime = ViewBindings.findChildViewById(rootView, id);
      if (rlTestEndTime == null) {
        break missingId;
      }

      // rl_test_of_validity has no matching TextView among the fields. Only this RelativeLayout is
      // required for it.
      id = R.id.rl_test_of_validity;
      RelativeLayout rlTestOfValidity = ViewBindings.findChildViewById(rootView, id);
      if (rlTestOfValidity == null) {
        break missingId;
      }

      id = R.id.rl_test_start_time;
      RelativeLayout rlTestStartTime = ViewBindings.findChildViewById(rootView, id);
      if (rlTestStartTime == null) {
        break missingId;
      }

      id = R.id.rl_uncertain;
      RelativeLayout rlUncertain = ViewBindings.findChildViewById(rootView, id);
      if (rlUncertain == null) {
        break missingId;
      }

      id = R.id.tv_choice;
      TextView tvChoice = ViewBindings.findChildViewById(rootView, id);
      if (tvChoice == null) {
        break missingId;
      }

      // The clock views run hour, minute, second. If minute and second were both missing, the
      // break after tv_clock_time_minute reports minute alone.
      id = R.id.tv_clock_time_hour;
      TextView tvClockTimeHour = ViewBindings.findChildViewById(rootView, id);
      if (tvClockTimeHour == null) {
        break missingId;
      }

      id = R.id.tv_clock_time_minute;
      TextView tvClockTimeMinute = ViewBindings.findChildViewById(rootView, id);
      if (tvClockTimeMinute == null) {
        break missingId;
      }

      id = R.id.tv_clock_time_second;
      TextView tvClockTimeSecond = ViewBindings.findChildViewById(rootView, id);
      if (tvClockTimeSecond == null) {
        break missingId;
      }

      id = R.id.tv_paper_name;
      TextView tvPaperName = ViewBindings.findChildViewById(rootView, id);
      if (tvPaperName == null) {
        break missingId;
      }

      id = R.id.tv_single;
      TextView tvSingle = ViewBindings.findChildViewById(rootView, id);
      if (tvSingle == null) {
        break missingId;
      }

      id = R.id.tv_test_determine;
      TextView tvTestDetermine = ViewBindings.findChildViewById(rootView, id);
      if (tvTestDetermine == null) {
        break missingId;
      }

      id = R.id.tv_test_duration;
      TextView tvTestDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvTestDuration == null) {
        break missingId;
      }

      // tv_test_end_time sorts before tv_test_ended because the underscore comes before the letter
      // e. If both were missing, only tv_test_end_time would be named.
      id = R.id.tv_test_end_time;
      TextView tvTestEndTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTestEndTime == null) {
        break missingId;
      }

      id = R.id.tv_test_ended;
      TextView tvTestEnded = ViewBindings.findChildViewById(rootView, id);
      if (tvTestEnded == null) {
        break missingId;
      }

      id = R.id.tv_test_essay;
      TextView tvTestEssay = ViewBindings.findChildViewById(rootView, id);
      if (tvTestEssay == null) {
        break missingId;
      }

      id = R.id.tv_test_fill;
      TextView tvTestFill = ViewBindings.findChildViewById(rootView, id);
      if (tvTestFill == null) {
        break missingId;
      }

      id = R.id.tv_test_material;
      TextView tvTestMaterial = ViewBindings.findChildViewById(rootView, id);
      if (tvTestMaterial == null) {
        break missingId;
      }

      id = R.id.tv_test_notice;
      TextView tvTestNotice = ViewBindings.findChildViewById(rootView, id);
      if (tvTestNotice == null) {
        break missingId;
      }

      id = R.id.tv_test_question_num;
      TextView tvTestQuestionNum = ViewBindings.findChildViewById(rootView, id);
      if (tvTestQuestionNum == null) {
        break missingId;
      }

      id = R.id.tv_test_remain;
      TextView tvTestRemain = ViewBindings.findChildViewById(rootView, id);
      if (tvTestRemain == null) {
        break missingId;
      }

      id = R.id.tv_test_score;
      TextView tvTestScore = ViewBindings.findChildViewById(rootView, id);
      if (tvTestScore == null) {
        break missingId;
      }

      id = R.id.tv_test_start_time;
      TextView tvTestStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTestStartTime == null) {
        break missingId;
      }

      // The last lookup. Getting past this check means all 32 views were found non-null.
      id = R.id.tv_test_uncertain;
      TextView tvTestUncertain = ViewBindings.findChildViewById(rootView, id);
      if (tvTestUncertain == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException after all lookups.
      // The arguments follow the constructor's parameter order one for one.
      return new ActivityTestpaperIntrolBinding((LinearLayout) rootView, btnBottom, llTestClock, loading, rlChoice, rlDetermine, rlEssay, rlFill, rlMaterial, rlSingle, rlTestEndTime, rlTestOfValidity, rlTestStartTime, rlUncertain, tvChoice, tvClockTimeHour, tvClockTimeMinute, tvClockTimeSecond, tvPaperName, tvSingle, tvTestDetermine, tvTestDuration, tvTestEndTime, tvTestEnded, tvTestEssay, tvTestFill, tvTestMaterial, tvTestNotice, tvTestQuestionNum, tvTestRemain, tvTestScore, tvTestStartTime, tvTestUncertain);
    }
    // Only reachable from a break. getResourceName converts the id left by the failing lookup into
    // its resource name for the NullPointerException text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
