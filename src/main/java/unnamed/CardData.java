package unnamed;

/**
 * A robot card message's content, read from its custom content's extension
 * (RobotMsgCardUtils.parseRobotCardExtension): picture, titles, intro lines, their colours and the
 * page it opens.
 */
public class CardData {
    public String image;
    public String cover;
    public String title;
    public String titleColor;
    public String upTitle;
    public String subTitleColor;
    public String downTitle;
    public String intro1;
    public String intro2;
    public String introColor;
    public String summary;
    public String url;
    public String actionUrl;
}
