// Stand-in for RxHttp's param whose body is one whole object (RxHttp is served by no registry):
// a file, uri, text, bytes, an okhttp3.RequestBody or an object sent as JSON. Added params go to the query.
package http.param;

import android.content.Context;
import android.net.Uri;

import com.google.gson.Gson;

import java.io.File;
import java.net.URLConnection;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.ByteString;
import http.utils.UriUtil;

public class BodyParam extends AbstractBodyParam<BodyParam> {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private RequestBody body;

    public BodyParam(String url, Method method) {
        super(url, method);
    }

    public void setBody(Uri uri, Context context) {
        body = UriUtil.asRequestBody(uri, context);
    }

    public void setBody(Uri uri, Context context, MediaType mediaType) {
        body = UriUtil.asRequestBody(uri, context, mediaType);
    }

    public void setBody(File file) {
        String type = URLConnection.guessContentTypeFromName(file.getName());
        body = RequestBody.create(file, type == null ? null : MediaType.parse(type));
    }

    public void setBody(File file, MediaType mediaType) {
        body = RequestBody.create(file, mediaType);
    }

    public void setBody(String content, MediaType mediaType) {
        body = RequestBody.create(content, mediaType);
    }

    public void setBody(RequestBody requestBody) {
        body = requestBody;
    }

    public void setBody(ByteString content, MediaType mediaType) {
        body = RequestBody.create(content, mediaType);
    }

    public void setBody(byte[] content, MediaType mediaType) {
        body = RequestBody.create(content, mediaType);
    }

    public void setBody(byte[] content, MediaType mediaType, int offset, int byteCount) {
        body = RequestBody.create(content, mediaType, offset, byteCount);
    }

    /** The object sent as JSON. */
    public void setJsonBody(Object object) {
        // The object is always written with a new Gson, whatever converter the request uses,
        // whereas RxHttp turns it into a body through the request's converter.
        body = RequestBody.create(new Gson().toJson(object), JSON);
    }

    @Override
    protected RequestBody buildBodyUnchecked() {
        return body != null ? body : RequestBody.create(new byte[0], null);
    }
}
