package app.webview;

public interface PageActionCallback {
    void onPageReady();

    void onPageClosed();

    boolean handleUrl(String url);

    void setEnabled(boolean enabled);

    void setVisible(boolean visible);

    void onError(String errorMessage);

    void onReload();

    void onResult(int code, String data, String message);
}
