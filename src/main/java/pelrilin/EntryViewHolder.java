/*
 * Caches one entry row's icon, title and badge views so that recycled rows skip the view lookups.
 */
package pelrilin;

import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

public final class EntryViewHolder {
  public SimpleDraweeView icon;
  public TextView title;
  public ImageView badge;
}
