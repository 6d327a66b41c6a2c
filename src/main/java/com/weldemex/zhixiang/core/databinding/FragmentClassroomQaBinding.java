/*
 * Exposes the views of the fragment_classroom_qa layout: an empty-state text, a not-logged-in
 * text, a RecyclerView list and the SwipeRefreshLayout root. inflate builds the tree and passes
 * its root to bind, which finds three children by id, throws at the first one missing, and uses
 * the root itself as swipeRefresh.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.zhixiang.core.R;

public final class FragmentClassroomQaBinding implements ViewBinding {
  /**
   * Same object as swipeRefresh, so getRoot and that field are interchangeable.
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final TextView llDiscussEmpty;

  @NonNull
  public final TextView llNoLogin;

  @NonNull
  public final RecyclerView lvDiscuss;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  private FragmentClassroomQaBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull TextView llDiscussEmpty, @NonNull TextView llNoLogin, @NonNull RecyclerView lvDiscuss,
      @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.llDiscussEmpty = llDiscussEmpty;
    this.llNoLogin = llNoLogin;
    this.lvDiscuss = lvDiscuss;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentClassroomQaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentClassroomQaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching and makes it return the inflated root; parent, if
    // given, only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_classroom_qa, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentClassroomQaBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out with id set to the missing view's id; e.g. a missing lv_discuss
    // leaves id at R.id.lv_discuss.
    missingId: {
      id = R.id.ll_discuss_empty;
      TextView llDiscussEmpty = ViewBindings.findChildViewById(rootView, id);
      if (llDiscussEmpty == null) {
        break missingId;
      }

      id = R.id.ll_no_login;
      TextView llNoLogin = ViewBindings.findChildViewById(rootView, id);
      if (llNoLogin == null) {
        break missingId;
      }

      id = R.id.lv_discuss;
      RecyclerView lvDiscuss = ViewBindings.findChildViewById(rootView, id);
      if (lvDiscuss == null) {
        break missingId;
      }

      // Taken from the root with no lookup, so id is not changed; the cast throws if the root is
      // not a SwipeRefreshLayout.
      SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) rootView;

      return new FragmentClassroomQaBinding((SwipeRefreshLayout) rootView, llDiscussEmpty,
          llNoLogin, lvDiscuss, swipeRefresh);
    }
    // Resolves the missing id to its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
