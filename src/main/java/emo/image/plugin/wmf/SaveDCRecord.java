/*
 * Asks the environment to save its current device context state when played.
 */
package emo.image.plugin.wmf;

import unnamed.Graphics2D;

public class SaveDCRecord extends Record
{

	public void paint(Graphics2D g, DCEnvironment environment)
	{
		environment.saveDC();
	}
}
