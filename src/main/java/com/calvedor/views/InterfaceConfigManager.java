package com.calvedor.views;

/**
 * The personal tab's interface config, as the tab's save task sees it: the tab whose config
 * (mInterfaceConfig) is stored under "object.interface_config" (see CallbackRouter.subscribe).
 */
public final class InterfaceConfigManager {
    public final TabPersonalFragment fragment;

    /**
     * Holds the tab only; it keeps no config of its own.
     */
    public InterfaceConfigManager(TabPersonalFragment fragment) {
        this.fragment = fragment;
    }
}
