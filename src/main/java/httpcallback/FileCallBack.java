package httpcallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import http.NetworkCallback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * A network callback that saves the response body as the file {@code destFileDir/destFileName}
 * and hands that file to onResponse; progress goes to inProgress.
 */
public abstract class FileCallBack extends NetworkCallback<File> {
    public final String destFileDir;
    public final String destFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File parseNetworkResponse(Response response, int id) throws Exception {
        return saveFile(response, id);
    }

    /** Writes the response body to the file, reporting progress, and returns the file. */
    public File saveFile(Response response, int id) throws Exception {
        ResponseBody body = response.body();
        File dir = new File(destFileDir);
        if (!dir.exists()) {
            // If the directory cannot be made, opening the file below throws and the call ends in
            // onError.
            dir.mkdirs();
        }
        File file = new File(dir, destFileName);
        // contentLength is -1 when the size is unknown; progress then stays 0 instead of dividing
        // by it.
        long total = body.contentLength();
        long sum = 0;
        byte[] buf = new byte[2048];
        try (InputStream is = body.byteStream(); FileOutputStream fos = new FileOutputStream(file)) {
            int len;
            while ((len = is.read(buf)) != -1) {
                sum += len;
                fos.write(buf, 0, len);
                // For example, 4096 of 8192 bytes read reports 0.5.
                inProgress(total > 0 ? sum * 1.0f / total : 0f, total, id);
            }
            fos.flush();
        } finally {
            // Runs even when reading or writing throws, so the body is always closed.
            body.close();
        }
        return file;
    }
}
