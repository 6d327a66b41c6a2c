/*
 * Binds the item bank list dialog layout: a RelativeLayout root with a close icon, an exit
 * container and a RecyclerView, all required. inflate builds the tree from
 * R.layout.fragment_item_bank_bind_list_dialog and passes it to bind. bind looks up the three ids
 * in declaration order and stores the results in final public fields. The first id not found ends
 * construction with a NullPointerException naming that id, so a binding never holds a null view.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.ui.widget.ESNewIconView;
import com.noober.background.view.BLLinearLayout;

public final class FragmentItemBankBindListDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ESNewIconView ivClose;

  @NonNull
  public final BLLinearLayout llExit;

  @NonNull
  public final RecyclerView rvItemBankList;

  private FragmentItemBankBindListDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull ESNewIconView ivClose, @NonNull BLLinearLayout llExit,
      @NonNull RecyclerView rvItemBankList) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.llExit = llExit;
    this.rvItemBankList = rvItemBankList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentItemBankBindListDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent leaves the root without parent-derived layout params; callers that
    // need them use the three-argument form.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentItemBankBindListDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_item_bank_bind_list_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentItemBankBindListDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // The lookups run in the order iv_close, ll_exit, rv_item_bank_list. If the first two are
    // found but the list is not, id is R.id.rv_item_bank_list when control breaks out to the
    // throw.
    missingId: {
      id = R.id.iv_close;
      ESNewIconView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ll_exit;
      BLLinearLayout llExit = ViewBindings.findChildViewById(rootView, id);
      if (llExit == null) {
        break missingId;
      }

      id = R.id.rv_item_bank_list;
      RecyclerView rvItemBankList = ViewBindings.findChildViewById(rootView, id);
      if (rvItemBankList == null) {
        break missingId;
      }

      return new FragmentItemBankBindListDialogBinding((RelativeLayout) rootView, ivClose, llExit,
          rvItemBankList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
