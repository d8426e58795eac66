// Stand-in for RxHttp's JSON object param (RxHttp is served by no registry): params are the fields of
// one JSON object sent as the body.
package http.param;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class JsonParam extends AbstractBodyParam<JsonParam> {
    private final Map<String, Object> fields = new LinkedHashMap<>();

    public JsonParam(String url, Method method) {
        super(url, method);
    }

    @Override
    public void add(String key, Object value) {
        fields.put(key, value);
    }

    @Override
    public void addEncoded(String key, Object value) {
        fields.put(key, value);
    }

    @Override
    public void removeAll(String key) {
        super.removeAll(key);
        fields.remove(key);
    }

    @Override
    protected void clearParams() {
        super.clearParams();
        fields.clear();
    }

    /** Adds every member of the object. */
    public void addAll(JsonObject object) {
        for (Map.Entry<String, com.google.gson.JsonElement> entry : object.entrySet()) {
            fields.put(entry.getKey(), entry.getValue());
        }
    }

    /** Adds every member of a JSON object given as text. */
    public void addAll(String json) {
        addAll(JsonParser.parseString(json).getAsJsonObject());
    }

    /** Adds one field whose value is given as JSON text. */
    public void addJsonElement(String key, String json) {
        fields.put(key, JsonParser.parseString(json));
    }

    @Override
    protected RequestBody buildBodyUnchecked() {
        return RequestBody.create(new Gson().toJson(fields), MediaType.parse("application/json; charset=utf-8"));
    }
}
