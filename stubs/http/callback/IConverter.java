// Stand-in for RxHttp's converter interface (RxHttp is served by no registry): body text to an object.
package http.callback;

import java.io.IOException;
import java.lang.reflect.Type;

public interface IConverter {
    <T> T convert(String body, Type type) throws IOException;
}
