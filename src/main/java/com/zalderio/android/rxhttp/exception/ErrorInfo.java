/*
 * Turns a request failure into one line of user text by checking its type in order: server status
 * errors first, then network, timeout and JSON errors.
 */
package com.zalderio.android.rxhttp.exception;

import android.text.TextUtils;

import com.zalderio.android.rxhttp.parser.DataRespParser;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.UnknownHostException;

/**
 * A request failure as the screens show it: the server message for a status error, a readable
 * network message otherwise.
 */
public class ErrorInfo {
    private final Throwable throwable;

    public ErrorInfo(Throwable throwable) {
        this.throwable = throwable;
    }

    public String getErrorMsg() {
        // Server refusals are checked first, falling back to a generic failure text when the
        // server sent no message.
        if (throwable instanceof DataRespParser.StatusException) {
            String message = throwable.getMessage();
            return TextUtils.isEmpty(message) ? "请求失败" : message;
        }
        if (throwable instanceof UnknownHostException || throwable instanceof SocketException) {
            return "网络连接异常";
        }
        // This also covers socket timeouts, since SocketTimeoutException extends
        // InterruptedIOException.
        if (throwable instanceof InterruptedIOException) {
            return "网络连接超时，请稍后再试";
        }
        if (throwable instanceof com.alibaba.fastjson.JSONException
                || throwable instanceof com.google.gson.JsonParseException) {
            return "数据解析异常";
        }
        // Any other throwable, or null, yields its own message, or the connection text when it has
        // none.
        String message = throwable == null ? null : throwable.getMessage();
        return TextUtils.isEmpty(message) ? "网络连接异常" : message;
    }
}
