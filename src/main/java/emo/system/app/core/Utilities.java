package emo.system.app.core;

/**
 * The application's running state as the sheet commands test it before work that can wait
 * (AutoFill.applyChartRanges skips a chart's data ranges then).
 */
public final class Utilities {

	/** Set while the application is busy with other work. */
	public static boolean busy;

	/** How deep the running commands are nested (1 for a command that runs alone). */
	public static int nestLevel;

	/** The editing session. */
	public static final Session session = new Session();

	private Utilities() {
	}

	/** The editing session: blocked while it takes no changes. */
	public static final class Session {

		/** Set while the session takes no changes. */
		public boolean blocked;

		public boolean isBlocked() {
			return blocked;
		}
	}
}
