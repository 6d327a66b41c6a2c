/*
 * Wraps the view_status layout in a holder for an action button, an image, two labels and the
 * LinearLayout root. The root also doubles as llContent. inflate creates the tree and bind
 * resolves each child once in a fixed order. Any absent child aborts binding with an exception
 * naming its ID.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.zhixiang.core.R;

public final class ViewStatusBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnAction;

  @NonNull
  public final ImageView ivContent;

  /**
   * The same object as getRoot(), not a separate nested layout.
   */
  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvProceed;

  private ViewStatusBinding(@NonNull LinearLayout rootView, @NonNull AppCompatButton btnAction,
      @NonNull ImageView ivContent, @NonNull LinearLayout llContent,
      @NonNull TextView tvContent, @NonNull TextView tvProceed) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.ivContent = ivContent;
    this.llContent = llContent;
    this.tvContent = tvContent;
    this.tvProceed = tvProceed;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the view afterwards, so bind receives the layout's root.
    // attachToParent true with a null parent throws.
    View root = inflater.inflate(R.layout.view_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewStatusBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      // Lookups go btnAction, ivContent, tvContent, tv_proceed. If btnAction and tvContent are
      // both absent, only btnAction is reported.
      id = R.id.btnAction;
      AppCompatButton btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.ivContent;
      ImageView ivContent = ViewBindings.findChildViewById(rootView, id);
      if (ivContent == null) {
        break missingId;
      }

      // Taken from the root by cast rather than by lookup, because findChildViewById searches only
      // below the root and would not match the root's own ID.
      LinearLayout llContent = (LinearLayout) rootView;

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_proceed;
      TextView tvProceed = ViewBindings.findChildViewById(rootView, id);
      if (tvProceed == null) {
        break missingId;
      }

      // The root is cast twice, once as rootView and once as llContent. Both casts need it to be a
      // LinearLayout.
      return new ViewStatusBinding((LinearLayout) rootView, btnAction, ivContent, llContent,
          tvContent, tvProceed);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
