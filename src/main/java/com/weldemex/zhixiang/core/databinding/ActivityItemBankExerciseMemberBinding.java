/*
 * Exposes the RecyclerView rvMembers of activity_item_bank_exercise_member alongside its
 * LinearLayout root. inflate creates the tree and optionally adds it to a parent. bind then
 * resolves the single required child or throws.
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

/**
 * Typed references to the views of R.layout.activity_item_bank_exercise_member.
 */
public final class ActivityItemBankExerciseMemberBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvMembers;

  private ActivityItemBankExerciseMemberBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvMembers) {
    this.rootView = rootView;
    this.rvMembers = rvMembers;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityItemBankExerciseMemberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityItemBankExerciseMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false here even when attachToParent is true, because addView below does the
    // attaching. Otherwise inflate would return the parent instead of this layout's root, and bind
    // would be handed the wrong view.
    View root = inflater.inflate(R.layout.activity_item_bank_exercise_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityItemBankExerciseMemberBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rv_members;
      RecyclerView rvMembers = ViewBindings.findChildViewById(rootView, id);
      if (rvMembers == null) {
        break missingId;
      }

      return new ActivityItemBankExerciseMemberBinding((LinearLayout) rootView, rvMembers);
    }
    // getResourceName turns the numeric id into its full resource name so the message is readable.
    // The thrown type is NullPointerException rather than a holder with a null field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
