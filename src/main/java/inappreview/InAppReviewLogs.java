/*
 * Shared logger tagged PhoneskyVerificationUtils, created with type 0 so its tag carries the
 * process UID and PID.
 */
package inappreview;

public abstract class InAppReviewLogs {

    public static final AvatarUploadTask LOGGER = new AvatarUploadTask("PhoneskyVerificationUtils", 0);
}
