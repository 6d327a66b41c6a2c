/*
 * Binds the item bank list layout, whose LinearLayout root holds one required RecyclerView.
 * inflate creates the tree from R.layout.fragment_item_bank_bind_list and delegates to bind. bind
 * finds the list by id, casts the root, and fails with a NullPointerException naming the id if the
 * list is absent.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.zhixiang.core.R;

public final class FragmentItemBankBindListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvItemBankList;

  private FragmentItemBankBindListBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvItemBankList) {
    this.rootView = rootView;
    this.rvItemBankList = rvItemBankList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentItemBankBindListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentItemBankBindListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so inflate returns the layout root, and the parent only supplies
    // layout params. A true attachToParent needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_item_bank_bind_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentItemBankBindListBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.rv_item_bank_list;
      RecyclerView rvItemBankList = ViewBindings.findChildViewById(rootView, id);
      if (rvItemBankList == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new FragmentItemBankBindListBinding((LinearLayout) rootView, rvItemBankList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
