/*
 * Records a like, comment, share, collect, share success or play on a feed item. The content id,
 * item type, alg and session id are copied from the News passed in.
 */
package com.xb.topnews.statsevent;

import com.google.gson.annotations.SerializedName;
import com.xb.topnews.net.bean.News;

import analytics.events.StatEvent;

/**
 * Extends StatEvent directly, so it carries none of BaseStat's uid, version, time or country
 * fields.
 */
public class FeedsActionEvent extends StatEvent {

  private int cid;
  private long contentId;
  private int itemType;
  private int alg;
  private String sessionId;
  private Action action;

  public FeedsActionEvent(int cid, News news, Action action) {
    this.cid = cid;
    this.contentId = news.getContentId();
    this.itemType = news.getItemType().value;
    this.alg = news.getAlg();
    this.sessionId = news.getSessionId();
    this.action = action;
  }

  @Override
  public String getEventName() {
    return "vnnn_feeds_action";
  }

  @Override
  public String getModule() {
    return "user_action";
  }

  /**
   * With Gson, each action is written under its SerializedName, for example SHARE_SUCCESS as
   * share_success.
   */
  public enum Action {
    @SerializedName("like")
    LIKE,
    @SerializedName("comment")
    COMMENT,
    @SerializedName("share")
    SHARE,
    @SerializedName("collect")
    COLLECT,
    @SerializedName("share_success")
    SHARE_SUCCESS,
    @SerializedName("play")
    PLAY;
  }
}
