/*
 * Routes the library callback to Ϳ through a default method. Implementers write only Ϳ, and the
 * interface still works as a lambda.
 */
package com.google.android.material.appbar;

// App bar offset listener, usable with AppBarLayout.addOnOffsetChangedListener.
public interface AppBarOffsetListener
    extends AppBarLayout.OnOffsetChangedListener {

   /**
    * The app bar moved; verticalOffset is 0 when fully expanded and -totalScrollRange when fully
    * collapsed.
    */
   void Ϳ(AppBarLayout appBarLayout, int verticalOffset);

   @Override
   default void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
      Ϳ(appBarLayout, verticalOffset);
   }
}
