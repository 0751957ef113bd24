/*
 * Request interval in seconds for one source and placement, plus a last load time that the
 * constructor does not set and that starts at 0; Lombok @Data supplies accessors.
 */
package com.xb.topnews.ad.baseplugin.bean.frequency;

import lombok.Data;

/**
 * 广告请求间隔频率
 */
@Data
public class ReqIntervalItem {

    public ReqIntervalItem(String source, String placement, int reqIntervalTime) {
        this.source = source;
        this.placement = placement;
        this.reqIntervalTime = reqIntervalTime;
    }

    private String source;         // 广告厂商
    private String placement;         // 广告位置
    private int reqIntervalTime;    // 广告请求间隔
    private long lastLoadTime;   // 最后一次加载时间

}
