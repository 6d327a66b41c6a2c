/*
 * Gives typed access to the field-name text view and the tvSelectValue view of the
 * item_select_field layout. tvSelectValue is typed as EditText, so the layout view with id
 * tv_select_value must be an EditText or a subclass. inflate hands the new root to bind, which
 * finds both children and builds the binding.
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
 * Typed references to the views of R.layout.item_select_field.
 */
public final class ItemSelectFieldBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvFieldName;

  @NonNull
  public final EditText tvSelectValue;

  private ItemSelectFieldBinding(@NonNull LinearLayout rootView, @NonNull TextView tvFieldName, @NonNull EditText tvSelectValue) {
    this.rootView = rootView;
    this.tvFieldName = tvFieldName;
    this.tvSelectValue = tvSelectValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectFieldBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the caller is responsible for placing the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is fixed to false so the inflater returns the item root for bind; the optional
    // addView below does the attaching.
    View root = inflater.inflate(R.layout.item_select_field, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectFieldBinding bind(@NonNull View rootView) {
    int id;
    // tv_field_name is checked before tv_select_value, so if both are absent the error names
    // tv_field_name.
    missingId: {
      id = R.id.tv_field_name;
      TextView tvFieldName = ViewBindings.findChildViewById(rootView, id);
      if (tvFieldName == null) {
        break missingId;
      }

      id = R.id.tv_select_value;
      EditText tvSelectValue = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectValue == null) {
        break missingId;
      }

      return new ItemSelectFieldBinding((LinearLayout) rootView, tvFieldName, tvSelectValue);
    }
    // Reached only by break, with id holding the first missing view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
