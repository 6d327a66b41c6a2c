/*
 * Wraps the LinearLayout root of fragment_item_bank_exercises_study_gamma with two RecyclerViews
 * and a SmartRefreshLayout found beneath it. inflate produces the view tree and passes it to bind,
 * which resolves the three children in order and throws on the first one absent, so an instance
 * always carries all three.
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

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.weldemex.zhixiang.core.R;

/**
 * Typed references to the views of R.layout.fragment_item_bank_exercises_study_gamma.
 */
public final class FragmentItemBankExercisesStudyGammaBinding implements ViewBinding {
  /**
   * Private and returned by getRoot as a LinearLayout, the type bind casts it to.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvHeader;

  @NonNull
  public final RecyclerView rvTasks;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  private FragmentItemBankExercisesStudyGammaBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvHeader, @NonNull RecyclerView rvTasks,
      @NonNull SmartRefreshLayout smartRefreshLayout) {
    this.rootView = rootView;
    this.rvHeader = rvHeader;
    this.rvTasks = rvTasks;
    this.smartRefreshLayout = smartRefreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentItemBankExercisesStudyGammaBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent no layout params are created for the root, so its layout_ attributes from
    // the XML are not applied until it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentItemBankExercisesStudyGammaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false lets the parent supply layout params only; the addView below
    // does the attaching. attachToParent true with a null parent throws NullPointerException
    // there.
    View root = inflater.inflate(R.layout.fragment_item_bank_exercises_study_gamma, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentItemBankExercisesStudyGammaBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so on break it names the first absent view. If rv_header is
    // found and rv_tasks is not, id stays R.id.rv_tasks and the SmartRefreshLayout is never
    // searched.
    missingId: {
      id = R.id.rv_header;
      RecyclerView rvHeader = ViewBindings.findChildViewById(rootView, id);
      if (rvHeader == null) {
        break missingId;
      }

      id = R.id.rv_tasks;
      RecyclerView rvTasks = ViewBindings.findChildViewById(rootView, id);
      if (rvTasks == null) {
        break missingId;
      }

      // Checked last, so when a RecyclerView and this view are both absent the message reports the
      // RecyclerView.
      id = R.id.smartRefreshLayout;
      SmartRefreshLayout smartRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (smartRefreshLayout == null) {
        break missingId;
      }

      // Requires the layout's root to be a LinearLayout; any other class throws
      // ClassCastException.
      return new FragmentItemBankExercisesStudyGammaBinding((LinearLayout) rootView, rvHeader, rvTasks, smartRefreshLayout);
    }
    // Resolves the id to its resource name only on failure, so the exception text shows a name
    // rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
