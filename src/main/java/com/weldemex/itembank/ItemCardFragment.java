package com.weldemex.itembank;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.weldemex.itembank.bean.AssessmentSingleResponse;
import com.weldemex.itembank.bean.Item;
import com.weldemex.itembank.bean.ItemQuestion;
import com.weldemex.itembank.components.material.MaterialComponent;
import com.weldemex.itembank.components.response.ResponseComponent;
import com.weldemex.itembank.databinding.FragmentItemCardBinding;
import com.weldemex.itembank.listener.ItemCardListener;
import com.weldemex.itembank.mediator.ItemCard;

import java.util.ArrayList;
import java.util.List;

/**
 * One item as a page of its own (favourites, questions popping up in a video). Answering it is
 * possible only when isAnswer is set; otherwise its questions show their result.
 */
public class ItemCardFragment extends Fragment {

    private final Context mContext;
    private final boolean isAnswer;
    private final Item mItem;
    private final int mExerciseMode;
    private final List<AssessmentSingleResponse> mSingleResponses;
    private final int mPosition;
    private final ItemCardListener mItemCardListener;

    public ItemCardFragment(Context context, boolean isAnswer, Item item, int exerciseMode,
                            List<AssessmentSingleResponse> singleResponses, int position, ItemCardListener itemCardListener) {
        mContext = context;
        this.isAnswer = isAnswer;
        mItem = item;
        mExerciseMode = exerciseMode;
        mSingleResponses = singleResponses;
        mPosition = position;
        mItemCardListener = itemCardListener;
    }

    /**
     * An item card with its material above its questions.
     */
    public static ItemCard createItemCard(Context context, Item item, int exerciseMode,
                                          List<AssessmentSingleResponse> singleResponses, int position, ItemCardListener listener) {
        ItemCard itemCard = new ItemCard(context);
        itemCard.registerComponent(new MaterialComponent(context));
        itemCard.registerComponent(new ResponseComponent(context, item, exerciseMode,
                singleResponses != null ? singleResponses : new ArrayList<>()));
        itemCard.createItemCardView();
        itemCard.setItemCardListener(listener);
        itemCard.setItemData(item, position);
        return itemCard;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FragmentItemCardBinding binding = FragmentItemCardBinding.inflate(inflater, container, false);
        if (!isAnswer) {
            for (ItemQuestion question : mItem.getQuestions()) {
                question.setShowResult(true);
            }
        }
        ItemCard itemCard = createItemCard(mContext, mItem, mExerciseMode, mSingleResponses, mPosition, mItemCardListener);
        binding.flItemCard.addView(itemCard, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        binding.progressBar.setVisibility(View.GONE);
        return binding.getRoot();
    }
}
