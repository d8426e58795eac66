package app.request;

import java.util.List;
import java.util.Map;

/**
 * Request with a JSON body built in the k_2 param; pairs are added one by one or replaced by a
 * whole object, array, list, map or string.
 */
@SuppressWarnings("unchecked,rawtypes,unused")
public class JsonRequest extends ProgressRequest<t.b0.l.k_2, JsonRequest> {

    public JsonRequest(t.b0.l.k_2 param) {
        super(param);
    }

    public JsonRequest addJsonValue(String key, Object value) {
        param.r0(key, value);
        return this;
    }

    /**
     * The pair is added only when flag is true; otherwise the request is returned unchanged.
     */
    public JsonRequest addJsonParamIf(String key, Object value, boolean flag) {
        if (flag) {
            param.r0(key, value);
        }
        return this;
    }

    public JsonRequest setJsonArray(com.google.gson.JsonArray jsonArray) {
        param.J0(jsonArray);
        return this;
    }

    public JsonRequest setJsonObject(com.google.gson.JsonObject jsonObject) {
        param.K0(jsonObject);
        return this;
    }

    public JsonRequest setJsonString(String jsonStr) {
        param.L0(jsonStr);
        return this;
    }

    public JsonRequest setJsonList(List<?> list) {
        param.M0(list);
        return this;
    }

    public JsonRequest setJsonMap(Map<String, ?> map) {
        param.t(map);
        return this;
    }

    public JsonRequest setJsonRaw(String json) {
        param.O0(json);
        return this;
    }

    /**
     * The value is passed as a json string, unlike addJsonValue which takes an object.
     */
    public JsonRequest addJsonPair(String key, String json) {
        param.P0(key, json);
        return this;
    }

    public JsonRequest setJsonBody(Object object) {
        param.H0(object);
        return this;
    }
}
