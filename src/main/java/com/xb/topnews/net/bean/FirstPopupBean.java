/*
 * Describes a first-launch popup task: its name, locations, nested parameters and a focus value.
 */
package com.xb.topnews.net.bean;

import lombok.Data;

/**
 * 首次启动弹窗
 */
@Data
public class FirstPopupBean {
    private String taskName;
    private String[] taskLocations;
    private FirstPopupItem taskParam;
    private int focus;
}
