/*
 * Describes a widget by app id, name, version and unique id, plus flags and a size. Equality and
 * hashing use only the four identity strings, so two infos that differ only in size or flags are
 * treated as the same widget.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;

import java.util.Objects;

public class WidgetInfo {

    public String appId;///< 组件的Appid

    public String widgetName;///< 组件的名称

    public String version;///< 组件的版本号

    public String uniqueId;///< 组件的Id

    public int flags = 0;

    public float width;//宽

    public float height;//高

    @Override

    public boolean equals(Object o) {

        // TextUtils.equals treats two nulls as equal, so infos with matching null fields compare
        // equal.
        if(o instanceof WidgetInfo) {

            WidgetInfo widget = (WidgetInfo) o;

            return TextUtils.equals(this.appId, widget.appId) && TextUtils.equals(this.widgetName, widget.widgetName) && TextUtils.equals(this.version, widget.version) && TextUtils.equals(this.uniqueId, widget.uniqueId);

        } else return false;

    }

    @Override

    public int hashCode() {

        // Both branches hash the same four fields that equals compares, so equal objects get equal
        // hashes on a given device; Objects.hash counts a null field as 0.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT?

                Objects.hash(new Object[]{this.appId, this.widgetName, this.version, this.uniqueId}):

                ((((527 + this.appId.hashCode()) * 31 + this.widgetName.hashCode()) * 31 + this.version.hashCode()) * 31 + this.uniqueId.hashCode());

    }

    @Override public String toString() {

        // flags is not included in the text.
        return "WidgetInfo{" + "appId='" + appId + '\'' + ", widgetName='" + widgetName + '\'' + ", version='" + version + '\'' + ", uniqueId='" + uniqueId + '\'' + ", width=" + width + ", height=" + height + '}';

    }
}
