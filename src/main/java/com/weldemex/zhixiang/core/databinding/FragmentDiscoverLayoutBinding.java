/*
 * Binds the discover screen layout. inflate builds the view tree from
 * R.layout.fragment_discover_layout and hands it to bind, which looks up eight required child
 * views by id and stores them in final fields alongside the RelativeLayout root. A caller can
 * either use inflate or pass an already-inflated root to bind, and both routes end in the same
 * lookups. The notice area is wrapped in its own ViewEsNoticeBinding rather than exposed as a
 * plain view. If any view is absent, construction stops with a NullPointerException naming the
 * first missing id.
 */
package com.weldemex.zhixiang.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.ui.widget.ESNewIconView;
import com.weldemex.zhixiang.core.ui.widget.recycler.easyrecycler.EasyRecyclerView;

/**
 * The constructor is private, so instances exist only through bind, and every public field is
 * non-null once a caller holds one.
 */
public final class FragmentDiscoverLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EasyRecyclerView easyRecyclerView;

  /**
   * Holds the bound included layout, not the raw View found under es_noticeView; its own children
   * are reached through this nested binding.
   */
  @NonNull
  public final ViewEsNoticeBinding esNoticeView;

  @NonNull
  public final ESNewIconView esivSearch;

  @NonNull
  public final FrameLayout flNews;

  @NonNull
  public final View statusTopView;

  @NonNull
  public final Toolbar tbActionBar;

  @NonNull
  public final TextView tvSchoolName;

  @NonNull
  public final TextView tvUnreadBadge;

  private FragmentDiscoverLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull EasyRecyclerView easyRecyclerView, @NonNull ViewEsNoticeBinding esNoticeView,
      @NonNull ESNewIconView esivSearch, @NonNull FrameLayout flNews,
      @NonNull View statusTopView, @NonNull Toolbar tbActionBar, @NonNull TextView tvSchoolName,
      @NonNull TextView tvUnreadBadge) {
    this.rootView = rootView;
    this.easyRecyclerView = easyRecyclerView;
    this.esNoticeView = esNoticeView;
    this.esivSearch = esivSearch;
    this.flNews = flNews;
    this.statusTopView = statusTopView;
    this.tbActionBar = tbActionBar;
    this.tvSchoolName = tvSchoolName;
    this.tvUnreadBadge = tvUnreadBadge;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDiscoverLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the three-argument form with no parent, so the root gets no layout params from a
    // parent and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDiscoverLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when attaching, so the parent only resolves the
    // root's layout params and inflate returns the layout root itself rather than the parent.
    View root = inflater.inflate(R.layout.fragment_discover_layout, parent, false);
    // When attachToParent is true, parent must be non-null; a null parent here ends in a
    // NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDiscoverLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // The labeled block runs the lookups in order, and any null breaks out to the throw below with
    // id still holding the id that failed. For example, if the first five checks pass and
    // tb_action_bar is missing, id is R.id.tb_action_bar.
    missingId: {
      id = R.id.easyRecyclerView;
      EasyRecyclerView easyRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (easyRecyclerView == null) {
        break missingId;
      }

      id = R.id.es_noticeView;
      View esNoticeView = ViewBindings.findChildViewById(rootView, id);
      if (esNoticeView == null) {
        break missingId;
      }
      // ViewEsNoticeBinding.bind runs its own lookups on the found view and can throw for ids
      // missing inside that included layout.
      ViewEsNoticeBinding binding_esNoticeView = ViewEsNoticeBinding.bind(esNoticeView);

      id = R.id.esiv_search;
      ESNewIconView esivSearch = ViewBindings.findChildViewById(rootView, id);
      if (esivSearch == null) {
        break missingId;
      }

      id = R.id.fl_news;
      FrameLayout flNews = ViewBindings.findChildViewById(rootView, id);
      if (flNews == null) {
        break missingId;
      }

      id = R.id.status_top_view;
      View statusTopView = ViewBindings.findChildViewById(rootView, id);
      if (statusTopView == null) {
        break missingId;
      }

      id = R.id.tb_action_bar;
      Toolbar tbActionBar = ViewBindings.findChildViewById(rootView, id);
      if (tbActionBar == null) {
        break missingId;
      }

      id = R.id.tv_school_name;
      TextView tvSchoolName = ViewBindings.findChildViewById(rootView, id);
      if (tvSchoolName == null) {
        break missingId;
      }

      id = R.id.tv_unread_badge;
      TextView tvUnreadBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvUnreadBadge == null) {
        break missingId;
      }

      // Casts the root to RelativeLayout; a root of any other type fails with ClassCastException
      // rather than the missing-view error.
      return new FragmentDiscoverLayoutBinding((RelativeLayout) rootView, easyRecyclerView,
          binding_esNoticeView, esivSearch, flNews, statusTopView, tbActionBar, tvSchoolName,
          tvUnreadBadge);
    }
    // The local name shares the label's spelling, which Java allows because labels live in their
    // own namespace. getResourceName turns the int id into its readable resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
