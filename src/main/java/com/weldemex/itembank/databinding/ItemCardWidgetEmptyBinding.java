/*
 * Wraps one inflated card layout in an object whose final fields give typed, direct access to its
 * child views, so callers avoid repeated id lookups. Control runs from either inflate overload
 * into bind, which looks up 21 children by id in a fixed order, wraps four included sub-layouts in
 * their own binding classes, and hands everything to the private constructor. Bind fails fast: the
 * first absent child stops the lookups and throws an exception naming that id, so a partly filled
 * object is never returned. Once built, the object only hands out its fields and keeps no other
 * state.
 */
package com.weldemex.itembank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldemex.itembank.R;
import com.weldemex.itembank.components.response.widget.AttachmentWidget;
import com.weldemex.itembank.view.IBShadowLayout;
import com.noober.background.view.BLLinearLayout;
import com.noober.background.view.BLTextView;
import com.noober.background.view.BLView;

public final class ItemCardWidgetEmptyBinding implements ViewBinding {
  /**
   * Root of the layout, kept private and exposed through getRoot already typed as
   * ConstraintLayout; bind casts to this type before construction.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * One of six attachment slots; bind requires all six ids, checked in order 1 to 6, before it
   * goes on to the favorite checkbox.
   */
  @NonNull
  public final AttachmentWidget attachmentView1;

  @NonNull
  public final AttachmentWidget attachmentView2;

  @NonNull
  public final AttachmentWidget attachmentView3;

  @NonNull
  public final AttachmentWidget attachmentView4;

  @NonNull
  public final AttachmentWidget attachmentView5;

  @NonNull
  public final AttachmentWidget attachmentView6;

  @NonNull
  public final CheckBox cbFavorite;

  /**
   * Holds a nested binding, not a view: bind passes the included layout's root to that class's own
   * bind, so its children are reached through this field and its root through getRoot.
   */
  @NonNull
  public final ItemCardWidgetIncludeAnswerAndAnalysisBinding includeAnswerAnalysis;

  @NonNull
  public final IncludeFavoriteTitleBinding includeFavoriteTitle;

  @NonNull
  public final BLLinearLayout llAnalysisAttachments;

  /**
   * Despite the ll prefix this is a nested binding, not a layout view; the view found under this
   * id is wrapped the same way as the other included layouts.
   */
  @NonNull
  public final ItemCardMaterialQuestionAnalysisBinding llItemMaterialQuestionAnalysis;

  @NonNull
  public final LinearLayout llOneQuestionSubmit;

  /**
   * Also a nested binding built from the view found under ll_previous_next_panel, not the raw
   * layout.
   */
  @NonNull
  public final ItemCardLayoutQuestionPreviousNextBinding llPreviousNextPanel;

  @NonNull
  public final LinearLayout llStemAttachments;

  @NonNull
  public final BLTextView questionEmpty;

  @NonNull
  public final BLTextView questionStem;

  @NonNull
  public final RelativeLayout rlOptionType;

  @NonNull
  public final IBShadowLayout slLayout;

  @NonNull
  public final ScrollView svInside;

  @NonNull
  public final BLTextView tvOptionType;

  @NonNull
  public final BLView vOptions;

  /**
   * Private so that bind is the only way to obtain an instance, which keeps every field non-null
   * as its annotations state.
   */
  private ItemCardWidgetEmptyBinding(@NonNull ConstraintLayout rootView,
      @NonNull AttachmentWidget attachmentView1, @NonNull AttachmentWidget attachmentView2,
      @NonNull AttachmentWidget attachmentView3, @NonNull AttachmentWidget attachmentView4,
      @NonNull AttachmentWidget attachmentView5, @NonNull AttachmentWidget attachmentView6,
      @NonNull CheckBox cbFavorite,
      @NonNull ItemCardWidgetIncludeAnswerAndAnalysisBinding includeAnswerAnalysis,
      @NonNull IncludeFavoriteTitleBinding includeFavoriteTitle,
      @NonNull BLLinearLayout llAnalysisAttachments,
      @NonNull ItemCardMaterialQuestionAnalysisBinding llItemMaterialQuestionAnalysis,
      @NonNull LinearLayout llOneQuestionSubmit,
      @NonNull ItemCardLayoutQuestionPreviousNextBinding llPreviousNextPanel,
      @NonNull LinearLayout llStemAttachments, @NonNull BLTextView questionEmpty,
      @NonNull BLTextView questionStem, @NonNull RelativeLayout rlOptionType,
      @NonNull IBShadowLayout slLayout, @NonNull ScrollView svInside,
      @NonNull BLTextView tvOptionType, @NonNull BLView vOptions) {
    this.rootView = rootView;
    this.attachmentView1 = attachmentView1;
    this.attachmentView2 = attachmentView2;
    this.attachmentView3 = attachmentView3;
    this.attachmentView4 = attachmentView4;
    this.attachmentView5 = attachmentView5;
    this.attachmentView6 = attachmentView6;
    this.cbFavorite = cbFavorite;
    this.includeAnswerAnalysis = includeAnswerAnalysis;
    this.includeFavoriteTitle = includeFavoriteTitle;
    this.llAnalysisAttachments = llAnalysisAttachments;
    this.llItemMaterialQuestionAnalysis = llItemMaterialQuestionAnalysis;
    this.llOneQuestionSubmit = llOneQuestionSubmit;
    this.llPreviousNextPanel = llPreviousNextPanel;
    this.llStemAttachments = llStemAttachments;
    this.questionEmpty = questionEmpty;
    this.questionStem = questionStem;
    this.rlOptionType = rlOptionType;
    this.slLayout = slLayout;
    this.svInside = svInside;
    this.tvOptionType = tvOptionType;
    this.vOptions = vOptions;
  }

  /**
   * Returns the same root instance for the life of this object; a caller placing the card in a
   * container adds this view.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is left
   * detached; the caller must add getRoot() somewhere itself.
   */
  @NonNull
  public static ItemCardWidgetEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since it is dereferenced directly.
   */
  @NonNull
  public static ItemCardWidgetEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for the root, but attachment is
    // always false here; attaching is done by hand below so the view returned is the card's own
    // root, not the parent, which is what bind needs to search and cast.
    View root = inflater.inflate(R.layout.item_card_widget_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Every path ends in bind, so a layout lacking any required id throws here even when the view
    // was just inflated.
    return bind(root);
  }

  /**
   * Also usable on a view inflated elsewhere, as long as it is a ConstraintLayout containing every
   * required id; lookups search within rootView, so identical ids elsewhere on the screen do not
   * interfere.
   */
  @NonNull
  public static ItemCardWidgetEmptyBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error below.
    int id;
    // id is reassigned before each lookup, so at the break it holds the id that was not found. For
    // example, if attachment_view1 to attachment_view3 exist but attachment_view4 does not, the
    // block exits with id equal to R.id.attachment_view4, the error names that entry, and later
    // ids are never checked.
    missingId: {
      id = R.id.attachment_view1;
      AttachmentWidget attachmentView1 = ViewBindings.findChildViewById(rootView, id);
      if (attachmentView1 == null) {
        break missingId;
      }

      id = R.id.attachment_view2;
      AttachmentWidget attachmentView2 = ViewBindings.findChildViewById(rootView, id);
      if (attachmentView2 == null) {
        break missingId;
      }

      id = R.id.attachment_view3;
      AttachmentWidget attachmentView3 = ViewBindings.findChildViewById(rootView, id);
      if (attachmentView3 == null) {
        break missingId;
      }

      id = R.id.attachment_view4;
      AttachmentWidget attachmentView4 = ViewBindings.findChildViewById(rootView, id);
      if (attachmentView4 == null) {
        break missingId;
      }

      id = R.id.attachment_view5;
      AttachmentWidget attachmentView5 = ViewBindings.findChildViewById(rootView, id);
      if (attachmentView5 == null) {
        break missingId;
      }

      id = R.id.attachment_view6;
      AttachmentWidget attachmentView6 = ViewBindings.findChildViewById(rootView, id);
      if (attachmentView6 == null) {
        break missingId;
      }

      id = R.id.cb_favorite;
      CheckBox cbFavorite = ViewBindings.findChildViewById(rootView, id);
      if (cbFavorite == null) {
        break missingId;
      }

      id = R.id.include_answer_analysis;
      View includeAnswerAnalysis = ViewBindings.findChildViewById(rootView, id);
      if (includeAnswerAnalysis == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so a child missing inside the included layout makes
      // that nested bind throw with the inner id, even if outer views further down are also
      // absent.
      ItemCardWidgetIncludeAnswerAndAnalysisBinding binding_includeAnswerAnalysis = ItemCardWidgetIncludeAnswerAndAnalysisBinding.bind(includeAnswerAnalysis);

      id = R.id.include_favorite_title;
      View includeFavoriteTitle = ViewBindings.findChildViewById(rootView, id);
      if (includeFavoriteTitle == null) {
        break missingId;
      }
      IncludeFavoriteTitleBinding binding_includeFavoriteTitle = IncludeFavoriteTitleBinding.bind(includeFavoriteTitle);

      id = R.id.ll_analysis_attachments;
      BLLinearLayout llAnalysisAttachments = ViewBindings.findChildViewById(rootView, id);
      if (llAnalysisAttachments == null) {
        break missingId;
      }

      id = R.id.ll_item_material_question_analysis;
      View llItemMaterialQuestionAnalysis = ViewBindings.findChildViewById(rootView, id);
      if (llItemMaterialQuestionAnalysis == null) {
        break missingId;
      }
      ItemCardMaterialQuestionAnalysisBinding binding_llItemMaterialQuestionAnalysis = ItemCardMaterialQuestionAnalysisBinding.bind(llItemMaterialQuestionAnalysis);

      id = R.id.ll_one_question_submit;
      LinearLayout llOneQuestionSubmit = ViewBindings.findChildViewById(rootView, id);
      if (llOneQuestionSubmit == null) {
        break missingId;
      }

      id = R.id.ll_previous_next_panel;
      View llPreviousNextPanel = ViewBindings.findChildViewById(rootView, id);
      if (llPreviousNextPanel == null) {
        break missingId;
      }
      ItemCardLayoutQuestionPreviousNextBinding binding_llPreviousNextPanel = ItemCardLayoutQuestionPreviousNextBinding.bind(llPreviousNextPanel);

      id = R.id.ll_stem_attachments;
      LinearLayout llStemAttachments = ViewBindings.findChildViewById(rootView, id);
      if (llStemAttachments == null) {
        break missingId;
      }

      id = R.id.question_empty;
      BLTextView questionEmpty = ViewBindings.findChildViewById(rootView, id);
      if (questionEmpty == null) {
        break missingId;
      }

      id = R.id.question_stem;
      BLTextView questionStem = ViewBindings.findChildViewById(rootView, id);
      if (questionStem == null) {
        break missingId;
      }

      id = R.id.rl_option_type;
      RelativeLayout rlOptionType = ViewBindings.findChildViewById(rootView, id);
      if (rlOptionType == null) {
        break missingId;
      }

      id = R.id.sl_layout;
      IBShadowLayout slLayout = ViewBindings.findChildViewById(rootView, id);
      if (slLayout == null) {
        break missingId;
      }

      id = R.id.sv_inside;
      ScrollView svInside = ViewBindings.findChildViewById(rootView, id);
      if (svInside == null) {
        break missingId;
      }

      id = R.id.tv_option_type;
      BLTextView tvOptionType = ViewBindings.findChildViewById(rootView, id);
      if (tvOptionType == null) {
        break missingId;
      }

      id = R.id.v_options;
      BLView vOptions = ViewBindings.findChildViewById(rootView, id);
      if (vOptions == null) {
        break missingId;
      }

      // Reached only when all 21 lookups succeed; the cast throws ClassCastException if the root
      // is not a ConstraintLayout.
      return new ItemCardWidgetEmptyBinding((ConstraintLayout) rootView, attachmentView1,
          attachmentView2, attachmentView3, attachmentView4, attachmentView5, attachmentView6,
          cbFavorite, binding_includeAnswerAnalysis, binding_includeFavoriteTitle,
          llAnalysisAttachments, binding_llItemMaterialQuestionAnalysis, llOneQuestionSubmit,
          binding_llPreviousNextPanel, llStemAttachments, questionEmpty, questionStem, rlOptionType,
          slLayout, svInside, tvOptionType, vOptions);
    }
    // getResourceName turns the numeric id into its readable package:type/entry form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing catches this here, so it leaves bind and, through it, both inflate overloads.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
