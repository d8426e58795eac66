// Stand-in for RxHttp's param assembly callback (RxHttp is served by no registry): gets each request
// param (a RequestParam) once, when the request is built, and returns it.
package http.callback;

public interface ParamTransform {
    Object apply(Object param) throws Exception;
}
