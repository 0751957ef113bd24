/*
 * A consumer handed to a CallbackObserver for the result of a latest-news pull. Both kinds call
 * handleLastNews with the newses and clear-cache flag captured at construction, and ignore the
 * value passed to accept. NewsFragmentHelper kind 1 creates kind 0 as the success consumer and
 * kind 1 as the error consumer.
 */
package com.calvedor.views;

import com.xb.topnews.net.bean.News;
import com.xb.topnews.net.bean.PullNewsWrapper;

import functional.ValueConsumer;

public final class LastNewsConsumer implements ValueConsumer {

   public final int kind;

   public final NewsFragmentHelper owner;

   /**
    * The raw array from the wrapper; it can be null even though the observable emits an empty
    * array in that case.
    */
   public final News[] newses;

   public final PullNewsWrapper wrapper;

   public LastNewsConsumer(NewsFragmentHelper owner, News[] newses, PullNewsWrapper wrapper, int kind) {
      this.kind = kind;
      this.owner = owner;
      this.newses = newses;
      this.wrapper = wrapper;
   }

   @Override
   public final void accept(Object obj) {
      BaseNewsFragment fragment;

      // both the result and the error path hand over the pulled newses
      switch (this.kind) {
         case 0:
            fragment = this.owner.fragment;
            fragment.handleLastNews(this.newses, this.wrapper.isClearCache());
            break;
         default:
            fragment = this.owner.fragment;
            fragment.handleLastNews(this.newses, this.wrapper.isClearCache());
      }

   }
}
