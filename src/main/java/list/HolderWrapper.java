package list;

/**
 * Carries the row holder that TintAnimatorListener's other modes redraw.
 */
public class HolderWrapper {
    public Object holder;
}
