/*
 * Pairs a class with its simple name, computed once, which toString returns as the holder's text.
 */
package zennotec.launcher.orbitui.ui;

public class ClassNameHolder {

    public final Class type;
    public final String simpleName;

    public ClassNameHolder(Class type) {
        this.type = type;
        this.simpleName = type.getSimpleName();
    }

    @Override
    public String toString() {
        return simpleName;
    }
}
