package unnamed;

/**
 * The drop-down menu of the ways to create a ding (DingInterface.generateCreateDingDropDownMenu).
 */
public interface CreateDingDropDownMenu {
}
