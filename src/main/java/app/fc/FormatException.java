package app.fc;

/**
 * A file that cannot be read as its format says. The code tells the kind of failure; the opener
 * turns it into its result (FileHelper.getExceptionType).
 */
public class FormatException extends Exception {

	private final int code;

	public FormatException(int code) {
		this.code = code;
	}

	public FormatException(String message, int code) {
		super(message);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
