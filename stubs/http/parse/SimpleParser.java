// Stand-in for RxHttp's simple parser (RxHttp is served by no registry): String gives the body text,
// any other type goes through the converter tagged on the request (else the plugins' default).
package http.parse;

import java.io.IOException;
import java.lang.reflect.Type;

import app.request.HttpPlugins;
import okhttp3.Response;
import okhttp3.ResponseBody;
import http.callback.IConverter;

@SuppressWarnings("unchecked")
public class SimpleParser<T> implements Parser<T> {
    private final Type type;

    public SimpleParser(Type type) {
        this.type = type;
    }

    @Override
    public T onParse(Response response) throws IOException {
        String text = bodyText(response);
        if (type == String.class) {
            return (T) text;
        }
        IConverter converter = response.request().tag(IConverter.class);
        if (converter == null) converter = HttpPlugins.getConverter();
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
