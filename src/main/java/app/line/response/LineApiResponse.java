/*
 * Holds the outcome of a LINE API call in three final fields, a response code, optional response
 * data and error data, with equality and hashing over all three.
 */
package app.line.response;

import com.linecorp.linesdk.LineApiError;

public final class LineApiResponse {
    public final LineApiError errorData;
    public final ResponseCode responseCode;
    public final Object responseData;

    /**
     * Shared success result with no data, using a LineApiError constant from the library as its
     * error.
     */
    public static final LineApiResponse success = new LineApiResponse(ResponseCode.SUCCESS, null, LineApiError.֏);


    public LineApiResponse(ResponseCode responseCode, Object responseData, LineApiError errorData) {
        this.responseCode = responseCode;
        this.responseData = responseData;
        this.errorData = errorData;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Requires the exact same class, so only another LineApiResponse can be equal.
        if (other == null || !LineApiResponse.class.equals(other.getClass())) {
            return false;
        }
        LineApiResponse lineApiResponse = (LineApiResponse) other;
        if (this.responseCode != lineApiResponse.responseCode) {
            return false;
        }
        if (this.responseData != null) {
            if (!this.responseData.equals(lineApiResponse.responseData)) {
                return false;
            }
        } else if (lineApiResponse.responseData != null) {
            return false;
        }
        // errorData is dereferenced here and in hashCode, so it is expected to be non-null;
        // responseData may be null on either side.
        return this.errorData.equals(lineApiResponse.errorData);
    }

    @Override
    public final int hashCode() {
        // Computes (code * 31 + data) * 31 + error, with null data counting as 0; code hash 1,
        // null data and error hash 2 give 963.
        int hashCode = ((this.responseCode.hashCode() * 31)
                + (this.responseData != null ? this.responseData.hashCode()
                : 0)) * 31;
        return this.errorData.hashCode() + hashCode;
    }

    @Override
    public final String toString() {
        return "LineApiResponse{errorData=" + this.errorData + ", responseCode=" + this.responseCode + ", responseData=" + this.responseData + '}';
    }
}
