// Stand-in for RxHttp's cache strategy (RxHttp is served by no registry): key, mode and valid time.
package t.b0.e;

public class c_2 {
    private String cacheKey;
    private b_2 cacheMode;
    private long cacheValidTime = Long.MAX_VALUE;

    public c_2(b_2 cacheMode) {
        this.cacheMode = cacheMode;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public b_2 getCacheMode() {
        return cacheMode;
    }

    public void setCacheMode(b_2 cacheMode) {
        this.cacheMode = cacheMode;
    }

    public long getCacheValidTime() {
        return cacheValidTime;
    }

    public void setCacheValidTime(long cacheValidTime) {
        this.cacheValidTime = cacheValidTime;
    }
}
