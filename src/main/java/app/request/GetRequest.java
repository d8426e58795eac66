package app.request;

import java.util.Map;

import t.b0.c.a_2;

/**
 * GET request with no body or progress support; these methods are renamed wrappers around the
 * BaseRequest setters.
 */
@SuppressWarnings("unused")
public class GetRequest extends BaseRequest<t.b0.l.n_2, GetRequest> {

    public GetRequest(t.b0.l.n_2 param) {
        super(param);
    }

    public GetRequest addHeaderParam(String key, Object value) {
        return addParam(key, value);
    }

    public GetRequest addExtraParam(String key, Object value) {
        return addExtra(key, value);
    }

    public GetRequest addJsonField(String key, Object value) {
        return addJsonParam(key, value);
    }

    public GetRequest addFormParamValue(String key, Object value) {
        return addFormParam(key, value);
    }

    /**
     * The form param is added only when flag is true.
     */
    public GetRequest addFormParamIf(String key, Object value, boolean flag) {
        if (flag) addFormParam(key, value);
        return this;
    }

    public GetRequest addQueryParamsMap(Map<String, ?> params) {
        return addParams(params);
    }

    /**
     * Despite the name this replaces params through setParams instead of adding to them.
     */
    public GetRequest addParamsMap(@a_2 Map<String, ?> params) {
        return setParams(params);
    }
}
