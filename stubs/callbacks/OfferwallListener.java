// Stand-in for the ayeT-Studios publisher SDK: the offer wall screen's callback interface (its
// decompiled copy names it callbacks.OfferwallListener), which OfferwallActivity implements. b()
// hides the loading view; onDone() tells it that a flow it started (an offer redirect, a video)
// is over.
package callbacks;

public interface OfferwallListener {
    void b();

    void onDone();
}
