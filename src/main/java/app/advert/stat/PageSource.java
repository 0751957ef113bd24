/*
 * Page that an action came from. The integer paramValue is the code that is sent.
 */
package app.advert.stat;

public enum PageSource {

    USER_PAGE(1), //		用户主页
    LIST(2), //			列表
    COLLECTION(3), //收藏页面
    HISTORY(4), //			历史
    SEARCH(5), //		    搜索
    BOUTIQUE(6), //		商城
    USER_FOLLOWS(7), //	关注|粉丝页
    ARTICLE(9), //		文章页
    FRIENDS(10), //			朋友
    RECOMEMND_USER(11), //  推荐达人
    EXTERNAL_LINK(12), //	外部链接

    /**
     * Codes skip 8, 13 to 15, 17, 28, 32 and 34, so the constants are not a contiguous range.
     */
    ARTICLE_RECOMMEND_USER(16),
    TAB_FOLLOW_HOT(18),
    TAB_FOLLOW_LIKES(19),
    TAB_FOLLOW_RECOMMEND_LIKES(20),
    TAB_FOLLOW_RECENT_FOLLOWS(21),
    TAB_FOLLOW_USER_LIST(22),
    BUSINESS_PAGE(23),

    MENTION(24), //@我的
    COMMENT(25), //评论我的
    LIKES(26),
    TAB_FOLLOW_RECENT_UPDATES(27),

    TOPIC_DETAIL(29), // 话题
    REPOSTS(30), // 转发
    RECOMEMND_GAME(31), // 推荐游戏

    SHORTCUT(33),

    VIDEO_TAB(35),
    SMALL_VIDEO(36);


    /**
     * Codes start at 1 and rise at least as fast as ordinals, so ordinal() never equals
     * paramValue. For example, ARTICLE has ordinal 7 and code 9.
     */
    public final int paramValue;

    PageSource(int paramValue) {
        this.paramValue = paramValue;
    }
}
