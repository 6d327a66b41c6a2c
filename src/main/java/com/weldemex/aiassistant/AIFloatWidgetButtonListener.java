/*
 * Has one abstract method, so a lambda can implement it.
 */
package com.weldemex.aiassistant;

/**
 * 悬浮助教提示气泡上的按钮被点击（如“立即解惑”）；不设置时按钮把按钮文字作为问题打开对话页。
 */
public interface AIFloatWidgetButtonListener {
    void onButtonClick();
}
