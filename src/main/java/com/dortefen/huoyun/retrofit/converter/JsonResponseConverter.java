/*
 * Reads a whole response body as text and parses it with fastjson into the Type that Retrofit
 * asked for.
 */
package com.dortefen.huoyun.retrofit.converter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.parser.ParserConfig;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

final class JsonResponseConverter<T> implements Converter<ResponseBody, T> {
    private static final Feature[] EMPTY_FEATURES = new Feature[0];

    private Type type;
    private ParserConfig parserConfig;
    private int featureFlags;
    private Feature[] features;

    JsonResponseConverter(Type type, ParserConfig parserConfig, int featureFlags, Feature... features) {
        this.type = type;
        this.parserConfig = parserConfig;
        this.featureFlags = featureFlags;
        this.features = features;
    }

    @Override
    public T convert(ResponseBody body) throws IOException {
        try {
            // body.string() buffers the entire body in memory. A parse error surfaces as
            // fastjson's runtime exception rather than as an IOException, and EMPTY_FEATURES
            // replaces a null array so the parser never receives null.
            return JSON.parseObject(body.string(), type, parserConfig, featureFlags, features != null ? features : EMPTY_FEATURES);
        } finally {
            // Closing the body in finally releases the connection even when reading or parsing
            // throws.
            body.close();
        }
    }
}
