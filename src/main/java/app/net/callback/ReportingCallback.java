/*
 * Wraps one HTTP request so that its outcome reaches a caller callback and a timing and status
 * report goes to StatsDispatcher. The type field picks one of two parallel flows. Type 0 uses
 * UserRequestReportBean, a ResultCallback and a JsonResultParser; any other type uses
 * RequestReportBean, a ResponseCallback and an ActivityResultCallback parser. onBefore must run
 * first, because it creates report and sets startTime, which every later method reads.
 * validateReponse and parseBody record the status code, and onResponse or onError fill in the
 * duration and result and dispatch a RequestStat.
 */
package app.net.callback;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.thtopnews.app.R;
import com.calvedor.app.NewsApplication;
import com.xb.topnews.localevent.LocalEventDispatcher;
import com.xb.topnews.statsevent.RequestReportBean;
import com.xb.topnews.statsevent.RequestStat;
import com.xb.usermanager.bean.reportevent.UserRequestReportBean;

import java.io.IOException;
import java.util.List;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Headers;

import okhttp3.Request;
import okhttp3.Response;

import api.ActivityResultCallback;
import api.ExtendedResponseCallback;
import app.image.ResponseCallback;

import callbacks.FailureBodyCallback;

import app.dispatch2.Dispatcher;

import score.ScoreEvent;

import app.dispatch5.ActivityRegistry;



import app.account.UserApi;

import app.config.AppSettings;

import network.NetworkUtil;

import stats.StatsDispatcher;

import analytics.events.StatEvent;

public class ReportingCallback extends LoginPlatform {
    // 0: user-manager request reported with UserRequestReportBean, otherwise RequestReportBean
    public final int type;
    /**
     * Set in onBefore; onResponse and onError subtract it from the current time to get usedMs.
     */
    public long startTime;
    /**
     * Created in onBefore as the bean matching type. Each later cast assumes onBefore ran on this
     * instance with the same type.
     */
    public Object report;
    /**
     * Cast to JsonResultParser when type is 0, and to ActivityResultCallback otherwise.
     */
    public final Object parser;
    /**
     * Cast to ResultCallback when type is 0, and used without a null check. Otherwise it is a
     * ResponseCallback, and every use checks it for null first.
     */
    public final Object callback;

    public ReportingCallback(int type, Object parser, Object callback) {
        this.type = type;
        this.parser = parser;
        this.callback = callback;
    }

    @Override
    public final void onBefore(Request request, int i) {
        switch (type) {
            case 0:
                super.onBefore(request, i);
                this.startTime = System.currentTimeMillis();
                Dispatcher dispatcher = UserApi.getInstance().app;
                // The network type comes from the dispatcher's target, cast to NewsApplication. It
                // is 0 when UserApi has no dispatcher.
                int networkType = dispatcher != null ? NetworkUtil.getNetworkType((NewsApplication) dispatcher.target) : 0;
                this.report = new UserRequestReportBean(request.url().toString(), networkType);
                break;
            default:
                super.onBefore(request, i);
                this.startTime = System.currentTimeMillis();
                int networkType2 = NetworkUtil.getNetworkType(NewsApplication.getInstance());
                this.report = new RequestReportBean(request.url().toString(), networkType2);
                break;
        }
    }

    @Override
    public Object parseNetworkResponse(Response response, int id) throws IOException {
        switch (type) {
            case 0:
                return parseBody(response, id);
            default:
                return parseBody(response, id);
        }
    }

    @Override
    public final boolean validateReponse(Response response, int i) {
        switch (type) {
            case 0:
                UserRequestReportBean ireportBean = (UserRequestReportBean) this.report;
                ireportBean.statusCode = response.code();
                ireportBean.hostAddress = response.header("Interceptor-Host-Address");
                response.request().url().toString();
                Objects.toString(response.headers());
                return super.validateReponse(response, i);
            default:
                RequestReportBean requestReportBean = (RequestReportBean) this.report;
                requestReportBean.statusCode = response.code();
                requestReportBean.hostAddress = response.header("Interceptor-Host-Address");
                response.request().url().toString();
                Objects.toString(response.headers());
                return super.validateReponse(response, i);
        }
    }

    @Override
    public String parseBody(Response response, int i) throws IOException {
        switch (type) {
            case 0:
                ((UserRequestReportBean) this.report).statusCode = response.code();
                String string = response.body().string();
                Request request = response.request();
                request.url().toString();
                Headers headers = response.headers();
                for (String str : headers.names()) {
                    // Header names are compared in lower case, so Set-Cookie and SET-COOKIE both
                    // match. values(str) returns every value sent under that name.
                    if (str != null && TextUtils.equals(str.toLowerCase(), "set-cookie")) {
                        String url = request.url().toString();
                        List<String> vals = headers.values(str);
                        vals.toString();
                        Dispatcher dispatcher = UserApi.getInstance().app;
                        if (dispatcher != null) {
                            dispatcher.getClass();
                        }
                        NewsApplication.getInstance().setCookies(url, vals);
                    }
                }
                return string;
            default:
                ((RequestReportBean) this.report).statusCode = response.code();
                String string2 = response.body().string();
                Request request2 = response.request();
                request2.url().toString();
                Headers headers2 = response.headers();
                for (String str : headers2.names()) {
                    if (str != null && TextUtils.equals(str.toLowerCase(), "set-cookie")) {
                        String url = request2.url().toString();
                        List<String> vals = headers2.values(str);
                        vals.toString();
                        NewsApplication.getInstance().setCookies(url, vals);
                    }
                }
                return string2;
        }
    }

    @Override
    public final void onError(Call call, Exception e, int i) {
        switch (type) {
            case 0:
                e.printStackTrace();
                e.getCause();
                if (((UserRequestReportBean) report).url.contains("remote_config")) {
                }
                ResultCallback resultCallback = (ResultCallback) callback;
                // Codes are chosen in this order: a cancelled call gives -1004, a recorded status
                // of 400–499 gives -1005, and 500–599 gives -1002. For any other status, a message
                // containing "timeout" in any case gives -1003, and anything else gives -1001. For
                // example, 404 gives -1005 and 503 gives -1002.
                if (call.isCanceled()) {
                    resultCallback.onFailure2(-1004, "Request failed");
                } else {
                    int statusCode = ((UserRequestReportBean) report).statusCode;
                    if (statusCode < 400 || statusCode >= 500) {
                        if (statusCode < 500 || statusCode >= 600) {
                            if (e.getMessage() != null && e.getMessage().toLowerCase().contains("timeout")) {
                                resultCallback.onFailure2(-1003, "Request failed");
                            } else {
                                resultCallback.onFailure2(-1001, "Request failed");
                            }
                        } else {
                            resultCallback.onFailure2(-1002, "Request failed");
                        }
                    } else {
                        resultCallback.onFailure2(-1005, "Request failed");
                    }
                }
                ((UserRequestReportBean) this.report).usedMs = System.currentTimeMillis() - this.startTime;
                UserRequestReportBean userReportBean = (UserRequestReportBean) this.report;
                userReportBean.success = false;
                userReportBean.msg = e.getMessage();
                // Type 0 dispatches its stat only when UserApi has a dispatcher; the other branch
                // always dispatches.
                if (UserApi.getInstance().app != null) {
                    StatsDispatcher.dispatch(new StatEvent[]{new RequestStat((UserRequestReportBean) this.report)});
                }
                break;
            default:
                e.printStackTrace();
                e.getCause();
                if (((RequestReportBean) report).url.contains("remote_config")) {
                }
                ResponseCallback responseCallback = (ResponseCallback) callback;
                if (responseCallback != null) {
                    if (call.isCanceled()) {
                        // This branch uses the str_connect_error_text string resource as the
                        // message for every code.
                        responseCallback.onFailure(-1004, NewsApplication.getInstance().getResources().getString(R.string.str_connect_error_text));
                    } else {
                        int statusCode2 = ((RequestReportBean) report).statusCode;
                        if (statusCode2 < 400 || statusCode2 >= 500) {
                            if (statusCode2 < 500 || statusCode2 >= 600) {
                                if (e.getMessage() != null && e.getMessage().toLowerCase().contains("timeout")) {
                                    responseCallback.onFailure(-1003, NewsApplication.getInstance().getResources().getString(R.string.str_connect_error_text));
                                } else {
                                    responseCallback.onFailure(-1001, NewsApplication.getInstance().getResources().getString(R.string.str_connect_error_text));
                                }
                            } else {
                                responseCallback.onFailure(-1002, NewsApplication.getInstance().getResources().getString(R.string.str_connect_error_text));
                            }
                        } else {
                            responseCallback.onFailure(-1005, NewsApplication.getInstance().getResources().getString(R.string.str_connect_error_text));
                        }
                    }
                }
                ((RequestReportBean) this.report).usedMs = System.currentTimeMillis() - this.startTime;
                RequestReportBean requestReportBean = (RequestReportBean) this.report;
                requestReportBean.success = false;
                requestReportBean.msg = e.getMessage();
                StatsDispatcher.dispatch(new StatEvent[]{new RequestStat((RequestReportBean) this.report)});
                break;
        }
    }

    @Override
    public final void onResponse(Object response, int id) {
        switch (type) {
            case 0:
                String responseStr1 = (String) response;
                ResultCallback resultCallback = (ResultCallback) this.callback;
                // Any exception in this block goes to the catch below, which reports code -1000.
                // That covers malformed JSON, a missing "code" key, an error from the parser, or
                // an error thrown by onSuccess4 itself.
                try {
                    JsonElement parse = new JsonParser().parse(responseStr1);
                    JsonObject asJsonObject = parse.getAsJsonObject();
                    int asInt = asJsonObject.get("code").getAsInt();
                    // Only code 0 counts as success. The parsed result is handed over before the
                    // report is completed.
                    if (asInt == 0) {
                        resultCallback.onSuccess4(((JsonResultParser) this.parser).parse(parse));
                        ((UserRequestReportBean) this.report).usedMs = System.currentTimeMillis() - this.startTime;
                        ((UserRequestReportBean) this.report).success = true;
                        if (UserApi.getInstance().app != null) {
                            StatsDispatcher.dispatch(new StatEvent[]{new RequestStat((UserRequestReportBean) this.report)});
                        }
                    } else {
                        String str = null;
                        // The message is tried as user_msg, then message, then msg. A missing key
                        // throws and ends the search with whatever was found so far. For example,
                        // {"code":5,"message":"x"} with no user_msg leaves str null.
                        try {
                            str = asJsonObject.get("user_msg").getAsString();
                            if (TextUtils.isEmpty(str)) {
                                str = asJsonObject.get("message").getAsString();
                            }
                            if (TextUtils.isEmpty(str)) {
                                str = asJsonObject.get("msg").getAsString();
                            }
                        } catch (Exception ignored) {
                        }
                        resultCallback.onFailure2(asInt, str);
                        ((UserRequestReportBean) this.report).usedMs = System.currentTimeMillis() - this.startTime;
                        UserRequestReportBean ireportBean = (UserRequestReportBean) this.report;
                        ireportBean.success = false;
                        // The report records the server code, for example "ret=5".
                        ireportBean.msg = "ret=" + asInt;
                        if (UserApi.getInstance().app != null) {
                            StatsDispatcher.dispatch(new StatEvent[]{new RequestStat((UserRequestReportBean) this.report)});
                        }
                    }
                } catch (Exception e) {
                    Dispatcher dispatcher = UserApi.getInstance().app;
                    if (dispatcher != null) {
                        dispatcher.getClass();
                    }
                    // Code -1000 marks a body that could not be read or handled, as distinct from
                    // the negative codes in onError.
                    resultCallback.onFailure2(-1000, "Gửi yêu cầu thất bại");
                    ((UserRequestReportBean) this.report).usedMs = System.currentTimeMillis() - this.startTime;
                    UserRequestReportBean ireportBean2 = (UserRequestReportBean) this.report;
                    ireportBean2.success = false;
                    ireportBean2.msg = e.getMessage();
                    if (UserApi.getInstance().app != null) {
                        StatsDispatcher.dispatch(new StatEvent[]{new RequestStat((UserRequestReportBean) this.report)});
                    }
                }
                break;
            default:
                String responseStr2 = (String) response;
                ResponseCallback responseCallback = (ResponseCallback) this.callback;
                try {
                    JsonElement parse2 = new JsonParser().parse(responseStr2);
                    JsonObject asJsonObject2 = parse2.getAsJsonObject();
                    // The code is read from "code", then from "ret", and is -1000 when neither is
                    // present. For example, {"ret":3} gives 3.
                    int asInt2 = asJsonObject2.has("code") ? asJsonObject2.get("code").getAsInt() : asJsonObject2.has("ret") ? asJsonObject2.get("ret").getAsInt() : -1000;
                    if (asInt2 == 0) {
                        if (responseCallback != null) {
                            responseCallback.onSuccess(((ActivityResultCallback) this.parser).parseResult(parse2));
                        }
                        ((RequestReportBean) this.report).usedMs = System.currentTimeMillis() - this.startTime;
                        ((RequestReportBean) this.report).success = true;
                        StatsDispatcher.dispatch(new StatEvent[]{new RequestStat((RequestReportBean) this.report)});
                    } else {
                        String str2 = null;
                        try {
                            str2 = asJsonObject2.get("user_msg").getAsString();
                            if (TextUtils.isEmpty(str2)) {
                                str2 = asJsonObject2.get("message").getAsString();
                            }
                            if (TextUtils.isEmpty(str2)) {
                                str2 = asJsonObject2.get("msg").getAsString();
                            }
                        } catch (Exception ignored2) {
                        }
                        // A callback that is an ExtendedResponseCallback also receives the raw
                        // body string, through FailureBodyCallback.
                        if (responseCallback instanceof ExtendedResponseCallback) {
                            ((FailureBodyCallback) (ExtendedResponseCallback) responseCallback).onFailureWithBody(asInt2, str2, responseStr2);
                        } else if (responseCallback != null) {
                            responseCallback.onFailure(asInt2, str2);
                        }
                        ((RequestReportBean) this.report).usedMs = System.currentTimeMillis() - this.startTime;
                        RequestReportBean requestReportBean = (RequestReportBean) this.report;
                        requestReportBean.success = false;
                        requestReportBean.msg = "ret=" + asInt2;
                        StatsDispatcher.dispatch(new StatEvent[]{new RequestStat((RequestReportBean) this.report)});
                    }
                    // This runs for both success and failure codes. A score object with an int
                    // "add" and a string "message" posts a ScoreEvent, and any missing or mistyped
                    // field skips the event silently.
                    try {
                        if (asJsonObject2.has("score")) {
                            JsonObject asJsonObject3 = asJsonObject2.get("score").getAsJsonObject();
                            asJsonObject3.get("add").getAsInt();
                            asJsonObject3.get("message").getAsString();
                            ScoreEvent scoreEvent = new ScoreEvent();
                            ActivityRegistry.getInstance().postStateChanged(scoreEvent);
                        }
                    } catch (Exception ignored3) {
                    }
                    // Local events are processed after the callback and the stat, whatever the
                    // code was.
                    handleLocalEvent(asJsonObject2);
                } catch (Exception e2) {
                    // Reached on malformed JSON, a non-object body, or any exception from the
                    // parser or the callback. If the exception is thrown after the stat was
                    // dispatched, such as in handleLocalEvent, a second stat is sent and the
                    // callback may also receive a failure after its success.
                    if (responseCallback != null) {
                        responseCallback.onFailure(-1000, "Gửi yêu cầu thất bại");
                    }
                    ((RequestReportBean) this.report).usedMs = System.currentTimeMillis() - this.startTime;
                    RequestReportBean requestReportBean2 = (RequestReportBean) this.report;
                    requestReportBean2.success = false;
                    requestReportBean2.msg = e2.getMessage();
                    StatsDispatcher.dispatch(new StatEvent[]{new RequestStat((RequestReportBean) this.report)});
                }
                break;
        }
    }

    /**
     * Looks for a local_event object and forwards its event_info to LocalEventDispatcher. Every
     * exception is swallowed, so a malformed block changes nothing for the caller.
     */
    public static void handleLocalEvent(final JsonObject asJsonObject) {
        try {
            if (asJsonObject.has("local_event")) {
                final JsonObject asJsonObject2;
                asJsonObject2 = asJsonObject.get("local_event").getAsJsonObject();
                final JsonElement value = asJsonObject2.get("count");
                int i;
                // A missing or non-primitive count counts as 0.
                if (value != null && value.isJsonPrimitive()) {
                    i = value.getAsInt();
                } else {
                    i = 0;
                }
                final JsonElement value2 = asJsonObject2.get("event_info");
                // Stops only when event_info is absent and count is 0 or less. With {"count":2}
                // and no event_info, the handler is still called, with null.
                if ((value2 == null) && i <= 0) {
                    return;
                }
                // Dispatch is skipped entirely while AppSettings.isReviewing2() returns true.
                if (!AppSettings.isReviewing2()) {
                    LocalEventDispatcher.instance.eventHandler.handle(value2, null);
                }
            }
        } catch (Exception e) {
        }
    }
}
