// Stand-in for RxHttp's progress value (RxHttp is served by no registry): percent and byte counts.
package http.entity;

/**
 * RxHttp's Progress has getters for these values; this stub has none.
 */
public class Progress {
    private final int progress;
    private final long currentSize;
    private final long totalSize;

    public Progress(int progress, long currentSize, long totalSize) {
        this.progress = progress;
        this.currentSize = currentSize;
        this.totalSize = totalSize;
    }
}
