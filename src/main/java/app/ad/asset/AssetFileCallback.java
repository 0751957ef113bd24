/*
 * Saves one downloaded link asset and checks it. parseNetworkResponse streams the body into
 * dir/fileName.tmp. onResponse checks the file's MD5 against the expected value and renames it to
 * dir/fileName, and onError deletes the .tmp file. After the check, the expected MD5 is stored
 * under the URL in the preferences file prefsName, which the prefetcher reads to skip unchanged
 * links. When no MD5 is expected, the file is kept unchecked and nothing is recorded.
 */
package app.ad.asset;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.calvedor.app.AdEventHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

import app.common.IoUtils;
import httpcallback.FileCallBack;

public final
class AssetFileCallback extends FileCallBack {
    public final String dir;
    public final String fileName;
    public final String md5;
    public final String prefsName;
    public final String url;

    public AssetFileCallback(String superDir, String superFileName,
                             String dir, String fileName,
                             String md5, String prefsName, String url) {
        super(superDir, superFileName);
        this.dir = dir;
        this.fileName = fileName;
        this.md5 = md5;
        this.prefsName = prefsName;
        this.url = url;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        final String path = dir + File.separator + fileName + ".tmp";
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    @Override
    public void onResponse(File response, int id) {
        if (response != null) {
            // The comparison ignores case, so an upper-case expected hash still matches the
            // lower-case hex from fileMd5. A null from fileMd5 never matches, and the file is
            // deleted.
            if (!TextUtils.isEmpty(md5) && !md5.equalsIgnoreCase(fileMd5(response))) {
                response.delete();
                return;
            }
            final String path = dir + File.separator + fileName;
            File file = new File(path);
            response.renameTo(file);

            // Only a non-empty MD5 is recorded, because that record is what marks the URL as
            // already fetched.
            if (!TextUtils.isEmpty(md5)) {
                SharedPreferences sp = AdEventHelper.getContext()
                        .getSharedPreferences(prefsName,
                                Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString(url, md5);
                editor.apply();
            }
        }
    }

    /**
     * Hashes the file in 8 KB chunks and returns lower-case hex. It returns null if the file can't
     * be read or MD5 is unavailable.
     */
    private static String fileMd5(File file) {
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // Masking makes each byte unsigned so it always gives two digits. For example,
                // byte -1 becomes 255 and "ff", and byte 10 becomes "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    // Writes the body to {dir}/{fileName}.tmp
    @Override
    public File parseNetworkResponse(Response response, int id) {
        ResponseBody body = response.body();
        File file;
        try {
            InputStream is = body.byteStream();

            final String path = dir + File.separator + fileName + ".tmp";
            file = new File(path);
            // Returns null when writing fails. The finally block closes the body on every path.
            if (IoUtils.writeStreamToFile(is, file)) {
                return file;
            }
            return null;
        } finally {
            body.close();
        }
    }
}
