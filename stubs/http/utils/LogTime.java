// Stand-in for RxHttp's log-time tag (RxHttp is served by no registry): marks a request built in debug mode.
package http.utils;

public class LogTime {
}
