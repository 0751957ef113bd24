/*
 * Bundles the reward activity with a column value so that both native ad holders derive their
 * image width from the same source.
 */
package com.calvedor.views;

import adparams.BaseParams;

public final class ReceiveRewardParams extends BaseParams {

    public final ReceiveRewardActivity activity;
    public final int columns;

    public ReceiveRewardParams(ReceiveRewardActivity activity, int columns) {
        this.activity = activity;
        this.columns = columns;
    }
}
