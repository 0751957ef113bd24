package sorting;

import java.math.BigInteger;
import java.util.Comparator;

import media.MediaPicker;
import vastmodel.MediaFile;

/**
 * Orders VAST media files by how close their area (width times height) is to the picker's target
 * area, closest first; files without a size go last.
 */
public final class MediaComparator implements Comparator<Object> {
    public final MediaPicker picker;
    public final int kind;

    public MediaComparator(MediaPicker picker, int kind) {
        this.picker = picker;
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        return Long.compare(distance((MediaFile) a), distance((MediaFile) b));
    }

    private long distance(MediaFile file) {
        BigInteger width = file.width;
        BigInteger height = file.height;
        if (width == null || height == null) {
            // Files without a width or height get the largest distance, so they sort last.
            return Long.MAX_VALUE;
        }
        // Example: 640×360 is 230400, so against a target of 250000 the distance is 19600. Larger
        // and smaller areas count alike.
        return Math.abs(width.longValue() * height.longValue() - picker.targetArea);
    }
}
