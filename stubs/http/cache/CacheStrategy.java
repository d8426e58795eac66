// Stand-in for RxHttp's cache strategy (RxHttp is served by no registry): key, mode and valid time.
package http.cache;

public class CacheStrategy {
    private String cacheKey;
    private CacheMode cacheMode;
    private long cacheValidTime = Long.MAX_VALUE;

    public CacheStrategy(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public CacheMode getCacheMode() {
        return cacheMode;
    }

    public void setCacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
    }

    public long getCacheValidTime() {
        return cacheValidTime;
    }

    public void setCacheValidTime(long cacheValidTime) {
        this.cacheValidTime = cacheValidTime;
    }
}
