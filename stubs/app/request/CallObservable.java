// Stand-in for RxHttp's call observable (RxHttp is served by no registry): makes the call on the
// subscribing thread, parses it and emits once; disposing cancels the call. With upload progress
// on and a consumer given, the request body reports its progress.
package app.request;

import java.io.IOException;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.functions.Consumer;
import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import http.entity.Progress;
import http.parse.Parser;

public class CallObservable {
    private final AbstractRequest rxHttp;
    private final boolean uploadProgress;

    public CallObservable(AbstractRequest rxHttp) {
        this(rxHttp, false);
    }

    public CallObservable(AbstractRequest rxHttp, boolean uploadProgress) {
        this.rxHttp = rxHttp;
        this.uploadProgress = uploadProgress;
    }

    public <T> Observable<T> observe(Parser<T> parser, Scheduler observeOnScheduler, Consumer<Progress> progressConsumer) {
        return Observable.create(emitter -> {
            try {
                Call call = newCall(observeOnScheduler, progressConsumer);
                emitter.setCancellable(call::cancel);
                try (Response response = call.execute()) {
                    T result = parser.onParse(response);
                    emitter.onNext(result);
                }
                emitter.onComplete();
            } catch (Throwable e) {
                emitter.tryOnError(e);
            }
        });
    }

    private Call newCall(Scheduler scheduler, Consumer<Progress> consumer) {
        if (!uploadProgress || consumer == null) {
            return rxHttp.newCall();
        }
        Request request = rxHttp.buildRequest();
        if (request.body() == null) {
            return rxHttp.newCall();
        }
        Request counted = request.newBuilder()
                .method(request.method(), new CountingBody(request.body(), scheduler, consumer))
                .build();
        return rxHttp.buildClient().newCall(counted);
    }

    private static final class CountingBody extends RequestBody {
        private final RequestBody body;
        private final Scheduler scheduler;
        private final Consumer<Progress> consumer;

        CountingBody(RequestBody body, Scheduler scheduler, Consumer<Progress> consumer) {
            this.body = body;
            this.scheduler = scheduler;
            this.consumer = consumer;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return body.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                private long written;
                private int lastPercent = -1;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    int percent = total > 0 ? (int) (written * 100 / total) : 0;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        report(new Progress(percent, written, total));
                    }
                }
            });
            body.writeTo(counting);
            counting.flush();
        }

        private void report(Progress progress) {
            Runnable task = () -> {
                try {
                    consumer.accept(progress);
                } catch (Throwable ignored) {
                }
            };
            if (scheduler != null) {
                scheduler.scheduleDirect(task);
            } else {
                task.run();
            }
        }
    }
}
