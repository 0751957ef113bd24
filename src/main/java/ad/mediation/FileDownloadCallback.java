/*
 * Receives the outcome of an asset download and branches on the mode given at construction. For
 * INTERSTITIAL_VIDEO_DOWNLOAD, the only mode defined, neither success nor failure takes any
 * action.
 */
package ad.mediation;

import app.ad.asset.AssetListener;

import java.io.File;

public final class FileDownloadCallback implements AssetListener {

    /**
     * The mode that InterstitialLoadCallback passes when it starts the video download.
     */
    static final int INTERSTITIAL_VIDEO_DOWNLOAD = 0;

    public final int mode;

    public FileDownloadCallback(int mode) {
        this.mode = mode;
    }

    @Override
    public void onSuccess(String filePath) {
        switch (mode) {
            case INTERSTITIAL_VIDEO_DOWNLOAD:
                break;
            default:
                new File(filePath);
                break;
        }
    }

    @Override
    public void onFailure() {
        switch (mode) {
            case INTERSTITIAL_VIDEO_DOWNLOAD:

                break;
            default:
                break;
        }
    }
}
