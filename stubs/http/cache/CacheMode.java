// Stand-in for RxHttp's cache mode (RxHttp is served by no registry).
package http.cache;

/**
 * RxHttp also has ONLY_CACHE and read-cache-first modes; this stub has only these two.
 */
public enum CacheMode {
    /** Always the network, nothing stored. */
    ONLY_NETWORK,
    /** The network first; a stored answer when the network fails. */
    REQUEST_NETWORK_FAILED_READ_CACHE
}
