/*
 * Uploads an avatar image as a multipart request and also serves as a tagged logger. The
 * constructor fixes the tag, which subscribe uses as the path of the file to send and
 * formatMessage puts in front of each message. subscribe attaches the file plus uid, product and
 * access_token parts taken from the device parameters. It then parses the JSON reply and always
 * hands the emitter the path with the parsed data or null before completing.
 */
package inappreview;

import android.support.v4.media.TextConcat;
import android.text.TextUtils;
import android.util.Log;

import androidx.media2.exoplayer.external.ConcatAndCastHelpers;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.xb.usermanager.bean.AvatarMediaData;

import java.io.File;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Locale;

import api.params.AdRequestParams;
import observable.RedirectResult;
import request.JsonResponseParser;
import mapper.ResultMapper;
import reactive.Emitter;
import reactive.OnSubscribe;
import app.dispatch2.Dispatcher;
import upload.FilePart;
import upload.Part;
import upload.StringPart;
import upload.UploadRequest;
import app.account.UserApi;
import format.MarketLinkOpener;

public final class AvatarUploadTask implements OnSubscribe {
    public final String tag;

    /**
     * Type 1 keeps the tag as given; any other type, as in the shared logger, builds a prefix from
     * the process UID and PID labels and appends the tag to it.
     */
    public AvatarUploadTask(String tag, int type) {
        switch (type) {
            case 1:
                this.tag = tag;
                return;
            default:
                this.tag = ConcatAndCastHelpers.֏("UID: [", android.os.Process.myUid(),
                        "]  PID: [", android.os.Process.myPid(), "] ").concat(tag);
                return;
        }
    }

    /**
     * With no args the message is returned unformatted, so a literal % survives. With args it is
     * formatted under Locale.US, and a mismatched pattern such as "%d" with a String falls back to
     * the raw text followed by the args joined with ", " in brackets.
     */
    public static String formatMessage(String tag, String str, Object... args) {
        if (args.length > 0) {
            try {
                str = String.format(Locale.US, str, args);
            } catch (IllegalFormatException e) {
                String concat = "Unable to format ".concat(str);
                str = ConcatAndCastHelpers.ހ(str, " [", TextUtils.join(", ", args), "]");
            }
        }
        return TextConcat.ޏ(tag, " : ", str);
    }

    @Override // observable.OnSubscribe
    public void subscribe(Emitter cal) {
        UserApi.getInstance();
        final String filename = tag;
        File file = new File(filename);
        String url = AdRequestParams.getBaseUrl() + "/v1/users/update_avatar";
        UploadRequest request = new UploadRequest(url);
        file.getAbsolutePath();
        MarketLinkOpener.formatSize(file.length());
        Object result = null;
        try {
            String name = file.getName();
            FilePart filePart = new FilePart();
            filePart.name = "image";
            filePart.fileName = name;
            filePart.file = file;
            StringPart uidPart = null;
            StringPart productPart = null;
            StringPart tokenPart = null;
            // the common parameters are only attached while a session exists
            if (UserApi.getInstance().app != null) {
                // Only the uid, product and access_token keys are picked up; any other entry is
                // ignored, and a key absent from the map leaves its part null.
                HashMap map = Dispatcher.buildDeviceParams();
                for (Object entry : map.keySet()) {
                    String key = (String) entry;
                    if ("uid".equals(key)) {
                        uidPart = new StringPart("uid", "" + map.get("uid"));
                    } else if ("product".equals(key)) {
                        productPart = new StringPart("product", "" + map.get("product"));
                    } else if ("access_token".equals(key)) {
                        tokenPart = new StringPart("access_token", map.get("access_token") + "");
                    }
                }
            }
            request.parts = new Part[]{filePart, uidPart, productPart, tokenPart};
            String response = (String) request.execute(new ResultMapper(9)).body;
            JsonElement element = new JsonParser().parse(response);
            // Only a reply whose code is 0 is turned into data, read from its "data" member; any
            // other code, a non-JSON body or any thrown exception leaves the result null.
            if (element.getAsJsonObject().get("code").getAsInt() == 0) {
                Object shared = JsonResponseParser.GSON;
                String[] path = {"data"};
                result = new JsonResponseParser(AvatarMediaData.class, path).parseResult(element);
            }
        } catch (Exception e) {
            result = null;
        }
        // The emitter receives the path and result even when the upload fails, so subscribers must
        // check the second element for null.
        Object[] values = {filename, (AvatarMediaData) result};
        RedirectResult emitter = (RedirectResult) cal;
        emitter.onNext(values);
        emitter.onComplete();
    }

    public void logInfo(String str, Object... args) {
        // 4 is Log.INFO, so messages are formatted only when the PlayCore tag is enabled at info
        // level.
        if (Log.isLoggable("PlayCore", 4)) {
            formatMessage(tag, str, args);
        }
    }
}
