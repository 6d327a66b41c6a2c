package com.weldemex.zhixiang.core.bean.app.http;

/**
 * The server's error envelope {"error": {"code", "message", "traceId"}}. ErrorHelper also reads a
 * bare Error body.
 */
public class ErrorResult {
    public Error error;

    public static class Error {
        public int code;
        public String message;
        public String traceId;
        /**
         * Whether BaseSubscriber should toast the message (off for session errors).
         */
        public transient boolean isShowToast = true;

        public Error() {
        }

        public Error(String message) {
            this.message = message;
        }

        public Error(Throwable throwable) {
            this.message = throwable == null ? null : throwable.getMessage();
        }
    }
}
