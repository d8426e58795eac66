// Stand-in for RxHttp's asynchronous call observable (RxHttp is served by no registry): like
// CallObservable, with the call made on Schedulers.io().
package app.request;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;
import http.entity.Progress;
import http.parse.Parser;

public class AsyncCallObservable extends CallObservable {

    public AsyncCallObservable(AbstractRequest rxHttp) {
        super(rxHttp);
    }

    public AsyncCallObservable(AbstractRequest rxHttp, boolean uploadProgress) {
        super(rxHttp, uploadProgress);
    }

    @Override
    public <T> Observable<T> observe(Parser<T> parser, Scheduler observeOnScheduler, Consumer<Progress> progressConsumer) {
        return super.observe(parser, observeOnScheduler, progressConsumer).subscribeOn(Schedulers.io());
    }
}
