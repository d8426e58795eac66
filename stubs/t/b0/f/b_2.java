// Stand-in for RxHttp's converter interface (RxHttp is served by no registry): body text to an object.
package t.b0.f;

import java.io.IOException;
import java.lang.reflect.Type;

public interface b_2 {
    <T> T convert(String body, Type type) throws IOException;
}
