// Stand-in for Firebase's data-transport component registrar: Ϳ(container) makes the transport factory
// (decompiled name). The stand-in's factory sends nothing anywhere.
package com.google.firebase.datatransport;

public final class TransportRegistrar {
    public static final class TransportFactory {
        private TransportFactory() {}
    }

    private TransportRegistrar() {}
    public static Object Ϳ(Object container) { return new TransportFactory(); }
}
