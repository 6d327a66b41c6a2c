/*
 * Binds the LinearLayout root of fragment_item_bank_exercises_study_project_info to eight typed
 * children, including a ReviewStarView, a RelativeLayout, a nested LinearLayout and a plain View.
 * Both inflate overloads create the tree and pass it to bind. bind looks the children up by id in
 * declaration order, breaks out at the first one not found and throws with its resource name;
 * otherwise it builds the instance through the private constructor, so no field is ever null.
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
import com.weldemex.zhixiang.core.ui.widget.ReviewStarView;

/**
 * Typed references to the views of R.layout.fragment_item_bank_exercises_study_project_info.
 */
public final class FragmentItemBankExercisesStudyProjectInfoBinding implements ViewBinding {
  /**
   * Kept private; getRoot is the only way out, returning it typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvCourseProjectTitle;

  @NonNull
  public final TextView tvStudentNum;

  @NonNull
  public final ReviewStarView rbCourseRate;

  @NonNull
  public final TextView tvOriginalPrice;

  @NonNull
  public final RelativeLayout rlCourseMemberNum;

  @NonNull
  public final TextView tvCourseMemberCount;

  @NonNull
  public final LinearLayout llCourseMembers;

  /**
   * Held as a plain View, so only View methods are available on it regardless of the class the
   * layout declares for this id.
   */
  @NonNull
  public final View vCourseMembersLine;

  private FragmentItemBankExercisesStudyProjectInfoBinding(@NonNull LinearLayout rootView, @NonNull TextView tvCourseProjectTitle, @NonNull TextView tvStudentNum, @NonNull ReviewStarView rbCourseRate, @NonNull TextView tvOriginalPrice, @NonNull RelativeLayout rlCourseMemberNum, @NonNull TextView tvCourseMemberCount, @NonNull LinearLayout llCourseMembers, @NonNull View vCourseMembersLine) {
    this.rootView = rootView;
    this.tvCourseProjectTitle = tvCourseProjectTitle;
    this.tvStudentNum = tvStudentNum;
    this.rbCourseRate = rbCourseRate;
    this.tvOriginalPrice = tvOriginalPrice;
    this.rlCourseMemberNum = rlCourseMemberNum;
    this.tvCourseMemberCount = tvCourseMemberCount;
    this.llCourseMembers = llCourseMembers;
    this.vCourseMembersLine = vCourseMembersLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentItemBankExercisesStudyProjectInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no layout params are made for the root, so its layout_ attributes from the
    // XML are not applied until it joins a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentItemBankExercisesStudyProjectInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here; the parent only provides layout params and attaching is left to
    // addView below. If attachToParent is true, the parent must not be null, or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_item_bank_exercises_study_project_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentItemBankExercisesStudyProjectInfoBinding bind(@NonNull View rootView) {
    int id;
    // Storing id before every search means a break leaves it on the first absent view. Example:
    // with the first six views present and ll_course_members absent, id stays
    // R.id.ll_course_members and v_course_members_line is never looked up.
    missingId: {
      id = R.id.tv_course_project_title;
      TextView tvCourseProjectTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCourseProjectTitle == null) {
        break missingId;
      }

      id = R.id.tv_student_num;
      TextView tvStudentNum = ViewBindings.findChildViewById(rootView, id);
      if (tvStudentNum == null) {
        break missingId;
      }

      // The generic return of findChildViewById is unchecked, so a view under this id that is not
      // a ReviewStarView throws ClassCastException on assignment.
      id = R.id.rb_course_rate;
      ReviewStarView rbCourseRate = ViewBindings.findChildViewById(rootView, id);
      if (rbCourseRate == null) {
        break missingId;
      }

      id = R.id.tv_original_price;
      TextView tvOriginalPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvOriginalPrice == null) {
        break missingId;
      }

      id = R.id.rl_course_member_num;
      RelativeLayout rlCourseMemberNum = ViewBindings.findChildViewById(rootView, id);
      if (rlCourseMemberNum == null) {
        break missingId;
      }

      id = R.id.tv_course_member_count;
      TextView tvCourseMemberCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCourseMemberCount == null) {
        break missingId;
      }

      id = R.id.ll_course_members;
      LinearLayout llCourseMembers = ViewBindings.findChildViewById(rootView, id);
      if (llCourseMembers == null) {
        break missingId;
      }

      id = R.id.v_course_members_line;
      View vCourseMembersLine = ViewBindings.findChildViewById(rootView, id);
      if (vCourseMembersLine == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a LinearLayout; any other root class throws
      // ClassCastException.
      return new FragmentItemBankExercisesStudyProjectInfoBinding((LinearLayout) rootView, tvCourseProjectTitle, tvStudentNum, rbCourseRate, tvOriginalPrice, rlCourseMemberNum, tvCourseMemberCount, llCourseMembers, vCourseMembersLine);
    }
    // The resource name is fetched only on this path, so the NullPointerException message carries
    // a readable id name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
