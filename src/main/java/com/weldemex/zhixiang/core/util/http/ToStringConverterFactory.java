/*
 * Retrofit converter factory that returns the raw body text for String-typed responses.
 */
package com.weldemex.zhixiang.core.util.http;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 接口声明为 String 的回应按原文返回（不经 Gson）
 */
public class ToStringConverterFactory extends Converter.Factory {
    public static ToStringConverterFactory create() {
        return new ToStringConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Returning null for other types lets Retrofit ask the next registered converter factory.
        if (type == String.class) {
            return ResponseBody::string;
        }
        return null;
    }
}
