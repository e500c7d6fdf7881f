/*
 * Abstract HomeTabConfig base that holds selection-state selectors paired with tab colours;
 * subclasses supply getHomeTabs.
 */
package unnamed;

public abstract class BaseHomeTabConfig implements HomeTabConfig {

    private int[] checkedStates = new int[]{
            -android.R.attr.state_selected,
            android.R.attr.state_selected
    };
    /**
     * Colours resolve per instance, so AppRuntime's application must exist before construction.
     */
    private int[] tabColors = new int[]{
            AppRuntime.getApplication().getResources().getColor(R.color.colorPrimaryDark),
            AppRuntime.getApplication().getResources().getColor(R.color.colorAccent)
    };

}
