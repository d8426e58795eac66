/*
 * Request for methods without a body, built on a NoBodyParam. Each method is a renamed call to a
 * BaseRequest param or query setter, returning GetRequest so chains keep this type.
 */
package app.request;

import java.util.Map;

import http.annotation.NonNull;
import http.param.NoBodyParam;

@SuppressWarnings("unused")
public class GetRequest extends BaseRequest<NoBodyParam, GetRequest> {

    public GetRequest(NoBodyParam param) {
        super(param);
    }

    public GetRequest addParamValue(String key, Object value) {
        return addParam(key, value);
    }

    public GetRequest addEncodedQueryParamValue(String key, Object value) {
        return addEncodedQueryParam(key, value);
    }

    public GetRequest addQueryParamValue(String key, Object value) {
        return addQueryParam(key, value);
    }

    public GetRequest addEncodedParamValue(String key, Object value) {
        return addEncodedParam(key, value);
    }

    /**
     * The encoded param is added only when flag is true.
     */
    public GetRequest addEncodedParamIf(String key, Object value, boolean flag) {
        // When flag is false the param is left untouched, but this is still returned so the chain
        // continues.
        if (flag) addEncodedParam(key, value);
        return this;
    }

    public GetRequest addQueryParamsMap(Map<String, ?> params) {
        return addParams(params);
    }

    /**
     * Whole-map setters are delegated directly to BaseRequest.setParams.
     */
    public GetRequest setParamsMap(@NonNull Map<String, ?> params) {
        return setParams(params);
    }
}
