/*
 * Exposes the exercise bottom-menu dialog's two buttons, a relative layout and a close label as
 * typed fields. The inflate overloads create the view tree from the layout and delegate to bind.
 * bind finds the four ids in sequence, stops at the first miss with a NullPointerException naming
 * it, and otherwise builds the immutable binding around the LinearLayout root.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.zhixiang.core.R;

/**
 * Typed references to the views of R.layout.dialog_item_bank_exercise_bottom_menu.
 */
public final class DialogItemBankExerciseBottomMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The lookup result is cast to Button, so the view with btn_course_menu_info must be a Button or
   * a subclass.
   */
  @NonNull
  public final Button btnCourseMenuInfo;

  @NonNull
  public final Button btnCourseMenuRate;

  /**
   * The relative layout is kept as its own field. It is found by searching the root's subtree, so
   * the two buttons are found whether or not they sit inside it.
   */
  @NonNull
  public final RelativeLayout rlBottomMenuLayout;

  @NonNull
  public final TextView tvCloseMenu;

  private DialogItemBankExerciseBottomMenuBinding(@NonNull LinearLayout rootView, @NonNull Button btnCourseMenuInfo, @NonNull Button btnCourseMenuRate, @NonNull RelativeLayout rlBottomMenuLayout, @NonNull TextView tvCloseMenu) {
    this.rootView = rootView;
    this.btnCourseMenuInfo = btnCourseMenuInfo;
    this.btnCourseMenuRate = btnCourseMenuRate;
    this.rlBottomMenuLayout = rlBottomMenuLayout;
    this.tvCloseMenu = tvCloseMenu;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogItemBankExerciseBottomMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogItemBankExerciseBottomMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here. When attachToParent is true the root is added explicitly
    // afterwards, and with a null parent that call fails.
    View root = inflater.inflate(R.layout.dialog_item_bank_exercise_bottom_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogItemBankExerciseBottomMenuBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order is btn_course_menu_info, btn_course_menu_rate, rl_bottom_menu_layout,
    // tv_close_menu. If only tv_close_menu is absent, the first three succeed and the message
    // names tv_close_menu.
    missingId: {
      id = R.id.btn_course_menu_info;
      Button btnCourseMenuInfo = ViewBindings.findChildViewById(rootView, id);
      if (btnCourseMenuInfo == null) {
        break missingId;
      }

      id = R.id.btn_course_menu_rate;
      Button btnCourseMenuRate = ViewBindings.findChildViewById(rootView, id);
      if (btnCourseMenuRate == null) {
        break missingId;
      }

      id = R.id.rl_bottom_menu_layout;
      RelativeLayout rlBottomMenuLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlBottomMenuLayout == null) {
        break missingId;
      }

      id = R.id.tv_close_menu;
      TextView tvCloseMenu = ViewBindings.findChildViewById(rootView, id);
      if (tvCloseMenu == null) {
        break missingId;
      }

      // This is reached only after all four lookups pass. The root is cast to LinearLayout.
      return new DialogItemBankExerciseBottomMenuBinding((LinearLayout) rootView, btnCourseMenuInfo, btnCourseMenuRate, rlBottomMenuLayout, tvCloseMenu);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
