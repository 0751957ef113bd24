/*
 * Integer range arithmetic: finds the last value a stepped range from begin actually reaches at or
 * before end.
 */
package math;

import ranges.StepValue;

/**
 * Utilities for handling numeric ranges.
 */
public abstract class RangeUtils {
	public static final StepValue DEFAULT = new StepValue(0);

	public static final int alignToStep(int begin, int end, int step) {
		// With a positive step and begin below end, the result is the largest value not above end
		// that is congruent to begin modulo step; each remainder is first shifted into 0..step-1.
		// Example: begin 1, end 10, step 4 gives remainders 2 and 1, a delta of 1, and a result of
		// 9.
		if (step > 0) {
			if (begin < end) {
				final int beginMod = end % step;
				final int beginModPos = (beginMod < 0 ? beginMod + step : beginMod);

				final int endMod = begin % step;
				final int endModPos = (endMod < 0 ? endMod + step : endMod);

				final int alignedDelta = (beginModPos - endModPos) % step;
				final int alignedDeltaPos = (alignedDelta < 0 ? alignedDelta + step : alignedDelta);

				return end - alignedDeltaPos;
			}
		} else if (step < 0) {
			// The mirror case gives the smallest value not below end on begin's grid: begin 10,
			// end 2, step -3 gives a delta of 2 and a result of 4.
			if (begin > end) {
				final int negativeStep = -step;

				final int beginMod = begin % negativeStep;
				final int beginModPos = (beginMod < 0 ? beginMod + negativeStep : beginMod);

				final int endMod = end % negativeStep;
				final int endModPos = (endMod < 0 ? endMod + negativeStep : endMod);

				final int alignedDelta = (beginModPos - endModPos) % negativeStep;
				final int alignedDeltaPos = (alignedDelta < 0 ? alignedDelta + negativeStep : alignedDelta);

				return end + alignedDeltaPos;
			}
		} else {
			// step == 0
			throw new IllegalArgumentException("Step is zero.");
		}

		// An empty range for the step's direction returns end unchanged.
		return end;
	}
}
