// Stand-in for RxHttp's request method (RxHttp is served by no registry).
package t.b0.l;

public enum m_2 {
    GET, HEAD, POST, PUT, PATCH, DELETE;

    /** True for the methods whose params go in a body. */
    public boolean b() {
        return this == POST || this == PUT || this == PATCH || this == DELETE;
    }

    /** True for GET. */
    public boolean e() {
        return this == GET;
    }
}
