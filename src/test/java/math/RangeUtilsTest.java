/*
 * Checks RangeUtils.alignToStep on rising, falling and empty ranges, and that a zero step is
 * refused with IllegalArgumentException.
 */
package math;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** A stepped range's last element lies on the step grid from its start, in either direction. */
public class RangeUtilsTest {
    @Test
    public void lastElementIsOnTheStepGrid() {
        // Counting from 1 by 4 gives 1, 5, 9; 13 would pass 10, so 9 is the last element.
        assertEquals(9, RangeUtils.alignToStep(1, 10, 4));
        assertEquals(-3, RangeUtils.alignToStep(-7, -1, 4));
        assertEquals(2, RangeUtils.alignToStep(10, 1, -4));
        assertEquals(3, RangeUtils.alignToStep(5, 3, 2)); // an empty range keeps its end
    }

    @Test(expected = IllegalArgumentException.class)
    public void zeroStepIsRefused() {
        RangeUtils.alignToStep(0, 5, 0);
    }
}
