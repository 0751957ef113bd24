package app.advert.stat;

/**
 * Ad read sources; paramValue is the number sent as "read_src".
 */
public enum AdvertReadSource {

    UNKNOW(0),
    LIST(1), //列表
    NEWS_DETAIL(2), //详情
    RECOMMEND(3), //相关阅读
    SEARCH(4), //搜索
    SPLASH(5), //开屏
    FLOAT_ADVERT(6), // 首页弹窗
    SEARCH_ADVERT(7), //搜索进入广告详情
    HISTORY(8), //历史
    COLLECTION(9), //收藏
    USER_ARTICLE(10),

    PORTFOLIO(11); //投资组合

    public final int paramValue;

    AdvertReadSource(int paramValue) {
        this.paramValue = paramValue;
    }
}
