// Stand-in for RxHttp's asynchronous call observable (RxHttp is served by no registry): like o_2,
// with the call made on Schedulers.io().
package app.request;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;
import t.b0.i.f_2;
import t.b0.m.d_2;

public class n_2 extends o_2 {

    public n_2(h_2 rxHttp) {
        super(rxHttp);
    }

    public n_2(h_2 rxHttp, boolean uploadProgress) {
        super(rxHttp, uploadProgress);
    }

    @Override
    public <T> Observable<T> M8(d_2<T> parser, Scheduler observeOnScheduler, Consumer<f_2> progressConsumer) {
        return super.M8(parser, observeOnScheduler, progressConsumer).subscribeOn(Schedulers.io());
    }
}
