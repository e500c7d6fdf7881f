/*
 * Carries a color string, default "0xffffffff", and flags defaulting to 7.
 */
package unnamed;

public class ThemeConfig2 {

	public String colorValue = "0xffffffff";
	public int flags = 7;
	
	public ThemeConfig2() {
	}
}
