// Stand-in for RxHttp's param with a body (RxHttp is served by no registry): adds the body size limit
// and the add method the body params share.
package http.param;

import java.io.IOException;

import okhttp3.RequestBody;

@SuppressWarnings("unchecked")
public abstract class AbstractBodyParam<P extends AbstractBodyParam<P>> extends RequestParam {
    private long maxLength = Long.MAX_VALUE;

    protected AbstractBodyParam(String url, Method method) {
        super(url, method);
    }

    /** Largest body allowed, in bytes. */
    public P setUploadMaxLength(long maxLength) {
        this.maxLength = maxLength;
        return (P) this;
    }

    /** add, into the body, returning this param. */
    public P addBodyParam(String key, Object value) {
        add(key, value);
        return (P) this;
    }

    protected abstract RequestBody buildBodyUnchecked();

    @Override
    protected final RequestBody buildBody() {
        RequestBody body = buildBodyUnchecked();
        long length;
        try {
            length = body.contentLength();
        } catch (IOException e) {
            length = -1;
        }
        if (length > maxLength) {
            throw new IllegalArgumentException("The contentLength cannot be greater than maxLength, contentLength="
                    + length + ", maxLength=" + maxLength);
        }
        return body;
    }
}
