// Stand-in for the LINE SDK: LineLoginResult. success() is the local stand-in account a LINE sign-in
// answers with.
package com.linecorp.linesdk.auth;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LineProfile;
import java.util.UUID;

public final class LineLoginResult {
    private final LineApiResponseCode responseCode;
    private final LineProfile profile;
    private final LineCredential credential;
    private final LineApiError errorData;

    public LineLoginResult(LineApiResponseCode code, LineProfile profile, LineCredential credential, LineApiError error) {
        this.responseCode = code;
        this.profile = profile;
        this.credential = credential;
        this.errorData = error;
    }

    public static LineLoginResult success() {
        return new LineLoginResult(LineApiResponseCode.SUCCESS,
                new LineProfile("standin-line-user", "Stand-in LINE user", null),
                new LineCredential(new LineAccessToken("standin-" + UUID.randomUUID())), LineApiError.֏);
    }

    public static LineLoginResult canceled() {
        return new LineLoginResult(LineApiResponseCode.CANCEL, null, null, LineApiError.֏);
    }

    public LineApiResponseCode getResponseCode() { return responseCode; }
    public LineProfile getLineProfile() { return profile; }
    public LineCredential getLineCredential() { return credential; }
    public LineApiError getErrorData() { return errorData; }
    public boolean isSuccess() { return responseCode == LineApiResponseCode.SUCCESS; }
}
