package com.weldemex.backend;

/**
 * Thrown by a handler (or by Request.requireUser) to answer with an error body at once.
 */
public class HttpError extends RuntimeException {
    public final Response response;

    public HttpError(int status, int code, String message) {
        super(status + " " + code + " " + message);
        response = Response.error(status, code, message);
    }
}
