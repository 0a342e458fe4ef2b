/*
 * Plugs fastjson into Retrofit as the only added converter factory: request bodies are serialized
 * with it and response bodies are parsed with it. Both factory methods return a converter for any
 * Type, so this factory handles every body type Retrofit asks about, String included.
 */
package com.dortefen.huoyun.retrofit.converter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class JsonConverterFactory extends Converter.Factory {
    private SerializeConfig serializeConfig;
    private SerializerFeature[] serializerFeatures;
    /**
     * Parsing uses fastjson's global config and default feature flags. The serializer settings and
     * parserFeatures are never assigned in this class, so the converters receive null for them and
     * take their null branches.
     */
    private ParserConfig parserConfig = ParserConfig.getGlobalInstance();
    private int parserFeatureFlags = JSON.DEFAULT_PARSER_FEATURE;
    private Feature[] parserFeatures;

    public static JsonConverterFactory create() {
        return new JsonConverterFactory();
    }

    private JsonConverterFactory() {
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Retrofit asks for one converter per service method; the Type captured here is that
        // method's Observable element type, for example MineDataBean for
        // AccountApi.getAccountInfo.
        return new JsonResponseConverter<>(type, parserConfig, parserFeatureFlags, parserFeatures);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        return new JsonRequestConverter<>(serializeConfig, serializerFeatures);
    }
}
