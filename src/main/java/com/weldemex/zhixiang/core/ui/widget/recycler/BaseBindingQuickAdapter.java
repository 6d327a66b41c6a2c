/*
 * Passes layout id 0 to the base adapter and instead builds each row holder from a view binding
 * found by reflection. inflateBinding climbs the class hierarchy from the runtime class until it
 * meets a superclass written as BaseBindingQuickAdapter<T, VB>. It takes that superclass's second
 * type argument and calls its static inflate with the parent's inflater, the parent and attach set
 * to false. Each holder keeps the binding, so bind code reaches the row's views through
 * getViewBinding.
 */
package com.weldemex.zhixiang.core.ui.widget.recycler;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

/**
 * Quick adapter whose rows are view bindings: the binding class is the second type argument of the
 * (anonymous) subclass, inflated through its static inflate(LayoutInflater, ViewGroup, boolean).
 */
public abstract class BaseBindingQuickAdapter<T, VB extends ViewBinding>
        extends BaseQuickAdapter<T, BaseBindingQuickAdapter.BaseBindingHolder<VB>> {

    public BaseBindingQuickAdapter(List<T> data) {
        super(0, data);
    }

    @NonNull
    @Override
    protected BaseBindingHolder<VB> onCreateDefViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseBindingHolder<>(inflateBinding(parent));
    }

    @SuppressWarnings("unchecked")
    private VB inflateBinding(ViewGroup parent) {
        Class<?> cls = getClass();
        // The climb matters when a subclass is itself extended. For example, if B extends A and A
        // extends BaseBindingQuickAdapter<Item, RowBinding>, then B's generic superclass is A, so
        // the loop moves on to A and finds RowBinding there.
        while (cls != null) {
            Type type = cls.getGenericSuperclass();
            if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == BaseBindingQuickAdapter.class) {
                Class<VB> bindingClass = (Class<VB>) ((ParameterizedType) type).getActualTypeArguments()[1];
                try {
                    return (VB) bindingClass.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class)
                            .invoke(null, LayoutInflater.from(parent.getContext()), parent, false);
                } catch (Exception e) {
                    // Any reflection failure, such as no matching inflate method, becomes an
                    // IllegalStateException that names the class and keeps the cause.
                    throw new IllegalStateException("cannot inflate " + bindingClass, e);
                }
            }
            cls = cls.getSuperclass();
        }
        // Reached when no superclass names BaseBindingQuickAdapter with type arguments, e.g. a raw
        // subclass.
        throw new IllegalStateException("no binding type argument on " + getClass());
    }

    public static class BaseBindingHolder<VB extends ViewBinding> extends BaseViewHolder {

        private final VB mViewBinding;

        public BaseBindingHolder(VB viewBinding) {
            super(viewBinding.getRoot());
            mViewBinding = viewBinding;
        }

        public VB getViewBinding() {
            return mViewBinding;
        }
    }
}
