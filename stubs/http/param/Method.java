// Stand-in for RxHttp's request method (RxHttp is served by no registry).
package http.param;

public enum Method {
    GET, HEAD, POST, PUT, PATCH, DELETE;

    /** True for the methods whose params go in a body. */
    public boolean hasBody() {
        return this == POST || this == PUT || this == PATCH || this == DELETE;
    }

    /** True for GET. */
    public boolean isGet() {
        return this == GET;
    }
}
