/*
 * Wraps the activity_item_bank_list layout, whose one required child is a RecyclerView, as a typed
 * binding. inflate builds the layout and calls bind, which looks up that view by id and either
 * builds the binding or throws with the id's resource name.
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

public final class ActivityItemBankListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvItemBankList;

  /**
   * Reached only from bind, after the RecyclerView lookup succeeds.
   */
  private ActivityItemBankListBinding(@NonNull LinearLayout rootView,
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
  public static ActivityItemBankListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityItemBankListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params; attaching is left to the flag check that follows.
    View root = inflater.inflate(R.layout.activity_item_bank_list, parent, false);
    // Needs a non-null parent when true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityItemBankListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is set before the lookup so the error message can name it.
      id = R.id.rv_item_bank_list;
      RecyclerView rvItemBankList = ViewBindings.findChildViewById(rootView, id);
      if (rvItemBankList == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout.
      return new ActivityItemBankListBinding((LinearLayout) rootView, rvItemBankList);
    }
    // Only a failed lookup reaches here, and then the message ends with id/rv_item_bank_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
