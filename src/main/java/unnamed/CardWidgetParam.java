/*
 * Plain holder of widget settings; uniqueId must be non-null for creating or binding.
 */
package unnamed;

/**
 * CardWidget 相关参数
 */
public class CardWidgetParam {

    public String appId;
    public String uniqueId;
    public String widgetName;
    public float width;
    public float height;
    
}
