/*
 * Gives typed access to six required child views of mixed widget types in the item_mobile_field
 * layout. inflate feeds the inflated root into bind, which resolves every child by id and
 * constructs the binding only if none is missing. getRoot then returns the LinearLayout root.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.zhixiang.core.R;

/**
 * Typed references to the views of R.layout.item_mobile_field.
 */
public final class ItemMobileFieldBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etSmsValidate;

  @NonNull
  public final EditText etValue;

  @NonNull
  public final RelativeLayout rlValidateCode;

  @NonNull
  public final TextView tvErrorInfo;

  @NonNull
  public final TextView tvGetCode;

  @NonNull
  public final View vErrorLine;

  /**
   * Only bind calls this, after each lookup returned non-null, so every public field is set and
   * non-null.
   */
  private ItemMobileFieldBinding(@NonNull LinearLayout rootView, @NonNull EditText etSmsValidate, @NonNull EditText etValue, @NonNull RelativeLayout rlValidateCode, @NonNull TextView tvErrorInfo, @NonNull TextView tvGetCode, @NonNull View vErrorLine) {
    this.rootView = rootView;
    this.etSmsValidate = etSmsValidate;
    this.etValue = etValue;
    this.rlValidateCode = rlValidateCode;
    this.tvErrorInfo = tvErrorInfo;
    this.tvGetCode = tvGetCode;
    this.vErrorLine = vErrorLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMobileFieldBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing no parent and false; the caller must attach the result.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMobileFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only for layout params. Attaching is left to the addView below so that bind
    // always receives the item's own root.
    View root = inflater.inflate(R.layout.item_mobile_field, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMobileFieldBinding bind(@NonNull View rootView) {
    int id;
    // Each of the six lookups records its id first. The first null result breaks out here and
    // skips the constructor, so a partly found layout never yields a binding.
    missingId: {
      id = R.id.et_sms_validate;
      EditText etSmsValidate = ViewBindings.findChildViewById(rootView, id);
      if (etSmsValidate == null) {
        break missingId;
      }

      id = R.id.et_value;
      EditText etValue = ViewBindings.findChildViewById(rootView, id);
      if (etValue == null) {
        break missingId;
      }

      id = R.id.rl_validate_code;
      RelativeLayout rlValidateCode = ViewBindings.findChildViewById(rootView, id);
      if (rlValidateCode == null) {
        break missingId;
      }

      id = R.id.tv_error_info;
      TextView tvErrorInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorInfo == null) {
        break missingId;
      }

      id = R.id.tv_get_code;
      TextView tvGetCode = ViewBindings.findChildViewById(rootView, id);
      if (tvGetCode == null) {
        break missingId;
      }

      id = R.id.v_error_line;
      View vErrorLine = ViewBindings.findChildViewById(rootView, id);
      if (vErrorLine == null) {
        break missingId;
      }

      return new ItemMobileFieldBinding((LinearLayout) rootView, etSmsValidate, etValue, rlValidateCode, tvErrorInfo, tvGetCode, vErrorLine);
    }
    // Reached only through break. id holds the missing view's id, which getResourceName turns into
    // a readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
