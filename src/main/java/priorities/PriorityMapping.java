/*
 * Maps a stored priority number to its Priority; any value other than 1 or 2, negatives included,
 * falls back to DEFAULT.
 */
package priorities;

import events.Priority;

/** Stored priority numbers: 0 DEFAULT, 1 VERY_LOW, 2 HIGHEST. */
public final class PriorityMapping {
    public static Priority fromValue(int value) {
        switch (value) {
            case 1:
                return Priority.VERY_LOW;
            case 2:
                return Priority.HIGHEST;
            default:
                return Priority.DEFAULT;
        }
    }
}
