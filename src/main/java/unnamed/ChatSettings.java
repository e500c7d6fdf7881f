package unnamed;

/**
 * Which group chat settings the owner's management screen offers; every one is offered by
 * default.
 */
public class ChatSettings {
    public boolean enterpriseModify = true;
    public boolean atAllRestricted = true;
    public boolean onlyMasterValidate = true;
    public boolean showHistory = true;
    public boolean groupDesc = true;
    public boolean banWords = true;
    public boolean transmit = true;
    public boolean disband = true;
    public boolean live = true;
    public boolean groupBill = true;
    public boolean groupRing = true;
    public boolean groupAdmin = true;
    public boolean chatApp = true;
    public boolean syncFileToCspace = true;
    public boolean forbiddenAddFriend = true;
    public boolean groupSearchable = true;
}
