// Stand-in for the Play services precondition helper used by the Mobile Ads SDK (AdMob can't run here).
package checks;

public class Checks {
    public static void checkState(String message, boolean state) {
        if (!state) {
            throw new IllegalStateException(message);
        }
    }
}
