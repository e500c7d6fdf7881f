/*
 * Holds a support type code and a title, plus a snapshot of the f_space_local_edit_write_enable
 * switch taken in the constructor. A later change to that switch is not seen by an item that
 * already exists.
 */
package unnamed;

public class SpaceSupportItem
{
    private int supportType;
    private String title;
    private boolean localEditWriteEnabled;

    public SpaceSupportItem(int supportType, String title)
    {
        this.supportType = supportType;
        this.title = title;
        this.localEditWriteEnabled = FeatureSwitch2.getInstance().isFeatureEnabled("f_space_local_edit_write_enable");
    }

    public int getSupportType()
    {
        return supportType;
    }

    public String getTitle()
    {
        return title;
    }

    public boolean isLocalEditWriteEnabled()
    {
        return localEditWriteEnabled;
    }
}
