// Stand-in for Fyber FairBid internals: k0, a one-argument callback.
package com.fyber.fairbid;

public interface k0 {
    void a(Object value);
}
