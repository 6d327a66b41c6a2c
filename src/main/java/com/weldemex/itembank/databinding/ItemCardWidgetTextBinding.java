/*
 * Binds the views of the text question card layout to typed fields, so callers can reach each
 * child view without their own lookups. A caller either inflates the layout through one of the
 * inflate overloads or hands an already inflated root to bind. Both paths end in bind, which looks
 * up every required child by ID, wraps included sub-layouts in their own binding objects, and
 * builds one immutable instance. If any required view is absent, bind throws and no partial
 * binding is returned. After that the object only holds references; it keeps no other state.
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

/**
 * Holds one final reference per required child of the card layout, plus the root. Every field is
 * set exactly once in the private constructor, so a live instance always has all of them non-null.
 */
public final class ItemCardWidgetTextBinding implements ViewBinding {
  /**
   * Root of the inflated card, returned by getRoot; bind casts the given root to this type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The six attachment widgets are looked up as separate IDs, one after another, and each one is
   * required, so a layout without any one of them cannot be bound.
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
   * Nested binding for an included sub-layout rather than a raw view; its own children are reached
   * through its fields, for example includeAnswerAnalysis.getRoot().
   */
  @NonNull
  public final ItemCardWidgetIncludeTextAnswerAndAnalysisBinding includeAnswerAnalysis;

  @NonNull
  public final IncludeFavoriteTitleBinding includeFavoriteTitle;

  @NonNull
  public final BLLinearLayout llAnalysisAttachments;

  @NonNull
  public final ItemCardMaterialQuestionAnalysisBinding llItemMaterialQuestionAnalysis;

  @NonNull
  public final LinearLayout llOneQuestionSubmit;

  @NonNull
  public final ItemCardLayoutQuestionPreviousNextBinding llPreviousNextPanel;

  @NonNull
  public final LinearLayout llStemAttachments;

  @NonNull
  public final BLLinearLayout questionFillLayout;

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
  public final BLTextView tvSubmit;

  @NonNull
  public final BLView vOptions;

  /**
   * Private, so bind is the only way to get an instance, and every argument has already passed the
   * null checks there.
   */
  private ItemCardWidgetTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull AttachmentWidget attachmentView1, @NonNull AttachmentWidget attachmentView2,
      @NonNull AttachmentWidget attachmentView3, @NonNull AttachmentWidget attachmentView4,
      @NonNull AttachmentWidget attachmentView5, @NonNull AttachmentWidget attachmentView6,
      @NonNull CheckBox cbFavorite,
      @NonNull ItemCardWidgetIncludeTextAnswerAndAnalysisBinding includeAnswerAnalysis,
      @NonNull IncludeFavoriteTitleBinding includeFavoriteTitle,
      @NonNull BLLinearLayout llAnalysisAttachments,
      @NonNull ItemCardMaterialQuestionAnalysisBinding llItemMaterialQuestionAnalysis,
      @NonNull LinearLayout llOneQuestionSubmit,
      @NonNull ItemCardLayoutQuestionPreviousNextBinding llPreviousNextPanel,
      @NonNull LinearLayout llStemAttachments, @NonNull BLLinearLayout questionFillLayout,
      @NonNull BLTextView questionStem, @NonNull RelativeLayout rlOptionType,
      @NonNull IBShadowLayout slLayout, @NonNull ScrollView svInside,
      @NonNull BLTextView tvOptionType, @NonNull BLTextView tvSubmit, @NonNull BLView vOptions) {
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
    this.questionFillLayout = questionFillLayout;
    this.questionStem = questionStem;
    this.rlOptionType = rlOptionType;
    this.slLayout = slLayout;
    this.svInside = svInside;
    this.tvOptionType = tvOptionType;
    this.tvSubmit = tvSubmit;
    this.vOptions = vOptions;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCardWidgetTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the returned root is detached and the caller must add it
    // to a view tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCardWidgetTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, because LayoutInflater would otherwise return the
    // parent rather than the new root, and bind needs the card's own root. The parent, when given,
    // is still passed here so that the root's layout parameters can be built for that parent.
    View root = inflater.inflate(R.layout.item_card_widget_text, parent, false);
    // Adding the view by hand keeps the attach behaviour. When attachToParent is true, parent must
    // be non-null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths finish here, so a layout missing a required view fails the same way
    // whether it was inflated here or by the caller.
    return bind(root);
  }

  @NonNull
  public static ItemCardWidgetTextBinding bind(@NonNull View rootView) {
    // Always updated just before each lookup, so after a break it holds the ID of the view that
    // was not found.
    int id;
    // A labelled block lets every failed lookup jump to the shared error code below with one
    // break, instead of throwing in twenty places.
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
      // Looked up as a plain View because the include's root type is not fixed here. The
      // sub-binding's own bind then checks that included layout's children and may throw its own
      // missing-view error.
      View includeAnswerAnalysis = ViewBindings.findChildViewById(rootView, id);
      if (includeAnswerAnalysis == null) {
        break missingId;
      }
      ItemCardWidgetIncludeTextAnswerAndAnalysisBinding binding_includeAnswerAnalysis = ItemCardWidgetIncludeTextAnswerAndAnalysisBinding.bind(includeAnswerAnalysis);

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
      // Like the other includes, this is only wrapped after its root is confirmed non-null, so the
      // nested bind never receives null.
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

      id = R.id.question_fill_layout;
      BLLinearLayout questionFillLayout = ViewBindings.findChildViewById(rootView, id);
      if (questionFillLayout == null) {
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

      id = R.id.tv_submit;
      BLTextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      id = R.id.v_options;
      BLView vOptions = ViewBindings.findChildViewById(rootView, id);
      if (vOptions == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast assumes the layout's root element is a
      // ConstraintLayout and throws ClassCastException for any other root.
      return new ItemCardWidgetTextBinding((ConstraintLayout) rootView, attachmentView1,
          attachmentView2, attachmentView3, attachmentView4, attachmentView5, attachmentView6,
          cbFavorite, binding_includeAnswerAnalysis, binding_includeFavoriteTitle,
          llAnalysisAttachments, binding_llItemMaterialQuestionAnalysis, llOneQuestionSubmit,
          binding_llPreviousNextPanel, llStemAttachments, questionFillLayout, questionStem,
          rlOptionType, slLayout, svInside, tvOptionType, tvSubmit, vOptions);
    }
    // getResourceName gives the full "package:type/entry" form of the ID, so the message names the
    // missing view by its resource name rather than by a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown rather than returning null, which matches the @NonNull
    // contract on bind and on both inflate methods.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
