/*
 * The load-more counterpart of LastNewsConsumer: both kinds pass the captured newses to
 * handleMoreNews and ignore the emitted value. NewsFragmentHelper kind 3 builds kind 0 for success
 * and kind 1 for error.
 */
package com.calvedor.views;

import com.xb.topnews.net.bean.News;

import functional.ValueConsumer;

public final class MoreNewsConsumer implements ValueConsumer {

   public final int kind;

   public final NewsFragmentHelper owner;

   /**
    * May be null; accept passes it on unchanged.
    */
   public final News[] newses;

   public MoreNewsConsumer(NewsFragmentHelper owner, News[] newses, int kind) {
      this.kind = kind;
      this.owner = owner;
      this.newses = newses;
   }

   @Override
   public final void accept(Object obj) {
      // both the result and the error path hand over the loaded newses
      switch (this.kind) {
         case 0:
            this.owner.fragment.handleMoreNews(this.newses);
            break;
         default:
            this.owner.fragment.handleMoreNews(this.newses);
      }

   }
}
