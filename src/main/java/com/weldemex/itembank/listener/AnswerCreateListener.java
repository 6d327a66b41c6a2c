/*
 * Single no-argument callback, onFinished, for signalling that work has completed.
 */
package com.weldemex.itembank.listener;

public interface AnswerCreateListener {
    void onFinished();
}
