package unnamed;

/**
 * Holds display texts, a mode, a level, a code string, a token and five boolean flags, with one
 * getter and one setter per field and no further logic. A new instance has null strings, zero ints
 * and false flags, so callers can't tell an unset mode or level from an explicit 0.
 */
public final class PolicyConfig {
	private String title;
	private String summary;
	private String detail;
	/**
	 * mode and level take any int, negative included, with no range check.
	 */
	private int mode;
	private String message;
	private String hint;
	/**
	 * code is a String here, unlike the int code of KnoxMessage.
	 */
	private String code;
	private String token;
	private int level;
	/**
	 * The five flags are independent, and no setter changes any other field.
	 */
	private boolean enabled;
	private boolean locked;
	private boolean hidden;
	private boolean silent;
	private boolean optional;

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getSummary() {
		return summary;
	}

	public final void setSummary(String summary) {
		this.summary = summary;
	}

	public final String getDetail() {
		return detail;
	}

	public final void setDetail(String detail) {
		this.detail = detail;
	}

	public final int getMode() {
		return mode;
	}

	public final void setMode(int mode) {
		this.mode = mode;
	}

	public final String getMessage() {
		return message;
	}

	public final void setMessage(String message) {
		this.message = message;
	}

	public final String getHint() {
		return hint;
	}

	public final void setHint(String hint) {
		this.hint = hint;
	}

	public final String getCode() {
		return code;
	}

	public final void setCode(String code) {
		this.code = code;
	}

	public final String getToken() {
		return token;
	}

	public final void setToken(String token) {
		this.token = token;
	}

	public final int getLevel() {
		return level;
	}

	public final void setLevel(int level) {
		this.level = level;
	}

	public final boolean isEnabled() {
		return enabled;
	}

	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public final boolean isLocked() {
		return locked;
	}

	public final void setLocked(boolean locked) {
		this.locked = locked;
	}

	public final boolean isHidden() {
		return hidden;
	}

	public final void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public final boolean isSilent() {
		return silent;
	}

	public final boolean isOptional() {
		return optional;
	}

	public final void setOptional(boolean optional) {
		this.optional = optional;
	}

	public final void setSilent(boolean silent) {
		this.silent = silent;
	}
}
