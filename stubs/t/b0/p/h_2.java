// Stand-in for RxHttp's log-time tag (RxHttp is served by no registry): marks a request built in debug mode.
package t.b0.p;

public class h_2 {
}
