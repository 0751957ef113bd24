/*
 * Supplies the poster bitmap that a WebView shows for a video before playback, chosen by the style
 * fixed at construction.
 */
package ad.mediation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.webkit.WebChromeClient;

public final class AdPosterChromeClient extends WebChromeClient {

    public final int posterStyle;

    public AdPosterChromeClient(int posterStyle) {
        this.posterStyle = posterStyle;
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        // Style 1 returns a single black pixel in RGB_565 instead of the default poster; any other
        // style keeps the platform default.
        switch (posterStyle) {
            case 1:
                Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(bitmap);
                canvas.drawColor(Color.BLACK);
                return bitmap;

            default:
                return super.getDefaultVideoPoster();
        }
    }

}
