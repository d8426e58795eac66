// Stand-in for RxHttp's base of the request builders (RxHttp is served by no registry): the
// Observable-returning calls. Each Observable makes the call when subscribed and emits once.
package app.request;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.functions.Consumer;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import t.b0.i.f_2;
import t.b0.m.DownloadParser;
import t.b0.m.d_2;
import t.b0.m.e_2;

public abstract class h_2 {

    /** A new call for this request. */
    public abstract Call a();

    public abstract Request buildRequest();

    public abstract OkHttpClient buildClient();

    /** Range of a download; with connectLastProgress a resumed download appends to the file. */
    public abstract h_2 b(long startIndex, long endIndex, boolean connectLastProgress);

    /** The call parsed by parser; progress (if a consumer is given) observed on the scheduler. */
    public abstract <T> Observable<T> D(d_2<T> parser, Scheduler observeOnScheduler, Consumer<f_2> progressConsumer);

    public <T> Observable<T> C(d_2<T> parser) {
        return D(parser, null, null);
    }

    public final <T> Observable<T> asParser(d_2<T> parser) {
        return C(parser);
    }

    public final <T> Observable<T> asClass(Class<T> type) {
        return C(new e_2<>(type));
    }

    public final Observable<String> asString() {
        return asClass(String.class);
    }

    /** Downloads the body to destPath and emits that path. */
    public final Observable<String> asDownload(String destPath) {
        return C(new DownloadParser(destPath));
    }
}
