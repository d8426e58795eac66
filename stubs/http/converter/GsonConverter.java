// Stand-in for RxHttp's Gson converter (RxHttp is served by no registry); parses with Gson.
package http.converter;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import http.callback.IConverter;

public class GsonConverter implements IConverter {
    private final Gson gson = new Gson();

    public static GsonConverter create() {
        return new GsonConverter();
    }

    @Override
    public <T> T convert(String body, Type type) {
        return gson.fromJson(body, type);
    }
}
