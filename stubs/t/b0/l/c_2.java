// Stand-in for RxHttp's param whose body is one whole object (RxHttp is served by no registry):
// a file, uri, text, bytes, an okhttp3.RequestBody or an object sent as JSON. Added params go to the query.
package t.b0.l;

import android.content.Context;
import android.net.Uri;

import com.google.gson.Gson;

import java.io.File;
import java.net.URLConnection;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.ByteString;

public class c_2 extends a_2<c_2> {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private RequestBody body;

    public c_2(String url, m_2 method) {
        super(url, method);
    }

    public void I0(Uri uri, Context context) {
        body = t.b0.p.k_2.e(uri, context);
    }

    public void J0(Uri uri, Context context, MediaType mediaType) {
        body = t.b0.p.k_2.f(uri, context, mediaType);
    }

    public void K0(File file) {
        String type = URLConnection.guessContentTypeFromName(file.getName());
        body = RequestBody.create(file, type == null ? null : MediaType.parse(type));
    }

    public void L0(File file, MediaType mediaType) {
        body = RequestBody.create(file, mediaType);
    }

    public void N0(String content, MediaType mediaType) {
        body = RequestBody.create(content, mediaType);
    }

    public void O0(RequestBody requestBody) {
        body = requestBody;
    }

    public void Q0(ByteString content, MediaType mediaType) {
        body = RequestBody.create(content, mediaType);
    }

    public void S0(byte[] content, MediaType mediaType) {
        body = RequestBody.create(content, mediaType);
    }

    public void U0(byte[] content, MediaType mediaType, int offset, int byteCount) {
        body = RequestBody.create(content, mediaType, offset, byteCount);
    }

    /** The object sent as JSON. */
    public void a1(Object object) {
        body = RequestBody.create(new Gson().toJson(object), JSON);
    }

    @Override
    protected RequestBody buildBodyUnchecked() {
        return body != null ? body : RequestBody.create(new byte[0], null);
    }
}
