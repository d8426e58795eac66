// Stand-in for RxHttp's FastJson converter (RxHttp is served by no registry); parses with fastjson.
package http.converter;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Type;
import http.callback.IConverter;

public class FastJsonConverter implements IConverter {

    public static FastJsonConverter create() {
        return new FastJsonConverter();
    }

    @Override
    public <T> T convert(String body, Type type) {
        return JSON.parseObject(body, type);
    }
}
