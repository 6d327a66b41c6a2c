/*
 * Gives typed access to a field-name TextView, an EditText value and an error TextView inside the
 * item_varchar_field layout. Every inflate path ends in bind, which locates the three children by
 * id and constructs the binding only when all are present. getRoot returns the LinearLayout root
 * that bind was given.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.zhixiang.core.R;

/**
 * Typed references to the views of R.layout.item_varchar_field.
 */
public final class ItemVarcharFieldBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvFieldName;

  @NonNull
  public final EditText etValue;

  @NonNull
  public final TextView tvErrorInfo;

  /**
   * Private, and bind is its sole caller, so the three child fields always hold views that were
   * found.
   */
  private ItemVarcharFieldBinding(@NonNull LinearLayout rootView, @NonNull TextView tvFieldName, @NonNull EditText etValue, @NonNull TextView tvErrorInfo) {
    this.rootView = rootView;
    this.tvFieldName = tvFieldName;
    this.etValue = etValue;
    this.tvErrorInfo = tvErrorInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVarcharFieldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVarcharFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that bind gets the item root. Parent only provides layout
    // params unless addView attaches the root below.
    View root = inflater.inflate(R.layout.item_varchar_field, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVarcharFieldBinding bind(@NonNull View rootView) {
    int id;
    // The order is tv_field_name, et_value, tv_error_info; the first one missing breaks out and is
    // the one reported.
    missingId: {
      id = R.id.tv_field_name;
      TextView tvFieldName = ViewBindings.findChildViewById(rootView, id);
      if (tvFieldName == null) {
        break missingId;
      }

      id = R.id.et_value;
      EditText etValue = ViewBindings.findChildViewById(rootView, id);
      if (etValue == null) {
        break missingId;
      }

      id = R.id.tv_error_info;
      TextView tvErrorInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorInfo == null) {
        break missingId;
      }

      return new ItemVarcharFieldBinding((LinearLayout) rootView, tvFieldName, etValue, tvErrorInfo);
    }
    // getResourceName turns the int kept in id into a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
