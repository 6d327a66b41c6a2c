/*
 * Declares an empty public class with no fields or methods.
 */
package com.weldemex.zhixiang;

public class DataBindingTriggerClass {
}
