/*
 * Holds one entry of the license JSON array: value is the license string and type selects its
 * kind, where "0" means the safe license and any other type means the Knox license.
 */
package unnamed;

/**
 * description:license type item
 * 
 */
public final class LicenseItem {

	/**
	 * label and name start as empty strings, while value and type stay null until they are set.
	 */
	public String label = "";
	public String name = "";
	
	private String value;
	private String type;
	
	public final void setValue(String value) {
		this.value = value;
	}
	
	public final String getValue() {
		return this.value;
	}
	
	public final void setType(String type) {
		this.type = type;
	}
	
	public final String getType() {
		return this.type;
	}
}
