/*
 * Offer record whose fields Gson fills from JSON and Lombok exposes through getters and toString;
 * redirectURL and iconURL are pinned to those exact JSON keys.
 */
package com.tapjoy;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;
import lombok.ToString;

@ToString
@Getter
public class TapjoyOffer {

  private String type;
  private String title;
  private String summary;
  private String sha1Id;
  @SerializedName("redirectURL")
  private String redirectURL;
  private String payout;
  @SerializedName("iconURL")
  private String iconURL;
  private String itemType;
  private String id;
  private String instructions;

  /**
   * The class's only setter, so instructions alone can be replaced after parsing.
   */
  public void setInstructions(String instructions) {
    this.instructions = instructions;
  }
}
