/*
 * Generic one-method callback that hands a single value of type T to success.
 */
package com.weldemex.itembank.listener;

public interface NormalCallback<T> {
    void success(T t);
}
