// Stand-in for RxHttp's JSON array param (RxHttp is served by no registry): params are the elements
// of one JSON array sent as the body; a key/value param becomes an object {key: value}.
package t.b0.l;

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

public class k_2 extends a_2<k_2> {
    private final List<Object> elements = new ArrayList<>();

    public k_2(String url, m_2 method) {
        super(url, method);
    }

    @Override
    public void u0(String key, Object value) {
        elements.add(Collections.singletonMap(key, value));
    }

    @Override
    public void k(String key, Object value) {
        u0(key, value);
    }

    @Override
    public void p(String key) {
        super.p(key);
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

    public void J0(JsonArray array) {
        for (JsonElement element : array) {
            elements.add(element);
        }
    }

    public void K0(JsonObject object) {
        elements.add(object);
    }

    /** JSON text: an array adds its elements, anything else adds itself. */
    public void L0(String json) {
        JsonElement element = JsonParser.parseString(json);
        if (element.isJsonArray()) {
            J0(element.getAsJsonArray());
        } else {
            elements.add(element);
        }
    }

    public void M0(List<?> list) {
        elements.addAll(list);
    }

    public void O0(String json) {
        elements.add(JsonParser.parseString(json));
    }

    public void P0(String key, String json) {
        elements.add(Collections.singletonMap(key, JsonParser.parseString(json)));
    }

    public void H0(Object object) {
        elements.add(object);
    }

    @Override
    protected RequestBody buildBodyUnchecked() {
        return RequestBody.create(new Gson().toJson(elements), MediaType.parse("application/json; charset=utf-8"));
    }
}
