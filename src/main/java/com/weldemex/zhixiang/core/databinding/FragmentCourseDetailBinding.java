/*
 * Wraps the course detail layout, whose root is a `NestedScrollView`, and holds forty of its views
 * as public final fields for direct use by callers. The two `inflate` overloads create the view
 * tree from the layout resource and hand it to `bind`. `bind` can also be called alone on a tree
 * inflated elsewhere. It looks up each required id in a fixed sequence, reuses the root for the
 * one id that names the root element, and builds the instance through the private constructor. The
 * first id it cannot find stops the process, with an exception naming that id's resource.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import com.weldemex.zhixiang.core.ui.widget.ChildListView;
import com.weldemex.zhixiang.core.ui.widget.ESNewIconView;
import com.weldemex.zhixiang.core.ui.widget.RTextView;
import com.weldemex.zhixiang.core.ui.widget.ReviewStarView;
import com.weldemex.zhixiang.core.ui.widget.circleImageView.CircularImageView;
import com.tencent.smtt.sdk.WebView;

public final class FragmentCourseDetailBinding implements ViewBinding {
  /**
   * Returned by `getRoot`. After `bind` it is the same object as `rootRiew`, since both come from
   * the one `rootView` cast.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final FrameLayout flContent;

  @NonNull
  public final CircularImageView ivTeacherIcon;

  @NonNull
  public final ImageView ivVip;

  @NonNull
  public final LinearLayout layoutReviewNone;

  @NonNull
  public final LinearLayout llDetailContainer;

  @NonNull
  public final LinearLayout llTitle;

  /**
   * Typed as the project's `ChildListView`. The found view must be that class or a subclass, or
   * the assignment in `bind` fails with `ClassCastException`.
   */
  @NonNull
  public final ChildListView lvReview;

  @NonNull
  public final RelativeLayout peopleRlayout;

  @NonNull
  public final RelativeLayout priceRlayout;

  @NonNull
  public final RelativeLayout reviewRlayout;

  @NonNull
  public final ReviewStarView reviewStar;

  @NonNull
  public final RelativeLayout rlCertificate;

  /**
   * Holds the root view itself rather than a child found by lookup. Reading it or calling
   * `getRoot` gives the same `NestedScrollView`.
   */
  @NonNull
  public final NestedScrollView rootRiew;

  @NonNull
  public final LinearLayout studentIconLlayout;

  @NonNull
  public final RelativeLayout studentRlayout;

  @NonNull
  public final RelativeLayout teacherRlayout;

  @NonNull
  public final RelativeLayout titleRlayout;

  @NonNull
  public final RTextView tvCertificateIcon;

  @NonNull
  public final TextView tvClassroomAbout;

  @NonNull
  public final TextView tvPeople1;

  @NonNull
  public final TextView tvPeopleDesc;

  @NonNull
  public final TextView tvPriceNow;

  @NonNull
  public final TextView tvPriceOld;

  @NonNull
  public final TextView tvReview1;

  @NonNull
  public final TextView tvReviewMore;

  @NonNull
  public final TextView tvReviewNum;

  @NonNull
  public final TextView tvStudent1;

  /**
   * Declared as `ESNewIconView` despite its `tv` prefix. The type written here, not the name, sets
   * which class the view in the layout must be.
   */
  @NonNull
  public final ESNewIconView tvStudentMore;

  @NonNull
  public final TextView tvStudentNone;

  @NonNull
  public final TextView tvStudentNum;

  @NonNull
  public final TextView tvTeacher1;

  @NonNull
  public final TextView tvTeacherDesc;

  @NonNull
  public final TextView tvTeacherName;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final RTextView tvTitleCertificateIcon;

  /**
   * Like `tvStudentMore`, this `tv`-prefixed field is an `ESNewIconView`, not a `TextView`, so
   * `TextView` methods are not available on it unless that widget provides them.
   */
  @NonNull
  public final ESNewIconView tvTitleFull;

  @NonNull
  public final TextView tvTitleStudentNum;

  @NonNull
  public final TextView tvVipDesc;

  /**
   * A plain `View` with no narrower type, so only methods common to all views apply to it without
   * a cast.
   */
  @NonNull
  public final View vTitleLine;

  @NonNull
  public final RelativeLayout vipRlayout;

  /**
   * This `WebView` is the class from the `com.tencent.smtt.sdk` package imported above, not
   * `android.webkit.WebView`. Code that handles it must use that package's API.
   */
  @NonNull
  public final WebView webView;

  /**
   * Forty-two positional arguments, many of the same type: over twenty `TextView`s and ten
   * `RelativeLayout`s. A swapped pair compiles and silently binds the wrong view to a field. The
   * order here must stay in step with the constructor call at the end of `bind`.
   */
  private FragmentCourseDetailBinding(@NonNull NestedScrollView rootView,
      @NonNull FrameLayout flContent, @NonNull CircularImageView ivTeacherIcon,
      @NonNull ImageView ivVip, @NonNull LinearLayout layoutReviewNone,
      @NonNull LinearLayout llDetailContainer, @NonNull LinearLayout llTitle,
      @NonNull ChildListView lvReview, @NonNull RelativeLayout peopleRlayout,
      @NonNull RelativeLayout priceRlayout, @NonNull RelativeLayout reviewRlayout,
      @NonNull ReviewStarView reviewStar, @NonNull RelativeLayout rlCertificate,
      @NonNull NestedScrollView rootRiew, @NonNull LinearLayout studentIconLlayout,
      @NonNull RelativeLayout studentRlayout, @NonNull RelativeLayout teacherRlayout,
      @NonNull RelativeLayout titleRlayout, @NonNull RTextView tvCertificateIcon,
      @NonNull TextView tvClassroomAbout, @NonNull TextView tvPeople1,
      @NonNull TextView tvPeopleDesc, @NonNull TextView tvPriceNow, @NonNull TextView tvPriceOld,
      @NonNull TextView tvReview1, @NonNull TextView tvReviewMore, @NonNull TextView tvReviewNum,
      @NonNull TextView tvStudent1, @NonNull ESNewIconView tvStudentMore,
      @NonNull TextView tvStudentNone, @NonNull TextView tvStudentNum, @NonNull TextView tvTeacher1,
      @NonNull TextView tvTeacherDesc, @NonNull TextView tvTeacherName, @NonNull TextView tvTitle,
      @NonNull RTextView tvTitleCertificateIcon, @NonNull ESNewIconView tvTitleFull,
      @NonNull TextView tvTitleStudentNum, @NonNull TextView tvVipDesc, @NonNull View vTitleLine,
      @NonNull RelativeLayout vipRlayout, @NonNull WebView webView) {
    this.rootView = rootView;
    this.flContent = flContent;
    this.ivTeacherIcon = ivTeacherIcon;
    this.ivVip = ivVip;
    this.layoutReviewNone = layoutReviewNone;
    this.llDetailContainer = llDetailContainer;
    this.llTitle = llTitle;
    this.lvReview = lvReview;
    this.peopleRlayout = peopleRlayout;
    this.priceRlayout = priceRlayout;
    this.reviewRlayout = reviewRlayout;
    this.reviewStar = reviewStar;
    this.rlCertificate = rlCertificate;
    this.rootRiew = rootRiew;
    this.studentIconLlayout = studentIconLlayout;
    this.studentRlayout = studentRlayout;
    this.teacherRlayout = teacherRlayout;
    this.titleRlayout = titleRlayout;
    this.tvCertificateIcon = tvCertificateIcon;
    this.tvClassroomAbout = tvClassroomAbout;
    this.tvPeople1 = tvPeople1;
    this.tvPeopleDesc = tvPeopleDesc;
    this.tvPriceNow = tvPriceNow;
    this.tvPriceOld = tvPriceOld;
    this.tvReview1 = tvReview1;
    this.tvReviewMore = tvReviewMore;
    this.tvReviewNum = tvReviewNum;
    this.tvStudent1 = tvStudent1;
    this.tvStudentMore = tvStudentMore;
    this.tvStudentNone = tvStudentNone;
    this.tvStudentNum = tvStudentNum;
    this.tvTeacher1 = tvTeacher1;
    this.tvTeacherDesc = tvTeacherDesc;
    this.tvTeacherName = tvTeacherName;
    this.tvTitle = tvTitle;
    this.tvTitleCertificateIcon = tvTitleCertificateIcon;
    this.tvTitleFull = tvTitleFull;
    this.tvTitleStudentNum = tvTitleStudentNum;
    this.tvVipDesc = tvVipDesc;
    this.vTitleLine = vTitleLine;
    this.vipRlayout = vipRlayout;
    this.webView = webView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent with `attachToParent` false. The root element's layout parameters are
   * then not resolved against any container, and the caller attaches the returned root itself.
   */
  @NonNull
  public static FragmentCourseDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCourseDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given so the inflater can make layout parameters that suit it. `attachToRoot`
    // is false so the result is the inflated scroll view itself, which `bind` casts. Attaching is
    // done on the next lines instead, which calls `addView` on `parent`, so `attachToParent` true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_course_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The caller must pass the root of this layout: a `NestedScrollView` that holds all forty-one
   * looked-up ids. A different root class fails the cast with `ClassCastException`, not the
   * missing-id exception.
   */
  @NonNull
  public static FragmentCourseDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Every step stores its id before the lookup. A `break` then leaves `id` naming the view that
    // was not found, and the throw after the block reads it. The lookups follow a fixed order, so
    // only the first missing id is ever reported.
    missingId: {
      id = R.id.fl_content;
      FrameLayout flContent = ViewBindings.findChildViewById(rootView, id);
      if (flContent == null) {
        break missingId;
      }

      id = R.id.iv_teacher_icon;
      CircularImageView ivTeacherIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivTeacherIcon == null) {
        break missingId;
      }

      id = R.id.iv_vip;
      ImageView ivVip = ViewBindings.findChildViewById(rootView, id);
      if (ivVip == null) {
        break missingId;
      }

      id = R.id.layout_review_none;
      LinearLayout layoutReviewNone = ViewBindings.findChildViewById(rootView, id);
      if (layoutReviewNone == null) {
        break missingId;
      }

      id = R.id.ll_detail_container;
      LinearLayout llDetailContainer = ViewBindings.findChildViewById(rootView, id);
      if (llDetailContainer == null) {
        break missingId;
      }

      id = R.id.llTitle;
      LinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.lv_review;
      // The result is assigned to a `ChildListView` variable. A view with this id but a different
      // class therefore passes the null check only to fail the implicit cast at the assignment.
      ChildListView lvReview = ViewBindings.findChildViewById(rootView, id);
      if (lvReview == null) {
        break missingId;
      }

      id = R.id.people_rlayout;
      RelativeLayout peopleRlayout = ViewBindings.findChildViewById(rootView, id);
      if (peopleRlayout == null) {
        break missingId;
      }

      id = R.id.price_rlayout;
      RelativeLayout priceRlayout = ViewBindings.findChildViewById(rootView, id);
      if (priceRlayout == null) {
        break missingId;
      }

      id = R.id.review_rlayout;
      RelativeLayout reviewRlayout = ViewBindings.findChildViewById(rootView, id);
      if (reviewRlayout == null) {
        break missingId;
      }

      id = R.id.review_star;
      ReviewStarView reviewStar = ViewBindings.findChildViewById(rootView, id);
      if (reviewStar == null) {
        break missingId;
      }

      id = R.id.rlCertificate;
      RelativeLayout rlCertificate = ViewBindings.findChildViewById(rootView, id);
      if (rlCertificate == null) {
        break missingId;
      }

      // No lookup or null check is done here because this id marks the root element, which the
      // cast takes directly. Checking continues after it with the remaining child ids.
      NestedScrollView rootRiew = (NestedScrollView) rootView;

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

      id = R.id.teacher_rlayout;
      RelativeLayout teacherRlayout = ViewBindings.findChildViewById(rootView, id);
      if (teacherRlayout == null) {
        break missingId;
      }

      id = R.id.title_rlayout;
      RelativeLayout titleRlayout = ViewBindings.findChildViewById(rootView, id);
      if (titleRlayout == null) {
        break missingId;
      }

      id = R.id.tv_certificateIcon;
      // The expected class comes from the variable type. This id must resolve to an `RTextView`,
      // not a plain `TextView`, for the assignment to succeed.
      RTextView tvCertificateIcon = ViewBindings.findChildViewById(rootView, id);
      if (tvCertificateIcon == null) {
        break missingId;
      }

      id = R.id.tv_classroom_about;
      TextView tvClassroomAbout = ViewBindings.findChildViewById(rootView, id);
      if (tvClassroomAbout == null) {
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

      id = R.id.tv_price_now;
      TextView tvPriceNow = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceNow == null) {
        break missingId;
      }

      id = R.id.tv_price_old;
      TextView tvPriceOld = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceOld == null) {
        break missingId;
      }

      id = R.id.tv_review1;
      TextView tvReview1 = ViewBindings.findChildViewById(rootView, id);
      if (tvReview1 == null) {
        break missingId;
      }

      id = R.id.tv_review_more;
      TextView tvReviewMore = ViewBindings.findChildViewById(rootView, id);
      if (tvReviewMore == null) {
        break missingId;
      }

      id = R.id.tv_review_num;
      TextView tvReviewNum = ViewBindings.findChildViewById(rootView, id);
      if (tvReviewNum == null) {
        break missingId;
      }

      id = R.id.tv_student1;
      TextView tvStudent1 = ViewBindings.findChildViewById(rootView, id);
      if (tvStudent1 == null) {
        break missingId;
      }

      id = R.id.tv_student_more;
      // The view under this id must be an `ESNewIconView`. A plain `TextView` in the layout would
      // throw at this assignment even though the name suggests text.
      ESNewIconView tvStudentMore = ViewBindings.findChildViewById(rootView, id);
      if (tvStudentMore == null) {
        break missingId;
      }

      id = R.id.tv_student_none;
      TextView tvStudentNone = ViewBindings.findChildViewById(rootView, id);
      if (tvStudentNone == null) {
        break missingId;
      }

      id = R.id.tv_student_num;
      TextView tvStudentNum = ViewBindings.findChildViewById(rootView, id);
      if (tvStudentNum == null) {
        break missingId;
      }

      id = R.id.tv_teacher1;
      TextView tvTeacher1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTeacher1 == null) {
        break missingId;
      }

      id = R.id.tv_teacher_desc;
      TextView tvTeacherDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvTeacherDesc == null) {
        break missingId;
      }

      id = R.id.tv_teacher_name;
      TextView tvTeacherName = ViewBindings.findChildViewById(rootView, id);
      if (tvTeacherName == null) {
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

      id = R.id.tv_title_full;
      ESNewIconView tvTitleFull = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleFull == null) {
        break missingId;
      }

      id = R.id.tv_title_student_num;
      TextView tvTitleStudentNum = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleStudentNum == null) {
        break missingId;
      }

      id = R.id.tv_vip_desc;
      TextView tvVipDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvVipDesc == null) {
        break missingId;
      }

      id = R.id.v_title_line;
      View vTitleLine = ViewBindings.findChildViewById(rootView, id);
      if (vTitleLine == null) {
        break missingId;
      }

      id = R.id.vip_rlayout;
      RelativeLayout vipRlayout = ViewBindings.findChildViewById(rootView, id);
      if (vipRlayout == null) {
        break missingId;
      }

      // This is the last lookup. If every earlier id resolved, reaching the constructor depends
      // only on this `WebView` being present and of the imported package's class.
      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Reached only when no check broke out. The root is cast a second time for the constructor's
      // root parameter, and `rootRiew` passes the same object again in its own slot.
      return new FragmentCourseDetailBinding((NestedScrollView) rootView, flContent, ivTeacherIcon,
          ivVip, layoutReviewNone, llDetailContainer, llTitle, lvReview, peopleRlayout, priceRlayout,
          reviewRlayout, reviewStar, rlCertificate, rootRiew, studentIconLlayout, studentRlayout,
          teacherRlayout, titleRlayout, tvCertificateIcon, tvClassroomAbout, tvPeople1,
          tvPeopleDesc, tvPriceNow, tvPriceOld, tvReview1, tvReviewMore, tvReviewNum, tvStudent1,
          tvStudentMore, tvStudentNone, tvStudentNum, tvTeacher1, tvTeacherDesc, tvTeacherName,
          tvTitle, tvTitleCertificateIcon, tvTitleFull, tvTitleStudentNum, tvVipDesc, vTitleLine,
          vipRlayout, webView);
    }
    // Runs only after a `break`, when `id` holds the unresolved id. `getResourceName` turns it
    // into the full package-qualified resource name used in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
