// Stand-in for RxHttp's base of the request builders (RxHttp is served by no registry): the
// Observable-returning calls. Each Observable makes the call when subscribed and emits once.
package app.request;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.functions.Consumer;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import http.entity.Progress;
import http.parse.DownloadParser;
import http.parse.Parser;
import http.parse.SimpleParser;

public abstract class AbstractRequest {

    /** A new call for this request. */
    public abstract Call newCall();

    public abstract Request buildRequest();

    public abstract OkHttpClient buildClient();

    /** Range of a download; with connectLastProgress a resumed download appends to the file. */
    public abstract AbstractRequest setRangeHeader(long startIndex, long endIndex, boolean connectLastProgress);

    /** The call parsed by parser; progress (if a consumer is given) observed on the scheduler. */
    public abstract <T> Observable<T> asParser(Parser<T> parser, Scheduler observeOnScheduler, Consumer<Progress> progressConsumer);

    public <T> Observable<T> asParser(Parser<T> parser) {
        return asParser(parser, null, null);
    }

    public final <T> Observable<T> asClass(Class<T> type) {
        return asParser(new SimpleParser<>(type));
    }

    public final Observable<String> asString() {
        return asClass(String.class);
    }

    /** Downloads the body to destPath and emits that path. */
    public final Observable<String> asDownload(String destPath) {
        return asParser(new DownloadParser(destPath));
    }
}
