/*
 * Holds a name and a value string, mapped by fastjson to keys name and value.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

public class NameValuePair {

	@JSONField(name = "name")
	public String name;

	@JSONField(name = "value")
	public String value;
}
