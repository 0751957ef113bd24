/*
 * Screen kind given to ImaAdPlayer; only VIDEODETAIL changes which player call onAdError makes.
 */
package ad.mediation;

public enum VideoScene{

	FEEDSVIDEO,

	VIDEODETAIL
}
