// Stand-in for RxHttp's JSON array param (RxHttp is served by no registry): params are the elements
// of one JSON array sent as the body; a key/value param becomes an object {key: value}.
package http.param;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class JsonArrayParam extends AbstractBodyParam<JsonArrayParam> {
    private final List<Object> elements = new ArrayList<>();

    public JsonArrayParam(String url, Method method) {
        super(url, method);
    }

    @Override
    public void add(String key, Object value) {
        elements.add(Collections.singletonMap(key, value));
    }

    @Override
    public void addEncoded(String key, Object value) {
        add(key, value);
    }

    @Override
    public void removeAll(String key) {
        super.removeAll(key);
        for (Iterator<Object> it = elements.iterator(); it.hasNext(); ) {
            Object element = it.next();
            if (element instanceof Map && ((Map<?, ?>) element).containsKey(key)) it.remove();
        }
    }

    @Override
    protected void clearParams() {
        super.clearParams();
        elements.clear();
    }

    public void addAll(JsonArray array) {
        for (JsonElement element : array) {
            elements.add(element);
        }
    }

    public void add(JsonObject object) {
        elements.add(object);
    }

    /** JSON text: an array adds its elements, anything else adds itself. */
    public void addAll(String json) {
        JsonElement element = JsonParser.parseString(json);
        if (element.isJsonArray()) {
            addAll(element.getAsJsonArray());
        } else {
            elements.add(element);
        }
    }

    public void addAll(List<?> list) {
        elements.addAll(list);
    }

    public void addJsonElement(String json) {
        elements.add(JsonParser.parseString(json));
    }

    public void addJsonElement(String key, String json) {
        elements.add(Collections.singletonMap(key, JsonParser.parseString(json)));
    }

    public void add(Object object) {
        elements.add(object);
    }

    @Override
    protected RequestBody buildBodyUnchecked() {
        // The elements are always written with a new Gson, whatever converter the request uses,
        // whereas RxHttp builds the body through the request's converter.
        return RequestBody.create(new Gson().toJson(elements), MediaType.parse("application/json; charset=utf-8"));
    }
}
