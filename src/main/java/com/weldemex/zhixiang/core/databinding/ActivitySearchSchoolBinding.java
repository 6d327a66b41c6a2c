/*
 * Binds activity_search_school: a MyToolBar, a search EditText, a search TextView and two
 * ListViews under a LinearLayout root. inflate creates the tree and passes it to bind. bind checks
 * the five ids in a fixed order and returns a holder only when all five are found; otherwise it
 * throws with the name of the first missing id.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.ui.widget.MyToolBar;

/**
 * Typed references to the views of R.layout.activity_search_school.
 */
public final class ActivitySearchSchoolBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MyToolBar toolBar;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final TextView tvSearch;

  @NonNull
  public final ListView lvResult;

  @NonNull
  public final ListView lvHistory;

  /**
   * lvResult and lvHistory share a type, so swapping them in the call at the end of bind would
   * still compile. The argument order there must match this parameter order.
   */
  private ActivitySearchSchoolBinding(@NonNull LinearLayout rootView, @NonNull MyToolBar toolBar, @NonNull EditText etSearch, @NonNull TextView tvSearch, @NonNull ListView lvResult, @NonNull ListView lvHistory) {
    this.rootView = rootView;
    this.toolBar = toolBar;
    this.etSearch = etSearch;
    this.tvSearch = tvSearch;
    this.lvResult = lvResult;
    this.lvHistory = lvHistory;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchSchoolBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: with no parent, the root's layout parameters are not resolved against
    // any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchSchoolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_search_school, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchSchoolBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // R.id.toolBar is shared with other layouts. The lookup is scoped to this rootView, so a
      // toolbar elsewhere in the window is not picked up.
      id = R.id.toolBar;
      MyToolBar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.et_search;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.tv_search;
      TextView tvSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvSearch == null) {
        break missingId;
      }

      id = R.id.lv_result;
      ListView lvResult = ViewBindings.findChildViewById(rootView, id);
      if (lvResult == null) {
        break missingId;
      }

      // lv_history is the last check, so bind returns only when all five views exist. If only
      // lv_history were missing, the message would name it.
      id = R.id.lv_history;
      ListView lvHistory = ViewBindings.findChildViewById(rootView, id);
      if (lvHistory == null) {
        break missingId;
      }

      // Casts the root to LinearLayout and passes the views in constructor order. A root of
      // another type throws ClassCastException.
      return new ActivitySearchSchoolBinding((LinearLayout) rootView, toolBar, etSearch, tvSearch, lvResult, lvHistory);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
