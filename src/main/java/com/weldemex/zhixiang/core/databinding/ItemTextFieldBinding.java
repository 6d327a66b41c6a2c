/*
 * Gives typed access to a field-name TextView and an EditText value inside the item_text_field
 * layout, rooted at a LinearLayout. Both inflate overloads come down to one inflation followed by
 * bind. bind returns a binding only if both views are found and otherwise throws a
 * NullPointerException with the missing id's resource name.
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
 * Typed references to the views of R.layout.item_text_field.
 */
public final class ItemTextFieldBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvFieldName;

  @NonNull
  public final EditText etValue;

  /**
   * Reached only from bind with both views found, so neither field is ever null.
   */
  private ItemTextFieldBinding(@NonNull LinearLayout rootView, @NonNull TextView tvFieldName, @NonNull EditText etValue) {
    this.rootView = rootView;
    this.tvFieldName = tvFieldName;
    this.etValue = etValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTextFieldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTextFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so the inflater returns the item root. Attaching, if requested, is
    // done by addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_text_field, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTextFieldBinding bind(@NonNull View rootView) {
    int id;
    // The first null lookup breaks out here; since id is set before each lookup, it names that
    // view.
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

      return new ItemTextFieldBinding((LinearLayout) rootView, tvFieldName, etValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
