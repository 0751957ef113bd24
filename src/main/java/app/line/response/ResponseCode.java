/*
 * Outcome codes carried by LineApiResponse: SUCCESS plus five cancel or error kinds.
 */
package app.line.response;

public enum ResponseCode {
	SUCCESS, CANCEL, NETWORK_ERROR, SERVER_ERROR, AUTHENTICATION_AGENT_ERROR, INTERNAL_ERROR
}
