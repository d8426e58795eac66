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
import t.b0.i.f_2;
import t.b0.m.d_2;

public class o_2 {
    private final h_2 rxHttp;
    private final boolean uploadProgress;

    public o_2(h_2 rxHttp) {
        this(rxHttp, false);
    }

    public o_2(h_2 rxHttp, boolean uploadProgress) {
        this.rxHttp = rxHttp;
        this.uploadProgress = uploadProgress;
    }

    public <T> Observable<T> M8(d_2<T> parser, Scheduler observeOnScheduler, Consumer<f_2> progressConsumer) {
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

    private Call newCall(Scheduler scheduler, Consumer<f_2> consumer) {
        if (!uploadProgress || consumer == null) {
            return rxHttp.a();
        }
        Request request = rxHttp.buildRequest();
        if (request.body() == null) {
            return rxHttp.a();
        }
        Request counted = request.newBuilder()
                .method(request.method(), new CountingBody(request.body(), scheduler, consumer))
                .build();
        return rxHttp.buildClient().newCall(counted);
    }

    private static final class CountingBody extends RequestBody {
        private final RequestBody body;
        private final Scheduler scheduler;
        private final Consumer<f_2> consumer;

        CountingBody(RequestBody body, Scheduler scheduler, Consumer<f_2> consumer) {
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
                        report(new f_2(percent, written, total));
                    }
                }
            });
            body.writeTo(counting);
            counting.flush();
        }

        private void report(f_2 progress) {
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
