// Stand-in for top.defaults:colorpicker, which no registry here serves: told when the picked colour changes.
package top.defaults.colorpicker;

public interface ColorObserver {

    /**
     * @param color           the colour now picked (ARGB)
     * @param fromUser        true when the user's touch changed it, false when code set it
     * @param shouldPropagate true when observers should pass the change on
     */
    void onColor(int color, boolean fromUser, boolean shouldPropagate);
}
