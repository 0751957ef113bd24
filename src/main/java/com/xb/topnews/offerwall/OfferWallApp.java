/*
 * Component entry for the offer wall module. Initialization does nothing, and each service request
 * returns a new OfferWallListenerStub.
 */
package com.xb.topnews.offerwall;

import android.app.Application;

import com.xb.topnews.component.BaseComponentApp;

import app.callback2.OfferWallListenerStub;
import app.listener.registry.Listener;

public class OfferWallApp implements BaseComponentApp {
    @Override
    public final void initComponent(Application application) {
    }

    @Override
    public final Listener getComponentService() {
        return new OfferWallListenerStub();
    }

}
