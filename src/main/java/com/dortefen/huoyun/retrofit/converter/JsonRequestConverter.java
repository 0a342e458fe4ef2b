/*
 * Serializes a request-body value to JSON bytes with fastjson and wraps them in an OkHttp body
 * labelled as UTF-8 JSON.
 */
package com.dortefen.huoyun.retrofit.converter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

/**
 * Retrofit calls this for body and multipart parameters but not for Field or Query values, so the
 * form-encoded interfaces in this package never reach it.
 */
final class JsonRequestConverter<T> implements Converter<T, RequestBody> {
    private static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    private SerializeConfig serializeConfig;
    private SerializerFeature[] serializerFeatures;

    JsonRequestConverter(SerializeConfig serializeConfig, SerializerFeature... serializerFeatures) {
        this.serializeConfig = serializeConfig;
        this.serializerFeatures = serializerFeatures;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        byte[] bytes;
        // Picks the toJSONBytes overload that matches which options are set. With both left null,
        // as the factory passes them, the value is serialized with fastjson's defaults, so a map
        // holding one entry becomes a one-member JSON object.
        if (serializeConfig != null) {
            if (serializerFeatures != null) {
                bytes = JSON.toJSONBytes(value, serializeConfig, serializerFeatures);
            } else {
                bytes = JSON.toJSONBytes(value, serializeConfig);
            }
        } else {
            if (serializerFeatures != null) {
                bytes = JSON.toJSONBytes(value, serializerFeatures);
            } else {
                bytes = JSON.toJSONBytes(value);
            }
        }
        return RequestBody.create(JSON_MEDIA_TYPE, bytes);
    }
}
