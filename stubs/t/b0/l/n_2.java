// Stand-in for RxHttp's param without a body (RxHttp is served by no registry): every param goes to the query.
package t.b0.l;

public class n_2 extends o_2 {

    public n_2(String url, m_2 method) {
        super(url, method);
    }
}
