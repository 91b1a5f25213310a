package app.util;

/**
 * Small size arithmetic on screen pixels (also named utils.ScaleUtils.scaleValue and
 * helpers.ScaleUtils.percentPlus in the code).
 */
public final class ScaleUtils {

    // percent of value, plus extra: scale(1080, 30, 100, 1080) = 324 + 1080 = 1404.
    public static int scale(int value, int percent, int base, int extra) {
        return value * percent / base + extra;
    }
}
