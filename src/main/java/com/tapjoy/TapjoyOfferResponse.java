/*
 * Response pairing a locale with an offer array, both readable and replaceable through Lombok
 * accessors.
 */
package com.tapjoy;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class TapjoyOfferResponse {

  private String locale;
  private TapjoyOffer[] offers;
}
