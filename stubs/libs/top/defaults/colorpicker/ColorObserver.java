// Stand-in for top.defaults:colorpicker, which no registry here serves: told when the picked colour changes.
package top.defaults.colorpicker;

public interface ColorObserver {

    void onColor(int color, boolean fromUser, boolean shouldPropagate);
}
