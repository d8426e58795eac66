/*
 * Adds optional progress reporting to body requests. setProgress stores a scheduler and consumer,
 * and the one-argument asParser passes them into the three-argument form. With a consumer, the
 * call observables are created with an extra true argument. Without one, BaseRequest's path is
 * used with a null consumer.
 */
package app.request;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.functions.Consumer;

import http.entity.Progress;
import http.param.AbstractBodyParam;
import http.parse.Parser;

@SuppressWarnings("unchecked,rawtypes,unused")
public class ProgressRequest<P extends AbstractBodyParam<P>, R extends ProgressRequest<P, R>>
        extends BaseRequest<P, R> {

    //观察下载进度的线程
    private Scheduler observeOnScheduler;
    /**
     * Stays null until setProgress or setProgressOnly stores a consumer.
     */
    private Consumer<Progress> progressConsumer;

    public ProgressRequest(P param) {
        super(param);
    }

    /**
     * Routes the one-argument form through the three-argument asParser with the stored scheduler
     * and consumer, so progress set via setProgress is honoured.
     */
    @Override
    public final <T> Observable<T> asParser(Parser<T> parser) {
        return asParser(parser, observeOnScheduler, progressConsumer);
    }

    @Override
    public final <T> Observable<T> asParser(Parser<T> parser, Scheduler observeOnScheduler, Consumer<Progress> observeOnConsumer) {
        // With no consumer, the scheduler is still passed to BaseRequest's path.
        if (observeOnConsumer == null) {
            return super.asParser(parser, observeOnScheduler, null);
        }
        // Compared with the base path, the only change is the extra true argument given to both
        // observables.
        return (asyncMode ? new AsyncCallObservable(this, true) : new CallObservable(this, true)).observe(parser, observeOnScheduler, observeOnConsumer);
    }

    /**
     * Forwards the limit to the param's setUploadMaxLength.
     */
    public final R setMaxLength(long maxLength) {
        param.setUploadMaxLength(maxLength);
        return (R) this;
    }


    /**
     * The stored values are read only by the one-argument asParser. A direct three-argument call
     * uses its own arguments instead.
     */
    public final R setProgress(Scheduler observeOnScheduler, Consumer<Progress> consumer) {
        progressConsumer = consumer;
        this.observeOnScheduler = observeOnScheduler;
        return (R) this;
    }

    /**
     * Stores a null scheduler alongside the consumer.
     */
    public final R setProgressOnly(Consumer<Progress> progressConsumer) {
        return setProgress(null, progressConsumer);
    }
}
