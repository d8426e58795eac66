package com.zalderio.android.rxhttp.exception;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * Error consumer for subscribe(...) that hands the screens an ErrorInfo instead of the Throwable:
 * (OnError) error -> ...
 */
public interface OnError extends Consumer<Throwable> {

    @Override
    default void accept(Throwable throwable) throws Exception {
        // Every Throwable is wrapped, so screens read getErrorMsg() instead of checking types.
        onError(new ErrorInfo(throwable));
    }

    void onError(ErrorInfo error) throws Exception;
}
