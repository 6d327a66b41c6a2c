package com.weldemex.zhixiang.core.bean.app.http;

import java.io.Serializable;

/**
 * Base of beans whose body may carry the server's error instead of data: {"error": {"code", "message"}}.
 */
public class SimpleError implements Serializable {
    public Error error;

    public static class Error implements Serializable {
        public String code;
        public String message;
    }
}
