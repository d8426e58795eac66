// Stand-in for RxHttp's OkHttpClient annotation (RxHttp is served by no registry): marks a client field.
package http.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.FIELD)
public @interface OkClient {
    String className() default "";

    String name();
}
