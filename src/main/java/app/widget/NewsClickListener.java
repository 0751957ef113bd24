/*
 * Callback interface that receives the single News item a user clicked.
 */
package app.widget;

import com.xb.topnews.net.bean.News;

public interface NewsClickListener {

  void onNewsClick(News news);
}
