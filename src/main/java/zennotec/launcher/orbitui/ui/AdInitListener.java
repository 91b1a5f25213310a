/*
 * Holds no fields or methods; AppStartupTask queues a new instance as its initialization listener.
 */
package zennotec.launcher.orbitui.ui;

public final class AdInitListener {

}
