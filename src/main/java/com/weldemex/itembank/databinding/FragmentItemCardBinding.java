/*
 * Binds an item-card layout whose RelativeLayout root is itself the card, so rootView and
 * flItemCard refer to the same object. bind looks up only progress_bar by ID. If progress_bar is
 * missing, bind throws a NullPointerException with its resource name.
 */
package com.weldemex.itembank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.itembank.R;

public final class FragmentItemCardBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout flItemCard;

  @NonNull
  public final ProgressBar progressBar;

  private FragmentItemCardBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout flItemCard, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.flItemCard = flItemCard;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentItemCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent cannot be null, since addView is called on it.
   */
  @NonNull
  public static FragmentItemCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_item_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentItemCardBinding bind(@NonNull View rootView) {
    // The root view itself is the item card layout.
    RelativeLayout fl_item_card = (RelativeLayout) rootView;

    int id;
    // progress_bar is the only lookup, so a failure can only ever report that ID.
    missingId: {
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Both RelativeLayout arguments are the same root object.
      return new FragmentItemCardBinding((RelativeLayout) rootView, fl_item_card, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
