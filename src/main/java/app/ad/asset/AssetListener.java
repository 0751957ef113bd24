package app.ad.asset;

/**
 * Told the outcome of loading one asset url.
 */
public
interface AssetListener {
    /**
     * @param filePath absolute path of the loaded file.
     */
    void onSuccess(String filePath);

    void onFailure();
}
