package tabs;

import android.view.View;

import com.shizhefei.view.indicator.Indicator;

/**
 * A tap on a tab of a tab strip: the tab's index, its view and the kind of event (the index of
 * the tab selected before).
 */
public interface TabSelectListener extends Indicator.OnItemSelectedListener {
    void onTabSelected(int index, View v, int eventType);

    @Override
    default void onItemSelected(int position, View selectItemView, int preSelect) {
        onTabSelected(position, selectItemView, preSelect);
    }
}
