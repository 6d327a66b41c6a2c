/*
 * Binds the homework card dialog layout: a RelativeLayout root with a title, a GridView, a submit
 * button and a home icon. inflate builds the tree from R.layout.hw_dialog_card and hands it to
 * bind. bind finds all four children by id in order, and a missing one ends construction with a
 * NullPointerException naming its id.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.ui.widget.WeldeMexButton;

public final class HwDialogCardBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView homeworkTitle;

  @NonNull
  public final GridView hwCardGridview;

  @NonNull
  public final WeldeMexButton hwCardSubmit;

  @NonNull
  public final ImageView hwHome;

  private HwDialogCardBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView homeworkTitle, @NonNull GridView hwCardGridview,
      @NonNull WeldeMexButton hwCardSubmit, @NonNull ImageView hwHome) {
    this.rootView = rootView;
    this.homeworkTitle = homeworkTitle;
    this.hwCardGridview = hwCardGridview;
    this.hwCardSubmit = hwCardSubmit;
    this.hwHome = hwHome;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HwDialogCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attach, so the returned root has no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HwDialogCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the root view itself is returned. Attaching is done manually, which
    // requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.hw_dialog_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HwDialogCardBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // If homework_title and hw_card_gridview are found but hw_card_submit is not, control breaks
    // out with id set to R.id.hw_card_submit, and hw_home is never searched.
    missingId: {
      id = R.id.homework_title;
      TextView homeworkTitle = ViewBindings.findChildViewById(rootView, id);
      if (homeworkTitle == null) {
        break missingId;
      }

      id = R.id.hw_card_gridview;
      GridView hwCardGridview = ViewBindings.findChildViewById(rootView, id);
      if (hwCardGridview == null) {
        break missingId;
      }

      id = R.id.hw_card_submit;
      WeldeMexButton hwCardSubmit = ViewBindings.findChildViewById(rootView, id);
      if (hwCardSubmit == null) {
        break missingId;
      }

      id = R.id.hw_home;
      ImageView hwHome = ViewBindings.findChildViewById(rootView, id);
      if (hwHome == null) {
        break missingId;
      }

      return new HwDialogCardBinding((RelativeLayout) rootView, homeworkTitle, hwCardGridview,
          hwCardSubmit, hwHome);
    }
    // getResourceName turns the failing int id into its readable resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
