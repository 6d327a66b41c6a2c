/*
 * Process-wide registry that keeps one provider instance per class. Each instance is built by
 * reflection with the Context last given to initContext. Both methods are synchronized, so
 * concurrent create calls for one class share a single instance. initContext empties the cache, so
 * the next create call builds a fresh provider with the new context.
 */
package com.weldemex.zhixiang.core.module.message.im.dao.helper.factory;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * IM 相关提供者（provider）的工厂：应用启动时 initContext，之后按类取得以该 Context 构造的单个实例。
 * 提供者需有 (Context) 构造方法。
 */
public class FactoryManager {
    private static final FactoryManager INSTANCE = new FactoryManager();

    private Context mContext;
    private final Map<Class<?>, Object> mProviders = new HashMap<>();

    public static FactoryManager getInstance() {
        return INSTANCE;
    }

    public synchronized void initContext(Context context) {
        mContext = context;
        mProviders.clear();
    }

    public synchronized Object create(Class<?> providerClass) {
        Object provider = mProviders.get(providerClass);
        if (provider == null) {
            try {
                // Only a public (Context) constructor is found. Calling this before initContext
                // passes a null context.
                provider = providerClass.getConstructor(Context.class).newInstance(mContext);
            } catch (ReflectiveOperationException e) {
                // Nothing is cached on failure, so a later create call for the same class tries
                // again.
                throw new IllegalArgumentException("Cannot create " + providerClass.getName(), e);
            }
            mProviders.put(providerClass, provider);
        }
        return provider;
    }
}
