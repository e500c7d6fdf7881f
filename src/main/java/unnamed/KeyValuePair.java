/*
 * LabelledItem that reports the key given at construction as its label and the value as its
 * description.
 */
package unnamed;

public class KeyValuePair implements LabelledItem {

	private String key;
	private String value;

	@Override
	public String getLabel() {
		return key;
	}

	@Override
	public String getDescription() {
		return value;
	}

	public KeyValuePair(String key, String value){
		this.key = key;
		this.value = value;
	}
	
}
