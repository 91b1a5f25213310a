package scroll;

/**
 * The speed ramp of an edge auto-scroll: rises to half speed over rampUpDuration from startTime,
 * and after a stop at stopTime (-1 while running) falls over rampDownDuration from stopValue.
 */
public final class ScrollRamp {
    public long startTime = Long.MIN_VALUE;
    public long stopTime = -1L;
    public long deltaTime = 0L;
    public float stopValue;
    public int rampUpDuration;
    public int rampDownDuration;
    public float targetVelocity;

    public ScrollRamp(int rampUpDuration, int rampDownDuration) {
        this.rampUpDuration = rampUpDuration;
        this.rampDownDuration = rampDownDuration;
    }

    /**
     * The ramp's value, 0 to 1, at the given time.
     */
    public final float valueAt(long currentTime) {
        if (currentTime < this.startTime) {
            return 0.0f;
        }
        if (this.stopTime < 0 || currentTime < this.stopTime) {
            return 0.5f * constrain((currentTime - this.startTime) / (float) this.rampUpDuration);
        }
        return (1.0f - this.stopValue) + this.stopValue * constrain((currentTime - this.stopTime) / (float) this.rampDownDuration);
    }

    private static float constrain(float value) {
        return value < 0.0f ? 0.0f : value > 1.0f ? 1.0f : value;
    }
}
