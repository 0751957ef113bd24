/*
 * Share page kinds. paramValue is the string that ShareReporter.reportShare sends as share_page.
 */
package app.advert.stat;

public enum SharePageType {

    INVITE_CODE("invite_code_page"), //邀请码分享页
    MASTER_AND_TRAINEE("master_and_trainee"); //导师师徒分享页

    public String paramValue;

    SharePageType(String paramValue) {
        this.paramValue = paramValue;
    }
}
