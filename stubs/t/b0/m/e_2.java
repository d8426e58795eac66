// Stand-in for RxHttp's simple parser (RxHttp is served by no registry): String gives the body text,
// any other type goes through the converter tagged on the request (else the plugins' default).
package t.b0.m;

import java.io.IOException;
import java.lang.reflect.Type;

import app.request.y;
import okhttp3.Response;
import okhttp3.ResponseBody;
import t.b0.f.b_2;

@SuppressWarnings("unchecked")
public class e_2<T> implements d_2<T> {
    private final Type type;

    public e_2(Type type) {
        this.type = type;
    }

    @Override
    public T onParse(Response response) throws IOException {
        String text = bodyText(response);
        if (type == String.class) {
            return (T) text;
        }
        b_2 converter = response.request().tag(b_2.class);
        if (converter == null) converter = y.f();
        return converter.convert(text, type);
    }

    /** The body text of a successful response; an IOException naming the HTTP code otherwise. */
    static String bodyText(Response response) throws IOException {
        try (ResponseBody body = response.body()) {
            if (!response.isSuccessful()) {
                throw new IOException("请求失败 (HTTP " + response.code() + ")");
            }
            return body == null ? "" : body.string();
        }
    }
}
