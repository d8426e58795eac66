/*
 * Sets a request's body from a single source: a URI, file, string, byte array or slice,
 * ByteString, ready RequestBody, or an object sent through the param's JSON path. Every setter
 * returns this for chaining. URL, headers, progress and execution come from ProgressRequest and
 * BaseRequest.
 */
package app.request;

import android.content.Context;
import android.net.Uri;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.ByteString;

import http.annotation.Nullable;
import http.param.BodyParam;

/**
 * Request whose body is set as one whole object; each setter passes straight to the BodyParam param.
 */
@SuppressWarnings("unchecked,rawtypes,unused")
public class BodyRequest extends ProgressRequest<BodyParam, BodyRequest> {

    public BodyRequest(BodyParam param) {
        super(param);
    }

    /**
     * The media type parameter carries the Nullable annotation.
     */
    public BodyRequest setUriBody(Uri uri, Context context, @Nullable MediaType mediaType) {
        param.setBody(uri, context, mediaType);
        return this;
    }

    public BodyRequest setFileBody(File file) {
        param.setBody(file);
        return this;
    }


    public BodyRequest setFileBodyType(File file, @Nullable MediaType mediaType) {
        param.setBody(file, mediaType);
        return this;
    }

    public BodyRequest setStringBody(String body, @Nullable MediaType mediaType) {
        param.setBody(body, mediaType);
        return this;
    }

    public BodyRequest setRequestBody(RequestBody requestBody) {
        param.setBody(requestBody);
        return this;
    }

    public BodyRequest setStreamBody(ByteString source, @Nullable MediaType mediaType) {
        param.setBody(source, mediaType);
        return this;
    }


    public BodyRequest setByteBody(byte[] bytes, @Nullable MediaType mediaType) {
        param.setBody(bytes, mediaType);
        return this;
    }

    /**
     * offset and byteCount are passed to the param together with the array and media type.
     */
    public BodyRequest setByteRangeBody(byte[] bytes, @Nullable MediaType mediaType, int offset, int byteCount) {
        param.setBody(bytes, mediaType, offset, byteCount);
        return this;
    }

    public BodyRequest setObjectBody(Object object) {
        // Unlike the byte and string setters, this hands the object to the param's setJsonBody
        // instead of setBody.
        param.setJsonBody(object);
        return this;
    }

    public BodyRequest setUriContext(Uri uri, Context context) {
        param.setBody(uri, context);
        return this;
    }
}
