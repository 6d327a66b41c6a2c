/*
 * A like/dislike pair of icons whose state comes from the rate XML attribute or from later setRate
 * calls. Inflating AiLikePanelBinding into this layout creates ivLike and ivDislike, and setRate
 * swaps their images and enabled flags.
 */
package com.weldemex.aiassistant.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.weldemex.aiassistant.R;
import com.weldemex.aiassistant.databinding.AiLikePanelBinding;

/**
 * 回答 点赞/点踩 面板
 */
public class AIRatePanel extends LinearLayoutCompat {

    private AiLikePanelBinding binding;

    public AIRatePanel(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public AIRatePanel(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AIRatePanel(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * attrs is null only for the code-only constructor, which leaves the icons as the inflated
     * layout defines them.
     */
    private void init(@NonNull Context context, @Nullable AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);

        binding = AiLikePanelBinding.inflate(inflater, this);

        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AILikePanel);

            try {
                // The rate attribute defaults to 0; recycle in finally releases the TypedArray
                // even if setRate throws.
                setRate(array.getInt(R.styleable.AILikePanel_rate, 0));
            } finally {
                array.recycle();
            }
        }
    }

    /**
     * 1 shows like pressed and disables it, and 2 does the same for dislike, each re-enabling the
     * other icon. 0 resets both images but leaves the enabled flags unchanged, and any other value
     * changes nothing.
     */
    public void setRate(int rate) {
        switch (rate) {
            case 1:// like
                binding.ivLike.setImageResource(R.drawable.ai_icon_like_pressed);
                binding.ivLike.setEnabled(false);

                binding.ivDislike.setImageResource(R.drawable.ai_icon_dislike_normal);
                binding.ivDislike.setEnabled(true);

                break;
            case 2://dislike
                binding.ivLike.setImageResource(R.drawable.ai_icon_like_normal);
                binding.ivLike.setEnabled(true);

                binding.ivDislike.setImageResource(R.drawable.ai_icon_dislike_pressed);
                binding.ivDislike.setEnabled(false);

                break;
            case 0:
                binding.ivLike.setImageResource(R.drawable.ai_icon_like_normal);

                binding.ivDislike.setImageResource(R.drawable.ai_icon_dislike_normal);

                break;
            default:
                break;
        }
    }
}
