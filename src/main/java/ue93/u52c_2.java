package ue93;

// How a share dialog shows: the platform chooses (AUTOMATIC), the Facebook app (NATIVE), the web
// (WEB) or the feed dialog (FEED).
public enum u52c_2 {
   /**
    * The order of the constants fixes their ordinal values.
    */
   AUTOMATIC,
   NATIVE,
   WEB,
   FEED
}
