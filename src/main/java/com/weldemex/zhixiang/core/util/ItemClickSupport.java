/*
 * Adds item clicks to a RecyclerView through a single shared click listener. A static map keeps at
 * most one live helper per list, so that repeated addTo calls reuse it. Each item view gets the
 * click listener when it is attached, and only while an item listener is set; a click then looks
 * up the view's holder and reports its adapter position.
 */
package com.weldemex.zhixiang.core.util;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 给 RecyclerView 的每个条目加点击：addTo(列表).setOnItemClickListener(...)
 */
public class ItemClickSupport {
    /**
     * Keys are held weakly and values through WeakReference, so an entry can vanish once the list
     * or the helper is no longer strongly reachable.
     */
    private static final Map<RecyclerView, WeakReference<ItemClickSupport>> SUPPORTS = new WeakHashMap<>();

    private final RecyclerView mRecyclerView;
    private OnItemClickListener mOnItemClickListener;

    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(v);
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1), for example while
                // adapter changes are pending, so listeners must handle -1.
                mOnItemClickListener.onItemClicked(mRecyclerView, holder.getAdapterPosition(), v);
            }
        }
    };

    private final RecyclerView.OnChildAttachStateChangeListener mAttachListener =
            new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(@NonNull View view) {
                    // Views already attached when the listener is first set get no click listener
                    // until they are attached again.
                    if (mOnItemClickListener != null) {
                        view.setOnClickListener(mOnClickListener);
                    }
                }

                @Override
                public void onChildViewDetachedFromWindow(@NonNull View view) {
                }
            };

    private ItemClickSupport(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        // The helper registers itself before adding its attach listener, so the next addTo for the
        // same list finds this instance.
        SUPPORTS.put(recyclerView, new WeakReference<>(this));
        mRecyclerView.addOnChildAttachStateChangeListener(mAttachListener);
    }

    public static ItemClickSupport addTo(RecyclerView view) {
        WeakReference<ItemClickSupport> ref = SUPPORTS.get(view);
        ItemClickSupport support = ref != null ? ref.get() : null;
        // Reusing the registered instance keeps a second attach listener from being added to the
        // same list.
        return support != null ? support : new ItemClickSupport(view);
    }

    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        // Setting null leaves the click listener on the views, but onClick then does nothing.
        mOnItemClickListener = listener;
        return this;
    }

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }
}
