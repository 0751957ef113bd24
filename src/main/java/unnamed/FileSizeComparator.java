package unnamed;

import com.xb.topnews.ad.baseplugin.bean.AllianceItem;

import java.io.File;
import java.util.Comparator;

import ad.cache.SourceAdLoader;

/**
 * Orderings, selected by the stored kind: 3 ad sources by price, highest first; 4 source loaders
 * with a loaded ad first, then by price, highest first; 10 files by size, smallest first.
 */
public final class FileSizeComparator implements Comparator<Object> {
    public final int kind;

    public FileSizeComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        switch (kind) {
            case 3:
                return Float.compare(((AllianceItem) b).getPrice(), ((AllianceItem) a).getPrice());
            case 4: {
                SourceAdLoader x = (SourceAdLoader) a;
                SourceAdLoader y = (SourceAdLoader) b;
                if (x.isLoaded() != y.isLoaded()) {
                    // A loader with a loaded ad sorts before one without, whatever the prices.
                    return x.isLoaded() ? -1 : 1;
                }
                // The arguments are swapped, so among loaders in the same loaded state the higher
                // price comes first.
                return Float.compare(y.item.getPrice(), x.item.getPrice());
            }
            case 10:
                // A missing file has length 0, so it sorts among the smallest.
                return Long.compare(((File) a).length(), ((File) b).length());
            default:
                // Any other kind fails on its first compare rather than giving an arbitrary order.
                throw new IllegalStateException("FileSizeComparator kind " + kind);
        }
    }
}
