// Stand-in for RxHttp's JSON object param (RxHttp is served by no registry): params are the fields of
// one JSON object sent as the body.
package t.b0.l;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class l_2 extends a_2<l_2> {
    private final Map<String, Object> fields = new LinkedHashMap<>();

    public l_2(String url, m_2 method) {
        super(url, method);
    }

    @Override
    public void u0(String key, Object value) {
        fields.put(key, value);
    }

    @Override
    public void k(String key, Object value) {
        fields.put(key, value);
    }

    @Override
    public void p(String key) {
        super.p(key);
        fields.remove(key);
    }

    @Override
    protected void clearParams() {
        super.clearParams();
        fields.clear();
    }

    /** Adds every member of the object. */
    public void I0(JsonObject object) {
        for (Map.Entry<String, com.google.gson.JsonElement> entry : object.entrySet()) {
            fields.put(entry.getKey(), entry.getValue());
        }
    }

    /** Adds every member of a JSON object given as text. */
    public void J0(String json) {
        I0(JsonParser.parseString(json).getAsJsonObject());
    }

    /** Adds one field whose value is given as JSON text. */
    public void L0(String key, String json) {
        fields.put(key, JsonParser.parseString(json));
    }

    @Override
    protected RequestBody buildBodyUnchecked() {
        return RequestBody.create(new Gson().toJson(fields), MediaType.parse("application/json; charset=utf-8"));
    }
}
