package app.request;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.functions.Consumer;

import t.b0.i.f_2;
import t.b0.l.a_2;
import t.b0.m.d_2;

/**
 * Adds progress reporting on top of BaseRequest; without a progress consumer it behaves exactly
 * like the base class.
 */
@SuppressWarnings("unchecked,rawtypes,unused")
public class ProgressRequest<P extends a_2<P>, R extends ProgressRequest<P, R>>
        extends BaseRequest<P, R> {

    //观察下载进度的线程
    private Scheduler observeOnScheduler;
    private Consumer<f_2> progressConsumer;

    public ProgressRequest(P param) {
        super(param);
    }

    /**
     * Routes the one-argument form through D with the stored scheduler and consumer, so progress
     * set via setProgress is honoured.
     */
    @Override
    public final <T> Observable<T> C(d_2<T> parser) {
        return D(parser, observeOnScheduler, progressConsumer);
    }

    @Override
    public final <T> Observable<T> D(d_2<T> parser, Scheduler observeOnScheduler, Consumer<f_2> observeOnConsumer) {
        // No consumer means no progress wrapping; the true flag is passed only when a consumer
        // exists.
        if (observeOnConsumer == null) {
            return super.D(parser, observeOnScheduler, null);
        }
        return (asyncMode ? new n_2(this, true) : new o_2(this, true)).M8(parser, observeOnScheduler, observeOnConsumer);
    }

    public final R setMaxLength(long maxLength) {
        ((a_2<?>) param).G0(maxLength);
        return (R) this;
    }


    public final R setProgress(Scheduler observeOnScheduler, Consumer<f_2> consumer) {
        progressConsumer = consumer;
        this.observeOnScheduler = observeOnScheduler;
        return (R) this;
    }

    /**
     * A null scheduler is passed, leaving the choice of observing thread to the callee.
     */
    public final R setProgressOnly(Consumer<f_2> progressConsumer) {
        return setProgress(null, progressConsumer);
    }
}
