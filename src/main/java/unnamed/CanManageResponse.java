package unnamed;

/**
 * The server's answer to AnnouncementApi.checkCanManage: whether the current user may edit the
 * group's announcement.
 */
public class CanManageResponse {
    public boolean canManage;
}
