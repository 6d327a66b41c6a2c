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

    private static final String IS_ANSWER = "isAnswer";
    private static final String ITEM = "item";
    private static final String EXERCISE_MODE = "exerciseMode";
    private static final String SINGLE_RESPONSES = "singleResponses";
    private static final String POSITION = "position";

    /**
     * Not kept when the system re-creates the fragment; ItemCard then pages without a listener.
     */
    private ItemCardListener mItemCardListener;

    /**
     * For the system, which re-creates the fragment (screen turned, process restored) from its
     * arguments.
     */
    public ItemCardFragment() {
    }

    /**
     * The card is built in the host's context when shown; context is not kept.
     */
    public ItemCardFragment(Context context, boolean isAnswer, Item item, int exerciseMode,
                            List<AssessmentSingleResponse> singleResponses, int position, ItemCardListener itemCardListener) {
        Bundle args = new Bundle();
        args.putBoolean(IS_ANSWER, isAnswer);
        args.putSerializable(ITEM, item);
        args.putInt(EXERCISE_MODE, exerciseMode);
        args.putSerializable(SINGLE_RESPONSES, singleResponses != null ? new ArrayList<>(singleResponses) : null);
        args.putInt(POSITION, position);
        setArguments(args);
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
        Bundle args = requireArguments();
        Item item = (Item) args.getSerializable(ITEM);
        if (!args.getBoolean(IS_ANSWER)) {
            for (ItemQuestion question : item.getQuestions()) {
                question.setShowResult(true);
            }
        }
        @SuppressWarnings("unchecked")
        List<AssessmentSingleResponse> singleResponses = (List<AssessmentSingleResponse>) args.getSerializable(SINGLE_RESPONSES);
        ItemCard itemCard = createItemCard(requireContext(), item, args.getInt(EXERCISE_MODE), singleResponses,
                args.getInt(POSITION), mItemCardListener);
        binding.flItemCard.addView(itemCard, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        binding.progressBar.setVisibility(View.GONE);
        return binding.getRoot();
    }
}
