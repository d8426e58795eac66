package common.rx.lifecycle;

import androidx.lifecycle.LifecycleOwner;

import autodispose2.AutoDispose;
import autodispose2.AutoDisposeConverter;
import autodispose2.ScopeProvider;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;

/**
 * Ties a subscription to a screen: use with .to(RxLifecycleUtils.bindLifecycle(this)); it is
 * disposed on the lifecycle event matching the one it was made in (e.g. onDestroy after onCreate).
 */
public class RxLifecycleUtils {

    private RxLifecycleUtils() {
    }

    public static <T> AutoDisposeConverter<T> bindLifecycle(LifecycleOwner lifecycleOwner) {
        // The scope lambda runs on each subscription, so the end event comes from the lifecycle
        // state at subscribe time, not when this converter was built.
        ScopeProvider provider = AndroidLifecycleScopeProvider.from(lifecycleOwner);
        // Lifecycle observers may only be added on the main thread; some screens subscribe from a
        // worker thread, so the scope is always subscribed there.
        return AutoDispose.autoDisposable(
                () -> Completable.wrap(provider.requestScope()).subscribeOn(AndroidSchedulers.mainThread()));
    }
}
