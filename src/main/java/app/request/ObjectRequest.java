package app.request;

import java.util.Map;

/**
 * Body request over the l_2 param; values are set by key or as a whole json object, string or map.
 */
@SuppressWarnings("unchecked,rawtypes,unused")
public class ObjectRequest extends ProgressRequest<t.b0.l.l_2, ObjectRequest> {

    public ObjectRequest(t.b0.l.l_2 param) {
        super(param);
    }

    /**
     * Skips the add entirely when flag is false.
     */
    public ObjectRequest addParamIf(String key, Object value, boolean flag) {
        if (flag) {
            param.r0(key, value);
        }
        return this;
    }

    /**
     * 设置json对象
     */
    public ObjectRequest setJsonObjectBody(com.google.gson.JsonObject jsonObject) {
        param.I0(jsonObject);
        return this;
    }

    public ObjectRequest setJsonStringBody(String str) {
        param.J0(str);
        return this;
    }

    public ObjectRequest setJsonMapBody(Map<String, ?> params) {
        param.t(params);
        return this;
    }

    /**
     * The value is passed as a json string, unlike addParamValue which takes an object.
     */
    public ObjectRequest addParamPair(String key, String json) {
        param.L0(key, json);
        return this;
    }

    public ObjectRequest addParamValue(String key, Object value) {
        param.r0(key, value);
        return this;
    }
}
