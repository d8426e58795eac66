// Stand-in for RxHttp's download offset tag (RxHttp is served by no registry): where a resumed download starts.
package http.entity;

public class DownloadOffset {
    private final long offsetSize;

    public DownloadOffset(long offsetSize) {
        this.offsetSize = offsetSize;
    }
}
