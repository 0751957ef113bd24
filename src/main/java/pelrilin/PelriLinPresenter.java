/*
 * Loads the entry list by posting a request for the home entry config path to the HTTP client,
 * which parses the reply and reports back to this presenter.
 */
package pelrilin;

import com.xb.topnews.mvp.MvpPresenter;
import com.xb.topnews.net.bean.RemoteConfig;

import app.image.GsonHolder;
import app.image4.DispatchTask;
import http.HttpClient;

public final class PelriLinPresenter extends MvpPresenter {
  @Override
  public final void loadData() {
    final String GET_HOMEMINI_ENTRY_URL =
        com.mbridge.msdk.click.ApiUrlBuilder.Ԫ(new StringBuilder(), "interaction", "/user_config_api/v1/get_home_entry_config");
    final DispatchTask task = new DispatchTask(GET_HOMEMINI_ENTRY_URL);
    final String requestUrl = (String) task.url;
    final String body = task.toJsonObject().toString();
    final Object holder = GsonHolder.INSTANCE;
    // The GsonHolder receives the entry array type and the "data" path, so the reply is read as an
    // entry array under that key.
    HttpClient.post(
        requestUrl,
        body,
        new GsonHolder(RemoteConfig.PelriLin[].class, new String[]{"data"}),
        this);
  }

  @Override
  public final boolean isEmpty(Object data) {
    final RemoteConfig.PelriLin[] ts = (RemoteConfig.PelriLin[]) data;
    // A null result and a zero-length array both count as empty.
    return ts == null || ts.length < 1;
  }
}
