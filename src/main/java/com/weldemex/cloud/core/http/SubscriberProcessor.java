package com.weldemex.cloud.core.http;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.weldemex.cloud.core.entity.ResourceError;

import retrofit2.HttpException;
import rx.Subscriber;

/**
 * Subscriber of the cloud SDK: subclasses handle onNext and may handle onError(ResourceError).
 * A failed call becomes a ResourceError with the code and message of the service's error body
 * ({"error":{"code":..,"message":..,"traceId":..}}), else the HTTP status; any other failure has code -1.
 */
public abstract class SubscriberProcessor<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        onError(toResourceError(e));
    }

    public void onError(ResourceError error) {
    }

    static ResourceError toResourceError(Throwable e) {
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            try {
                String body = httpException.response().errorBody().string();
                JsonObject error = JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("error");
                return new ResourceError(error.get("code").getAsInt(), error.get("message").getAsString(),
                        error.has("traceId") ? error.get("traceId").getAsString() : null);
            } catch (Exception ignored) {
                return new ResourceError(httpException.code(), httpException.message());
            }
        }
        return new ResourceError(-1, String.valueOf(e.getMessage()));
    }
}
