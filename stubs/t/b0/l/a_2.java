// Stand-in for RxHttp's param with a body (RxHttp is served by no registry): adds the body size limit
// and the add method the body params share.
package t.b0.l;

import java.io.IOException;

import okhttp3.RequestBody;

@SuppressWarnings("unchecked")
public abstract class a_2<P extends a_2<P>> extends o_2 {
    private long maxLength = Long.MAX_VALUE;

    protected a_2(String url, m_2 method) {
        super(url, method);
    }

    /** Largest body allowed, in bytes. */
    public P G0(long maxLength) {
        this.maxLength = maxLength;
        return (P) this;
    }

    /** add, into the body. */
    public P r0(String key, Object value) {
        u0(key, value);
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
