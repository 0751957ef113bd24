/*
 * Runnable whose behaviour is picked by a fixed kind; only kind 20 is handled, reporting an
 * article view to the funnel tracker.
 */
package androidx.activity;

import com.xb.topnews.afevent.GuideFunnelTracker;

import app.webview.ArticleLayoutBridge;

// UI-thread action posted by the article page bridge, selected by the stored index.
public final class ArticleVisibleTask
    implements Runnable {

   public final int ՠ;

   public final Object ֈ;

   public ArticleVisibleTask(Object owner, int kind) {
      this.ՠ = kind;
      this.ֈ = owner;
   }

   @Override
   public final void run() {
      switch (this.ՠ) {
         case 20:
            // The article body has text: the article counts as visible to the reader.
            ((ArticleLayoutBridge) this.ֈ).getClass();
            GuideFunnelTracker.getInstance().reportArticleVisible();
            return;
         default:
            throw new IllegalStateException("ArticleVisibleTask kind " + this.ՠ);
      }
   }
}
