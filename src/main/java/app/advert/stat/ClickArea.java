/*
 * Click region of an advert. paramValue (1 to 3) is sent as click_area by
 * ReadStatApi.reportReadAdvert.
 */
package app.advert.stat;

public enum ClickArea {

    CONTENT(1), //内容
    BUTTON(2), //按钮
    PLAY_DONE_BUTTON(3);

    public final int paramValue;

    ClickArea(int paramValue) {
        this.paramValue = paramValue;
    }
}
