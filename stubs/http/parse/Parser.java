// Stand-in for RxHttp's parser interface (RxHttp is served by no registry): turns a response into T.
package http.parse;

import java.io.IOException;

import okhttp3.Response;

public interface Parser<T> {
    T onParse(Response response) throws IOException;
}
