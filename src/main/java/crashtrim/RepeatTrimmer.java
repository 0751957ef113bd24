package crashtrim;

import java.util.HashMap;

import crash.StackTraceTrimmer;

/**
 * Cuts repeated runs of frames (as in deep recursion) down to at most the given number of
 * repetitions.
 */
public final class RepeatTrimmer implements StackTraceTrimmer {
    public final int maxRepetitions;

    public RepeatTrimmer(int maxRepetitions) {
        this.maxRepetitions = maxRepetitions;
    }

    @Override
    public StackTraceElement[] trim(StackTraceElement[] stacktrace) {
        // The last index at which each frame was kept. A repeat is looked for from there up to i.
        HashMap<StackTraceElement, Integer> mostRecentIndices = new HashMap<>();
        // If nothing is cut, the buffer is exactly as long as the input.
        StackTraceElement[] trimmed = new StackTraceElement[stacktrace.length];
        int trimmedLength = 0;
        int numRepeats = 1;
        for (int i = 0; i < stacktrace.length; i++) {
            StackTraceElement currentFrame = stacktrace[i];
            Integer previousIndex = mostRecentIndices.get(currentFrame);
            // A frame seen before starts a repeat only if the whole window since its last index
            // appears again starting here.
            if (previousIndex == null || !isRepeatingSequence(stacktrace, previousIndex, i)) {
                numRepeats = 1;
                trimmed[trimmedLength++] = currentFrame;
                mostRecentIndices.put(currentFrame, i);
            } else {
                // Example: A A A A with maxRepetitions 2 becomes A A. The second A is copied, and
                // the last two are skipped.
                int windowSize = i - previousIndex;
                if (numRepeats < maxRepetitions) {
                    System.arraycopy(stacktrace, i, trimmed, trimmedLength, windowSize);
                    trimmedLength += windowSize;
                    numRepeats++;
                }
                // Skips the rest of the window; the loop's i++ then moves past it.
                i += windowSize - 1;
            }
        }
        StackTraceElement[] result = new StackTraceElement[trimmedLength];
        System.arraycopy(trimmed, 0, result, 0, trimmedLength);
        // The input array itself is returned when nothing was cut.
        return result.length < stacktrace.length ? result : stacktrace;
    }

    private static boolean isRepeatingSequence(StackTraceElement[] stacktrace, int previousIndex, int currentIndex) {
        int windowSize = currentIndex - previousIndex;
        // A window that would run past the end cannot repeat.
        if (currentIndex + windowSize > stacktrace.length) {
            return false;
        }
        for (int i = 0; i < windowSize; i++) {
            if (!stacktrace[previousIndex + i].equals(stacktrace[currentIndex + i])) {
                return false;
            }
        }
        return true;
    }
}
