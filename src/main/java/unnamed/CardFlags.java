/*
 * Mutable holder for one boolean switch, false until assigned.
 */
package unnamed;

public class CardFlags
{
	public boolean enabled;
}
