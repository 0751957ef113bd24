package share;

import com.facebook.share.model.SharePhoto;

import java.util.UUID;

import draft.CommentDraftStore;

/**
 * The attachments of a Facebook share call.
 */
public final class ShareAttachments {
    private ShareAttachments() {
    }

    /** The attachment of the photo within the share call (see {@link CommentDraftStore#toImage}). */
    public static CommentDraftStore.Attachment createAttachment(UUID callId, SharePhoto photo) {
        // The work is CommentDraftStore's; the attachment is tied to callId.
        return CommentDraftStore.toImage(callId, photo);
    }
}
