// Stand-in for RxHttp's FastJson converter (RxHttp is served by no registry); parses with fastjson.
package t.b0.g;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Type;

public class a_2 implements t.b0.f.b_2 {

    public static a_2 b() {
        return new a_2();
    }

    @Override
    public <T> T convert(String body, Type type) {
        return JSON.parseObject(body, type);
    }
}
