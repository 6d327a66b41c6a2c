package com.weldemex.zhixiang.core.ui.study.itembank.exercises.unjoin;

/**
 * A page of the item bank detail screen: names the argument key its project is read from.
 */
public interface ItemBankExerciseFragmentListener {

    String getBundleKey();
}
