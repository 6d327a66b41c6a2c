/*
 * Wraps activity_register8235, whose only bound child is the view with id layout_common_num. bind
 * finds that view and passes it to ActivityRegisterBinding.bind, so the result holds a nested
 * binding rather than a plain view. inflate creates the tree and routes it through the same bind.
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

/**
 * Typed references to the views of R.layout.activity_register8235.
 */
public final class ActivityRegister8235Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds a binding for the included subtree rather than a View, so that subtree's widgets are
   * reached through this field.
   */
  @NonNull
  public final ActivityRegisterBinding layoutCommonNum;

  private ActivityRegister8235Binding(@NonNull LinearLayout rootView, @NonNull ActivityRegisterBinding layoutCommonNum) {
    this.rootView = rootView;
    this.layoutCommonNum = layoutCommonNum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegister8235Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegister8235Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_register8235, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegister8235Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Only the include's own id is checked here. Everything inside it is left to
      // ActivityRegisterBinding.bind in the next step.
      id = R.id.layout_common_num;
      View layoutCommonNum = ViewBindings.findChildViewById(rootView, id);
      if (layoutCommonNum == null) {
        break missingId;
      }
      // Runs only after the null check above, so ActivityRegisterBinding.bind never receives null
      // from this call.
      ActivityRegisterBinding binding_layoutCommonNum = ActivityRegisterBinding.bind(layoutCommonNum);

      return new ActivityRegister8235Binding((LinearLayout) rootView, binding_layoutCommonNum);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
