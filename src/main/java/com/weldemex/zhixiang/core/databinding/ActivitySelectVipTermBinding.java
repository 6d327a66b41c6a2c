/*
 * Binds activity_select_vip_term: a MyToolBar, a name TextView, a terms RecyclerView and a confirm
 * TextView under a LinearLayout root. inflate builds the tree and passes it to bind. bind resolves
 * the four ids in order and returns an immutable holder, or throws with the name of the first id
 * it could not find.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.ui.widget.MyToolBar;

/**
 * Typed references to the views of R.layout.activity_select_vip_term.
 */
public final class ActivitySelectVipTermBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MyToolBar toolBar;

  @NonNull
  public final TextView tvVipName;

  /**
   * Only the view is found here. Adapter and layout manager are left to the caller, and items stay
   * hidden until a layout manager is set.
   */
  @NonNull
  public final RecyclerView rvTerms;

  @NonNull
  public final TextView tvConfirm;

  /**
   * tvVipName and tvConfirm share a type, so the compiler would not catch them being swapped at
   * the call in bind. Keep that call in this parameter order.
   */
  private ActivitySelectVipTermBinding(@NonNull LinearLayout rootView, @NonNull MyToolBar toolBar, @NonNull TextView tvVipName, @NonNull RecyclerView rvTerms, @NonNull TextView tvConfirm) {
    this.rootView = rootView;
    this.toolBar = toolBar;
    this.tvVipName = tvVipName;
    this.rvTerms = rvTerms;
    this.tvConfirm = tvConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectVipTermBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectVipTermBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_select_vip_term, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectVipTermBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookups run toolBar, tv_vip_name, rv_terms, then tv_confirm. If the layout had only
      // toolBar, the break after tv_vip_name reports tv_vip_name and nothing later is tried.
      id = R.id.toolBar;
      MyToolBar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.tv_vip_name;
      TextView tvVipName = ViewBindings.findChildViewById(rootView, id);
      if (tvVipName == null) {
        break missingId;
      }

      id = R.id.rv_terms;
      RecyclerView rvTerms = ViewBindings.findChildViewById(rootView, id);
      if (rvTerms == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null. The root must be a LinearLayout, or the
      // cast throws ClassCastException.
      return new ActivitySelectVipTermBinding((LinearLayout) rootView, toolBar, tvVipName, rvTerms, tvConfirm);
    }
    // Maps the id of the failing lookup to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
