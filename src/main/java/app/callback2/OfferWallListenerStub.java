/*
 * Registry Listener implementation that declares no members of its own.
 */
package app.callback2;

import app.listener.registry.Listener;

public final class OfferWallListenerStub implements Listener {
}
