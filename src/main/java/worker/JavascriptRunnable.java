package worker;

import java.io.File;

import client.UploadClient;
import upload.UploadStore;

/** Uploads one upload file of the store with the client; a file that went up is removed. */
public final class JavascriptRunnable implements Runnable {
    public final UploadClient client;
    public final UploadStore store;
    public final String fileName;

    public JavascriptRunnable(UploadClient client, UploadStore store, String fileName) {
        this.client = client;
        this.store = store;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        File file = store.file(fileName);
        // A file that is already gone is skipped. Only an upload that returns true removes the
        // file; a failed one stays in the store.
        if (file.exists() && client.upload(file)) {
            store.remove(fileName);
        }
    }
}
