package viewimp;

/**
 * The listener an ImpView reports a native ad's impression to (the ad's callback object).
 */
public interface ImpListener {
}
