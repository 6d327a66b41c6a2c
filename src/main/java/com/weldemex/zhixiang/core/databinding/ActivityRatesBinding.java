/*
 * Binds the activity_rates layout by finding the es_publish TextView and the fl_content
 * FrameLayout under a LinearLayout root and storing them in an immutable holder. Both inflate
 * overloads build the view tree first and then pass it to bind, so every instance goes through the
 * same lookups. Callers reach the widgets through the public final fields and the whole tree
 * through getRoot.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.zhixiang.core.R;

/**
 * Typed references to the views of R.layout.activity_rates.
 */
public final class ActivityRatesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView esPublish;

  @NonNull
  public final FrameLayout flContent;

  private ActivityRatesBinding(@NonNull LinearLayout rootView, @NonNull TextView esPublish,
      @NonNull FrameLayout flContent) {
    this.rootView = rootView;
    this.esPublish = esPublish;
    this.flContent = flContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRatesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRatesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This always passes false, so the inflater uses parent only to build layout parameters, and
    // any attaching is done separately below. The same tree then reaches bind whether or not it
    // was attached. With attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_rates, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRatesBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the last id tried, so a break out of this labeled block reports the first
    // view that is missing. For example, if es_publish exists but fl_content does not, the
    // exception names fl_content.
    missingId: {
      id = R.id.es_publish;
      TextView esPublish = ViewBindings.findChildViewById(rootView, id);
      if (esPublish == null) {
        break missingId;
      }

      id = R.id.fl_content;
      FrameLayout flContent = ViewBindings.findChildViewById(rootView, id);
      if (flContent == null) {
        break missingId;
      }

      return new ActivityRatesBinding((LinearLayout) rootView, esPublish, flContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
