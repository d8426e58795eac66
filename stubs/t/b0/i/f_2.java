// Stand-in for RxHttp's progress value (RxHttp is served by no registry): percent and byte counts.
package t.b0.i;

public class f_2 {
    private final int progress;
    private final long currentSize;
    private final long totalSize;

    public f_2(int progress, long currentSize, long totalSize) {
        this.progress = progress;
        this.currentSize = currentSize;
        this.totalSize = totalSize;
    }
}
