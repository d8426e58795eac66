// Stand-in for RxHttp's Gson converter (RxHttp is served by no registry); parses with Gson.
package t.b0.g;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class b_2 implements t.b0.f.b_2 {
    private final Gson gson = new Gson();

    public static b_2 b() {
        return new b_2();
    }

    @Override
    public <T> T convert(String body, Type type) {
        return gson.fromJson(body, type);
    }
}
