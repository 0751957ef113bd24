package collect;

import java.util.HashMap;

/**
 * Extra details an image producer reports with its finish or failure, by name.
 */
public final class ExtraInfo extends HashMap<String, String> {
}
