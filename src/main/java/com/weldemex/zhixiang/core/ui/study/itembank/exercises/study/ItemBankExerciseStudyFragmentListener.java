/*
 * Declares one method, getBundleKey, which returns a string key for a fragment's bundle.
 */
package com.weldemex.zhixiang.core.ui.study.itembank.exercises.study;

public interface ItemBankExerciseStudyFragmentListener {

    String getBundleKey();
}
