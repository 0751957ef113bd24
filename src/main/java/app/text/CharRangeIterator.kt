/*
 * Yields chars from start toward endInclusive by step, stopping after the char equal to
 * endInclusive. hasNext starts false when step points away from the end, and next then starts at
 * that end.
 */
package app.text

import collections.BaseCharIterator
import java.util.NoSuchElementException

class CharRangeIterator(start: Char, endInclusive: Char, val step: Int) : BaseCharIterator(0) {
    val last: Int = endInclusive.code

    var hasNext: Boolean = if (step > 0) start <= endInclusive else start >= endInclusive
    var next = if (hasNext) start.code else last

    override fun hasNext(): Boolean = hasNext

    override fun nextChar(): Char {
        val value = next
        if (value == last) {
            if (!hasNext) throw NoSuchElementException()
            hasNext = false
        } else {
            next += step
        }
        return value.toChar()
    }
}
