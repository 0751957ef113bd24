/*
 * Holds the instance SingletonSupplier returns for index 3 and for any other unmatched index.
 */
package singletons;

import common.ArticleLoadListener;

public abstract class FourthInstanceHolder {
    public static final ArticleLoadListener instance = new ArticleLoadListener();
}
