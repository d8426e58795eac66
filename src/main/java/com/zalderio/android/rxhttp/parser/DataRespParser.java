package com.zalderio.android.rxhttp.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;
import http.parse.Parser;
import http.parse.SimpleParser;

/**
 * Parses the server wrapper {"status","message","data"} and returns data as T. A status other than
 * 1 fails with a StatusException carrying the server message. T comes from the Type given, or from
 * the type argument of an anonymous subclass: new DataRespParser&lt;OrderResp&gt;() {}.
 */
public class DataRespParser<T> implements Parser<T> {
    private final Type type;

    protected DataRespParser() {
        // This needs a subclass with a concrete argument, such as new DataRespParser<OrderResp>()
        // {}. Without a subclass the cast fails, and with a type variable T stays unresolved.
        type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public DataRespParser(Type type) {
        this.type = type;
    }

    @Override
    public T onParse(Response response) throws IOException {
        String text = new SimpleParser<String>(String.class).onParse(response);
        // A body that is not JSON throws fastjson's JSONException, which ErrorInfo shows as a
        // parse error.
        JSONObject wrapper = JSON.parseObject(text);
        // A missing status reads as 0 and so fails as a StatusException.
        int status = wrapper.getIntValue("status");
        if (status != 1) {
            throw new StatusException(status, wrapper.getString("message"));
        }
        // Null when the data key is missing.
        return wrapper.getObject("data", type);
    }

    /**
     * The server answered with a status other than 1; the message is the server's.
     */
    public static class StatusException extends IOException {
        private final int status;

        public StatusException(int status, String message) {
            super(message);
            this.status = status;
        }

        public int getStatus() {
            return status;
        }
    }
}
