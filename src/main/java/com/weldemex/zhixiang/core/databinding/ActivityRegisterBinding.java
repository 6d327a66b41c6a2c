/*
 * Gives typed access to the views of the activity_register layout: a text field, an included
 * toolbar, a container, two ESLoginTextSwitch views and an ESConfirmButton. Either inflate
 * overload inflates the layout and calls bind, which can also take a root inflated elsewhere. bind
 * checks six ids in order and turns the toolbar include into an IncludeToolbarViewBinding. It
 * builds the binding only when all six views are found. Otherwise the first missing id is reported
 * in a NullPointerException.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.ui.user.login.widget.ESLoginTextSwitch;
import com.weldemex.zhixiang.core.ui.widget.ESClearEditText;
import com.weldemex.zhixiang.core.ui.widget.ESConfirmButton;

public final class ActivityRegisterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ESClearEditText etPhoneNum;

  /**
   * The included toolbar's binding, found under the layout_toolbar id rather than toolbar.
   */
  @NonNull
  public final IncludeToolbarViewBinding layoutToolbar;

  @NonNull
  public final LinearLayout llRegType;

  @NonNull
  public final ESLoginTextSwitch ltsMailReg;

  @NonNull
  public final ESLoginTextSwitch ltsPhoneReg;

  @NonNull
  public final ESConfirmButton tvNext;

  private ActivityRegisterBinding(@NonNull LinearLayout rootView,
      @NonNull ESClearEditText etPhoneNum, @NonNull IncludeToolbarViewBinding layoutToolbar,
      @NonNull LinearLayout llRegType, @NonNull ESLoginTextSwitch ltsMailReg,
      @NonNull ESLoginTextSwitch ltsPhoneReg, @NonNull ESConfirmButton tvNext) {
    this.rootView = rootView;
    this.etPhoneNum = etPhoneNum;
    this.layoutToolbar = layoutToolbar;
    this.llRegType = llRegType;
    this.ltsMailReg = ltsMailReg;
    this.ltsPhoneReg = ltsPhoneReg;
    this.tvNext = tvNext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, leaving placement of getRoot() to the caller.
   */
  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater. The root is added with addView below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    // With ids checked in this order, a layout lacking both et_phone_num and tv_next reports only
    // et_phone_num.
    missingId: {
      id = R.id.et_phone_num;
      ESClearEditText etPhoneNum = ViewBindings.findChildViewById(rootView, id);
      if (etPhoneNum == null) {
        break missingId;
      }

      id = R.id.layout_toolbar;
      View layoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolbar == null) {
        break missingId;
      }
      // The nested binding is created right after its root is found, before any later lookup.
      IncludeToolbarViewBinding binding_layoutToolbar = IncludeToolbarViewBinding.bind(layoutToolbar);

      id = R.id.ll_reg_type;
      LinearLayout llRegType = ViewBindings.findChildViewById(rootView, id);
      if (llRegType == null) {
        break missingId;
      }

      id = R.id.lts_mail_reg;
      ESLoginTextSwitch ltsMailReg = ViewBindings.findChildViewById(rootView, id);
      if (ltsMailReg == null) {
        break missingId;
      }

      id = R.id.lts_phone_reg;
      ESLoginTextSwitch ltsPhoneReg = ViewBindings.findChildViewById(rootView, id);
      if (ltsPhoneReg == null) {
        break missingId;
      }

      id = R.id.tv_next;
      ESConfirmButton tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new ActivityRegisterBinding((LinearLayout) rootView, etPhoneNum, binding_layoutToolbar,
          llRegType, ltsMailReg, ltsPhoneReg, tvNext);
    }
    // id still holds the last value assigned before the break, which is the first view not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
