/*
 * Builds a request whose JSON object body is kept in a JsonParam. Key and value pairs can be
 * added, optionally under a flag. Whole content can be passed in bulk as a JsonObject, JSON string
 * or map. A raw JSON fragment can be stored under a key. Each call returns this.
 */
package app.request;

import java.util.Map;
import http.param.JsonParam;

/**
 * Body request over the JsonParam; values are set by key or as a whole json object, string or map.
 */
@SuppressWarnings("unchecked,rawtypes,unused")
public class ObjectRequest extends ProgressRequest<JsonParam, ObjectRequest> {

    public ObjectRequest(JsonParam param) {
        super(param);
    }

    /**
     * When flag is false the body is left unchanged.
     */
    public ObjectRequest addParamIf(String key, Object value, boolean flag) {
        if (flag) {
            param.addBodyParam(key, value);
        }
        return this;
    }

    /**
     * 设置json对象
     */
    public ObjectRequest setJsonObjectBody(com.google.gson.JsonObject jsonObject) {
        param.addAll(jsonObject);
        return this;
    }

    public ObjectRequest setJsonStringBody(String str) {
        param.addAll(str);
        return this;
    }

    public ObjectRequest setJsonMapBody(Map<String, ?> params) {
        param.addAll(params);
        return this;
    }

    /**
     * The value is JSON text handed to addJsonElement, not a plain value like in addParamValue.
     */
    public ObjectRequest addParamPair(String key, String json) {
        param.addJsonElement(key, json);
        return this;
    }

    public ObjectRequest addParamValue(String key, Object value) {
        param.addBodyParam(key, value);
        return this;
    }
}
