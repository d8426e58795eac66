// Stand-in for RxHttp's param without a body (RxHttp is served by no registry): every param goes to the query.
package http.param;

public class NoBodyParam extends RequestParam {

    public NoBodyParam(String url, Method method) {
        super(url, method);
    }
}
