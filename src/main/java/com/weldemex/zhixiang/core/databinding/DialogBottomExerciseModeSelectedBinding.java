/*
 * Inflates or wraps the dialog_bottom_exercise_mode_selected layout and keeps typed references to
 * its two mode rows, their images and check icons, the close icon and the start text. Both inflate
 * overloads inflate the layout without attaching it, add it to the parent only on request, and
 * pass the root to bind. bind finds each view in a fixed order and reuses the root as the parent
 * field. It builds the binding only if all lookups succeed; otherwise it throws naming the first
 * missing id.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.ui.widget.ESNewIconView;

public final class DialogBottomExerciseModeSelectedBinding implements ViewBinding {
  /**
   * The inflated root, which is the same object that bind stores in parent.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ESNewIconView esivNormalChecked;

  @NonNull
  public final ESNewIconView esivOneQuestionChecked;

  /**
   * Typed ESNewIconView, not ImageView. bind looks it up as that type, so the layout's view under
   * iv_close must be an ESNewIconView.
   */
  @NonNull
  public final ESNewIconView ivClose;

  @NonNull
  public final ImageView ivNormalMode;

  @NonNull
  public final ImageView ivOneQuestionMode;

  @NonNull
  public final LinearLayoutCompat llNormalMode;

  @NonNull
  public final LinearLayoutCompat llOneQuestion;

  /**
   * Not looked up: bind casts the root into this field, so parent and getRoot() are one view.
   */
  @NonNull
  public final LinearLayout parent;

  @NonNull
  public final TextView tvStartTest;

  /**
   * Private, so the only way to get an instance is through bind with every view already found.
   */
  private DialogBottomExerciseModeSelectedBinding(@NonNull LinearLayout rootView,
      @NonNull ESNewIconView esivNormalChecked, @NonNull ESNewIconView esivOneQuestionChecked,
      @NonNull ESNewIconView ivClose, @NonNull ImageView ivNormalMode,
      @NonNull ImageView ivOneQuestionMode, @NonNull LinearLayoutCompat llNormalMode,
      @NonNull LinearLayoutCompat llOneQuestion, @NonNull LinearLayout parent,
      @NonNull TextView tvStartTest) {
    this.rootView = rootView;
    this.esivNormalChecked = esivNormalChecked;
    this.esivOneQuestionChecked = esivOneQuestionChecked;
    this.ivClose = ivClose;
    this.ivNormalMode = ivNormalMode;
    this.ivOneQuestionMode = ivOneQuestionMode;
    this.llNormalMode = llNormalMode;
    this.llOneQuestion = llOneQuestion;
    this.parent = parent;
    this.tvStartTest = tvStartTest;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBottomExerciseModeSelectedBinding inflate(@NonNull LayoutInflater inflater) {
    // With no container, the root gets no parent layout params and stays detached until the caller
    // adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBottomExerciseModeSelectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root, which bind needs. The
    // parent only supplies layout params here.
    View root = inflater.inflate(R.layout.dialog_bottom_exercise_mode_selected, parent, false);
    // Attaching is done by hand. With attachToParent true, a null parent throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomExerciseModeSelectedBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this block, skipping the return, with id left at that
    // view's resource id.
    missingId: {
      id = R.id.esiv_normal_checked;
      ESNewIconView esivNormalChecked = ViewBindings.findChildViewById(rootView, id);
      if (esivNormalChecked == null) {
        break missingId;
      }

      id = R.id.esiv_one_question_checked;
      ESNewIconView esivOneQuestionChecked = ViewBindings.findChildViewById(rootView, id);
      if (esivOneQuestionChecked == null) {
        break missingId;
      }

      id = R.id.iv_close;
      // findChildViewById's generic result is cast to the declared type at this assignment. A view
      // of another class under iv_close throws ClassCastException rather than leading to the
      // missing-view error.
      ESNewIconView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_normal_mode;
      ImageView ivNormalMode = ViewBindings.findChildViewById(rootView, id);
      if (ivNormalMode == null) {
        break missingId;
      }

      id = R.id.iv_one_question_mode;
      ImageView ivOneQuestionMode = ViewBindings.findChildViewById(rootView, id);
      if (ivOneQuestionMode == null) {
        break missingId;
      }

      id = R.id.ll_normal_mode;
      LinearLayoutCompat llNormalMode = ViewBindings.findChildViewById(rootView, id);
      if (llNormalMode == null) {
        break missingId;
      }

      id = R.id.ll_one_question;
      LinearLayoutCompat llOneQuestion = ViewBindings.findChildViewById(rootView, id);
      if (llOneQuestion == null) {
        break missingId;
      }

      // Cast here, between lookups. A root that is not a LinearLayout throws ClassCastException
      // before tv_start_test is checked.
      LinearLayout parent = (LinearLayout) rootView;

      id = R.id.tv_start_test;
      TextView tvStartTest = ViewBindings.findChildViewById(rootView, id);
      if (tvStartTest == null) {
        break missingId;
      }

      return new DialogBottomExerciseModeSelectedBinding((LinearLayout) rootView, esivNormalChecked,
          esivOneQuestionChecked, ivClose, ivNormalMode, ivOneQuestionMode, llNormalMode,
          llOneQuestion, parent, tvStartTest);
    }
    // For example, if ll_normal_mode is missing, the earlier lookups succeed, id stops at
    // R.id.ll_normal_mode, and the exception message carries that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
