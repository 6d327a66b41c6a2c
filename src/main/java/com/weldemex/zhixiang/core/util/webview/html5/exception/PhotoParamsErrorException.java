package com.weldemex.zhixiang.core.util.webview.html5.exception;

/**
 * A photo action's parameters are out of range (e.g. a wanted size under 100 px).
 */
public class PhotoParamsErrorException extends Exception {

    public PhotoParamsErrorException(String message) {
        super(message);
    }
}
