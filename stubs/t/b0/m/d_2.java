// Stand-in for RxHttp's parser interface (RxHttp is served by no registry): turns a response into T.
package t.b0.m;

import java.io.IOException;

import okhttp3.Response;

public interface d_2<T> {
    T onParse(Response response) throws IOException;
}
