/*
 * Wraps a PersonalTrendsActivity so that action 0 of ReportClickListener can reach it and its
 * presenter.
 */
package personalpages;

import com.xb.topnews.views.personal.PersonalTrendsActivity;

public final class TrendsActivityHolder {

    public final PersonalTrendsActivity activity;


    public TrendsActivityHolder(PersonalTrendsActivity activity) {
        this.activity = activity;
    }
}
