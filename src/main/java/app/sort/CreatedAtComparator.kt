package app.sort

import java.util.Comparator
import report.ReportEntry

object CreatedAtComparator : Comparator<ReportEntry> {
    override fun compare(o1: ReportEntry, o2: ReportEntry): Int {
        // A null createdAt sorts its entry first; two entries with no createdAt compare equal.
        val t1 = o1.createdAt ?: return if (o2.createdAt == null) 0 else -1
        val t2 = o2.createdAt ?: return 1
        return when {
            // Newer timestamps sort first, so the order is descending by createdAt.
            t2 < t1 -> -1
            t2 == t1 -> 0
            else -> 1
        }
    }
}
