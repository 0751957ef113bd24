// Stand-in for the MultipleTheme colorUi library (derson.com.multipletheme.colorUi): the contract of its
// theme-aware widgets, which re-read their colours when the theme changes.
package derson.com.multipletheme.colorUi;

import android.content.res.Resources;
import android.view.View;

public interface ColorUiInterface {
    View getView();
    void setTheme(Resources.Theme themeId);
}
