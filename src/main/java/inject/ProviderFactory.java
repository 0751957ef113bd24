package inject;

/**
 * A factory that provides its object on each get (see app.ads.MultiTypeCallback).
 */
public interface ProviderFactory extends Factory {
}
