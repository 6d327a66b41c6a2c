/*
 * Wraps an inflated course-introduction layout, whose root must be a NestedScrollView, and exposes
 * each required descendant view as a typed final field. Control always ends in bind: both inflate
 * overloads produce a root view and hand it to bind, which looks up every required id in a fixed
 * order. Only when all lookups succeed does bind call the private constructor, so a returned
 * binding never holds a missing view. The first absent id ends the lookup and turns into a
 * NullPointerException naming that id's resource entry. The views are assigned once and never
 * reassigned, so callers read them but cannot swap them.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.ui.widget.ESFlowRadioGroup;
import com.weldemex.zhixiang.core.ui.widget.ESNewIconView;
import com.weldemex.zhixiang.core.ui.widget.RTextView;
import com.weldemex.zhixiang.core.ui.widget.ReviewStarView;
import com.wefika.flowlayout.FlowLayout;

/**
 * Instances come only from bind, which checks every view before construction, so each public field
 * refers to a view that was present under the root at bind time.
 */
public final class FragmentCourseIntroduceBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, which returns it typed as NestedScrollView rather
   * than plain View.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Like every public view field here, this is final and set once by the constructor from the view
   * bind located under the root.
   */
  @NonNull
  public final FlowLayout flPromiseLayout;

  @NonNull
  public final ImageView ivVipIcon;

  @NonNull
  public final LinearLayout llDetailContainer;

  @NonNull
  public final LinearLayout llServicesLayout;

  @NonNull
  public final LinearLayout llTeacherInfo;

  @NonNull
  public final RelativeLayout peopleRlayout;

  @NonNull
  public final ReviewStarView reviewStar;

  @NonNull
  public final ESFlowRadioGroup rgType;

  @NonNull
  public final RelativeLayout rlCertificate;

  @NonNull
  public final RelativeLayout rlInfo;

  @NonNull
  public final RelativeLayout rlVipLayout;

  @NonNull
  public final LinearLayout studentIconLlayout;

  @NonNull
  public final RelativeLayout studentRlayout;

  @NonNull
  public final LinearLayout teacherLlayout;

  @NonNull
  public final RTextView tvCertificateIcon;

  @NonNull
  public final TextView tvClassroomAbout;

  @NonNull
  public final TextView tvCourseSubtitle;

  @NonNull
  public final TextView tvDiscountPrice;

  @NonNull
  public final TextView tvDiscountTag;

  @NonNull
  public final TextView tvInfo;

  @NonNull
  public final TextView tvOriginalPrice;

  @NonNull
  public final TextView tvPeople1;

  @NonNull
  public final TextView tvPeopleDesc;

  @NonNull
  public final TextView tvStudent;

  @NonNull
  public final ESNewIconView tvStudentMore;

  @NonNull
  public final TextView tvStudentNone;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final RTextView tvTitleCertificateIcon;

  @NonNull
  public final TextView tvTitleStudentNum;

  @NonNull
  public final TextView tvVipText;

  @NonNull
  public final View vCourseGroup;

  @NonNull
  public final View vServicesLine;

  @NonNull
  public final View vVipLine;

  /**
   * Only does assignments and performs no checks, because bind has already rejected any missing
   * view before calling it.
   */
  private FragmentCourseIntroduceBinding(@NonNull NestedScrollView rootView,
      @NonNull FlowLayout flPromiseLayout, @NonNull ImageView ivVipIcon,
      @NonNull LinearLayout llDetailContainer, @NonNull LinearLayout llServicesLayout,
      @NonNull LinearLayout llTeacherInfo, @NonNull RelativeLayout peopleRlayout,
      @NonNull ReviewStarView reviewStar, @NonNull ESFlowRadioGroup rgType,
      @NonNull RelativeLayout rlCertificate, @NonNull RelativeLayout rlInfo,
      @NonNull RelativeLayout rlVipLayout, @NonNull LinearLayout studentIconLlayout,
      @NonNull RelativeLayout studentRlayout, @NonNull LinearLayout teacherLlayout,
      @NonNull RTextView tvCertificateIcon, @NonNull TextView tvClassroomAbout,
      @NonNull TextView tvCourseSubtitle, @NonNull TextView tvDiscountPrice,
      @NonNull TextView tvDiscountTag, @NonNull TextView tvInfo, @NonNull TextView tvOriginalPrice,
      @NonNull TextView tvPeople1, @NonNull TextView tvPeopleDesc, @NonNull TextView tvStudent,
      @NonNull ESNewIconView tvStudentMore, @NonNull TextView tvStudentNone,
      @NonNull TextView tvTitle, @NonNull RTextView tvTitleCertificateIcon,
      @NonNull TextView tvTitleStudentNum, @NonNull TextView tvVipText, @NonNull View vCourseGroup,
      @NonNull View vServicesLine, @NonNull View vVipLine) {
    this.rootView = rootView;
    this.flPromiseLayout = flPromiseLayout;
    this.ivVipIcon = ivVipIcon;
    this.llDetailContainer = llDetailContainer;
    this.llServicesLayout = llServicesLayout;
    this.llTeacherInfo = llTeacherInfo;
    this.peopleRlayout = peopleRlayout;
    this.reviewStar = reviewStar;
    this.rgType = rgType;
    this.rlCertificate = rlCertificate;
    this.rlInfo = rlInfo;
    this.rlVipLayout = rlVipLayout;
    this.studentIconLlayout = studentIconLlayout;
    this.studentRlayout = studentRlayout;
    this.teacherLlayout = teacherLlayout;
    this.tvCertificateIcon = tvCertificateIcon;
    this.tvClassroomAbout = tvClassroomAbout;
    this.tvCourseSubtitle = tvCourseSubtitle;
    this.tvDiscountPrice = tvDiscountPrice;
    this.tvDiscountTag = tvDiscountTag;
    this.tvInfo = tvInfo;
    this.tvOriginalPrice = tvOriginalPrice;
    this.tvPeople1 = tvPeople1;
    this.tvPeopleDesc = tvPeopleDesc;
    this.tvStudent = tvStudent;
    this.tvStudentMore = tvStudentMore;
    this.tvStudentNone = tvStudentNone;
    this.tvTitle = tvTitle;
    this.tvTitleCertificateIcon = tvTitleCertificateIcon;
    this.tvTitleStudentNum = tvTitleStudentNum;
    this.tvVipText = tvVipText;
    this.vCourseGroup = vCourseGroup;
    this.vServicesLine = vServicesLine;
    this.vVipLine = vVipLine;
  }

  /**
   * Returns the same root object given to bind, so callers add or remove the whole layout through
   * this view.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflating with no parent and no attachment, so the root gets no layout params
   * from a parent and the caller must add it to a container itself.
   */
  @NonNull
  public static FragmentCourseIntroduceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is dereferenced to add the
   * root.
   */
  @NonNull
  public static FragmentCourseIntroduceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets LayoutInflater build layout params from the parent without
    // attaching, so attachment stays under this method's control.
    View root = inflater.inflate(R.layout.fragment_course_introduce, parent, false);
    // Attaching here, after inflation and before bind, means a missing view still throws from bind
    // after the root is already in the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Routes inflated layouts through the same checks as views bound directly, so both paths fail
    // alike on a missing id.
    return bind(root);
  }

  /**
   * rootView must be the root of this layout: it is cast to NestedScrollView on success, and any
   * other root type fails with ClassCastException after all lookups pass.
   */
  @NonNull
  public static FragmentCourseIntroduceBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that could not be found.
    int id;
    // A break from any check skips the return and falls through to the exception code below, with
    // id still holding the id that was just searched for.
    missingId: {
      id = R.id.fl_promise_layout;
      // Each lookup searches below rootView and yields null when no view with that id exists; the
      // assignment to id comes first so a failed lookup leaves the right id behind.
      FlowLayout flPromiseLayout = ViewBindings.findChildViewById(rootView, id);
      if (flPromiseLayout == null) {
        // Lookups run strictly in this order, so with several ids missing only the earliest one in
        // the sequence is reported; for example if tv_info and tv_title are both absent, the
        // message names tv_info.
        break missingId;
      }

      id = R.id.iv_vip_icon;
      ImageView ivVipIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivVipIcon == null) {
        break missingId;
      }

      id = R.id.ll_detail_container;
      LinearLayout llDetailContainer = ViewBindings.findChildViewById(rootView, id);
      if (llDetailContainer == null) {
        break missingId;
      }

      id = R.id.ll_services_layout;
      LinearLayout llServicesLayout = ViewBindings.findChildViewById(rootView, id);
      if (llServicesLayout == null) {
        break missingId;
      }

      id = R.id.ll_teacher_info;
      LinearLayout llTeacherInfo = ViewBindings.findChildViewById(rootView, id);
      if (llTeacherInfo == null) {
        break missingId;
      }

      id = R.id.people_rlayout;
      RelativeLayout peopleRlayout = ViewBindings.findChildViewById(rootView, id);
      if (peopleRlayout == null) {
        break missingId;
      }

      id = R.id.review_star;
      ReviewStarView reviewStar = ViewBindings.findChildViewById(rootView, id);
      if (reviewStar == null) {
        break missingId;
      }

      id = R.id.rg_type;
      ESFlowRadioGroup rgType = ViewBindings.findChildViewById(rootView, id);
      if (rgType == null) {
        break missingId;
      }

      // The mixed naming of this and a few other ids must match the layout's id entries exactly,
      // or the lookup returns null and bind throws.
      id = R.id.rlCertificate;
      RelativeLayout rlCertificate = ViewBindings.findChildViewById(rootView, id);
      if (rlCertificate == null) {
        break missingId;
      }

      id = R.id.rl_info;
      RelativeLayout rlInfo = ViewBindings.findChildViewById(rootView, id);
      if (rlInfo == null) {
        break missingId;
      }

      id = R.id.rl_vip_layout;
      RelativeLayout rlVipLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlVipLayout == null) {
        break missingId;
      }

      id = R.id.student_icon_llayout;
      LinearLayout studentIconLlayout = ViewBindings.findChildViewById(rootView, id);
      if (studentIconLlayout == null) {
        break missingId;
      }

      id = R.id.student_rlayout;
      RelativeLayout studentRlayout = ViewBindings.findChildViewById(rootView, id);
      if (studentRlayout == null) {
        break missingId;
      }

      id = R.id.teacher_llayout;
      LinearLayout teacherLlayout = ViewBindings.findChildViewById(rootView, id);
      if (teacherLlayout == null) {
        break missingId;
      }

      id = R.id.tv_certificateIcon;
      RTextView tvCertificateIcon = ViewBindings.findChildViewById(rootView, id);
      if (tvCertificateIcon == null) {
        break missingId;
      }

      id = R.id.tv_classroom_about;
      TextView tvClassroomAbout = ViewBindings.findChildViewById(rootView, id);
      if (tvClassroomAbout == null) {
        break missingId;
      }

      id = R.id.tv_course_subtitle;
      TextView tvCourseSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCourseSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_discount_price;
      TextView tvDiscountPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscountPrice == null) {
        break missingId;
      }

      id = R.id.tv_discount_tag;
      TextView tvDiscountTag = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscountTag == null) {
        break missingId;
      }

      id = R.id.tv_info;
      TextView tvInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }

      id = R.id.tv_original_price;
      TextView tvOriginalPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvOriginalPrice == null) {
        break missingId;
      }

      id = R.id.tv_people1;
      TextView tvPeople1 = ViewBindings.findChildViewById(rootView, id);
      if (tvPeople1 == null) {
        break missingId;
      }

      id = R.id.tv_people_desc;
      TextView tvPeopleDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvPeopleDesc == null) {
        break missingId;
      }

      id = R.id.tv_student;
      TextView tvStudent = ViewBindings.findChildViewById(rootView, id);
      if (tvStudent == null) {
        break missingId;
      }

      id = R.id.tv_student_more;
      ESNewIconView tvStudentMore = ViewBindings.findChildViewById(rootView, id);
      if (tvStudentMore == null) {
        break missingId;
      }

      id = R.id.tv_student_none;
      TextView tvStudentNone = ViewBindings.findChildViewById(rootView, id);
      if (tvStudentNone == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvTitleCertificateIcon;
      RTextView tvTitleCertificateIcon = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleCertificateIcon == null) {
        break missingId;
      }

      id = R.id.tv_title_student_num;
      TextView tvTitleStudentNum = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleStudentNum == null) {
        break missingId;
      }

      id = R.id.tv_vip_text;
      TextView tvVipText = ViewBindings.findChildViewById(rootView, id);
      if (tvVipText == null) {
        break missingId;
      }

      // These views are held as plain View, so any view type in the layout with a matching id
      // passes the check.
      id = R.id.v_course_group;
      View vCourseGroup = ViewBindings.findChildViewById(rootView, id);
      if (vCourseGroup == null) {
        break missingId;
      }

      id = R.id.v_services_line;
      View vServicesLine = ViewBindings.findChildViewById(rootView, id);
      if (vServicesLine == null) {
        break missingId;
      }

      id = R.id.v_vip_line;
      View vVipLine = ViewBindings.findChildViewById(rootView, id);
      if (vVipLine == null) {
        break missingId;
      }

      // Reached only when every lookup above succeeded; the cast is the last point where bind can
      // fail.
      return new FragmentCourseIntroduceBinding((NestedScrollView) rootView, flPromiseLayout,
          ivVipIcon, llDetailContainer, llServicesLayout, llTeacherInfo, peopleRlayout, reviewStar,
          rgType, rlCertificate, rlInfo, rlVipLayout, studentIconLlayout, studentRlayout,
          teacherLlayout, tvCertificateIcon, tvClassroomAbout, tvCourseSubtitle, tvDiscountPrice,
          tvDiscountTag, tvInfo, tvOriginalPrice, tvPeople1, tvPeopleDesc, tvStudent, tvStudentMore,
          tvStudentNone, tvTitle, tvTitleCertificateIcon, tvTitleStudentNum, tvVipText,
          vCourseGroup, vServicesLine, vVipLine);
    }
    // getResourceName gives the full package:type/entry form, so the message points to the exact
    // id resource that could not be found.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing layout view is surfaced as a NullPointerException rather than returned as a
    // partial binding, so callers never get a binding with null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
