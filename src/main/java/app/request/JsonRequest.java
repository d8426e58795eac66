/*
 * Builds a request whose JSON body is assembled in a JsonArrayParam. Calls add either key and
 * value pairs, a whole JsonObject, or bulk content from a JsonArray, list, map or JSON string.
 * Every method returns this for chaining.
 */
package app.request;

import java.util.List;
import java.util.Map;
import http.param.JsonArrayParam;

/**
 * Request with a JSON body built in the JsonArrayParam; pairs are added one by one or replaced by a
 * whole object, array, list, map or string.
 */
@SuppressWarnings("unchecked,rawtypes,unused")
public class JsonRequest extends ProgressRequest<JsonArrayParam, JsonRequest> {

    public JsonRequest(JsonArrayParam param) {
        super(param);
    }

    public JsonRequest addJsonValue(String key, Object value) {
        param.addBodyParam(key, value);
        return this;
    }

    /**
     * When flag is false nothing is added.
     */
    public JsonRequest addJsonParamIf(String key, Object value, boolean flag) {
        if (flag) {
            param.addBodyParam(key, value);
        }
        return this;
    }

    public JsonRequest setJsonArray(com.google.gson.JsonArray jsonArray) {
        param.addAll(jsonArray);
        return this;
    }

    public JsonRequest setJsonObject(com.google.gson.JsonObject jsonObject) {
        param.add(jsonObject);
        return this;
    }

    /**
     * The string is passed as a whole to the param's bulk addAll, not as a single element.
     */
    public JsonRequest setJsonString(String jsonStr) {
        param.addAll(jsonStr);
        return this;
    }

    public JsonRequest setJsonList(List<?> list) {
        param.addAll(list);
        return this;
    }

    public JsonRequest setJsonMap(Map<String, ?> map) {
        param.addAll(map);
        return this;
    }

    /**
     * The raw JSON text goes to addJsonElement without a key. addJsonPair passes the same kind of
     * text under a key.
     */
    public JsonRequest setJsonRaw(String json) {
        param.addJsonElement(json);
        return this;
    }

    public JsonRequest addJsonPair(String key, String json) {
        param.addJsonElement(key, json);
        return this;
    }

    /**
     * An arbitrary object is handed to the param's add, the same method setJsonObject uses.
     */
    public JsonRequest setJsonBody(Object object) {
        param.add(object);
        return this;
    }
}
