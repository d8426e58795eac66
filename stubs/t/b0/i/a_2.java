// Stand-in for RxHttp's download offset tag (RxHttp is served by no registry): where a resumed download starts.
package t.b0.i;

public class a_2 {
    private final long offsetSize;

    public a_2(long offsetSize) {
        this.offsetSize = offsetSize;
    }
}
