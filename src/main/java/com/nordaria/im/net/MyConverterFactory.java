package com.nordaria.im.net;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nordaria.im.base.BaseResultEntity;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Turns each reply body into the BaseResultEntity type the interface method declares, with Gson.
 * The declared generic type drives the parsing, so data comes back as the declared entity or list.
 */
public class MyConverterFactory extends Converter.Factory {
    private final Gson gson;

    private MyConverterFactory(Gson gson) {
        this.gson = gson;
    }

    public static MyConverterFactory create() {
        return new MyConverterFactory(new Gson());
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (TypeToken.get(type).getRawType() != BaseResultEntity.class) {
            return null;
        }
        final Type resultType = type;
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                try {
                    return gson.fromJson(value.string(), resultType);
                } finally {
                    value.close();
                }
            }
        };
    }
}
