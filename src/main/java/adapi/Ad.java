package adapi;

/** An ad as its listeners see it (an ad wrapper passes itself). */
public interface Ad {
}
