/*
 * Captures the generic ArrayList<CpiAdvertData> type so Gson can deserialize the stored CPI list.
 */
package com.calvedor.views;

import com.google.gson.reflect.TypeToken;

public final class CpiInfoTypeToken extends TypeToken<java.util.ArrayList<com.xb.topnews.ad.ssp.bean.CpiAdvertData>> {
}
