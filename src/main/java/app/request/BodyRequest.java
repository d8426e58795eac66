package app.request;

import android.content.Context;
import android.net.Uri;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.ByteString;

import t.b0.c.b_2;
import t.b0.l.c_2;

/**
 * Request whose body is set as one whole object; each setter passes straight to the c_2 param.
 */
@SuppressWarnings("unchecked,rawtypes,unused")
public class BodyRequest extends ProgressRequest<c_2, BodyRequest> {

    public BodyRequest(c_2 param) {
        super(param);
    }

    /**
     * The media type parameter carries the b_2 annotation.
     */
    public BodyRequest setUriBody(Uri uri, Context context, @b_2 MediaType mediaType) {
        param.J0(uri, context, mediaType);
        return this;
    }

    public BodyRequest setFileBody(File file) {
        param.K0(file);
        return this;
    }


    public BodyRequest setFileBodyType(File file, @b_2 MediaType mediaType) {
        param.L0(file, mediaType);
        return this;
    }

    public BodyRequest setStringBody(String body, @b_2 MediaType mediaType) {
        param.N0(body, mediaType);
        return this;
    }

    public BodyRequest setRequestBody(RequestBody requestBody) {
        param.O0(requestBody);
        return this;
    }

    public BodyRequest setStreamBody(ByteString source, @b_2 MediaType mediaType) {
        param.Q0(source, mediaType);
        return this;
    }


    public BodyRequest setByteBody(byte[] bytes, @b_2 MediaType mediaType) {
        param.S0(bytes, mediaType);
        return this;
    }

    /**
     * Only byteCount bytes starting at offset are used as the body.
     */
    public BodyRequest setByteRangeBody(byte[] bytes, @b_2 MediaType mediaType, int offset, int byteCount) {
        param.U0(bytes, mediaType, offset, byteCount);
        return this;
    }

    public BodyRequest setObjectBody(Object object) {
        param.a1(object);
        return this;
    }

    public BodyRequest setUriContext(Uri uri, Context context) {
        param.I0(uri, context);
        return this;
    }
}
