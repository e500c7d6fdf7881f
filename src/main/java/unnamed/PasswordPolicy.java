/*
 * Holds password-policy settings as plain values, with one getter and one setter per field and no
 * range checks. An unset int reads 0 and visible reads false, so a value that was never set can't
 * be told apart from an explicit zero or false.
 */
package unnamed;

/**
 * 	密码策略模型类
 */
public final class PasswordPolicy {
	/**
	 * All int fields accept any value, negative included, and store it as given.
	 */
	private int expires;
	private int history;
	private int minLength;
	private int quality;
	/**
	 * This is the only boolean field; toString writes it under the key "visibility".
	 */
	private boolean visible;
	private int minCharacterChangeLength;
	private int maxTimeToLock;
	private int maxFailed;
	private int maxCharacterOccurrences;
	private int maxCharacterSequenceLength;
	private int maxNumericSequenceLength;
	
	public final int getExpires() {
		return expires;
	}
	
	public final void setExpires(int expires) {
		this.expires = expires;
	}

	public final int getHistory() {
		return history;
	}

	public final void setHistory(int history) {
		this.history = history;
	}

	public final int getMinLength() {
		return minLength;
	}
	
	public final void setMinLength(int minLength) {
		this.minLength = minLength;
	}

	public final int getQuality() {
		return quality;
	}

	public final void setQuality(int quality) {
		this.quality = quality;
	}

	public final boolean isVisible() {
		return visible;
	}
	
	public final void setVisible(boolean visible) {
		this.visible = visible;
	}
	
	public final int getMinCharacterChangeLength() {
		return minCharacterChangeLength;
	}

	public final void setMinCharacterChangeLength(int minCharacterChangeLength) {
		this.minCharacterChangeLength = minCharacterChangeLength;
	}

	public final int getMaxTimeToLock() {
		return maxTimeToLock;
	}

	public final void setMaxTimeToLock(int maxTimeToLock) {
		this.maxTimeToLock = maxTimeToLock;
	}

	public final int getMaxFailed() {
		return maxFailed;
	}

	public final void setMaxFailed(int maxFailed) {
		this.maxFailed = maxFailed;
	}

	public final int getMaxCharacterOccurrences() {
		return maxCharacterOccurrences;
	}

	public final void setMaxCharacterOccurrences(int maxCharacterOccurrences) {
		this.maxCharacterOccurrences = maxCharacterOccurrences;
	}

	public final int getMaxCharacterSequenceLength() {
		return maxCharacterSequenceLength;
	}

	public final void setMaxCharacterSequenceLength(int maxCharacterSequenceLength) {
		this.maxCharacterSequenceLength = maxCharacterSequenceLength;
	}

	public final int getMaxNumericSequenceLength() {
		return maxNumericSequenceLength;
	}

	public final void setMaxNumericSequenceLength(int maxNumericSequenceLength) {
		this.maxNumericSequenceLength = maxNumericSequenceLength;
	}

	/**
	 * Writes key:value pairs joined by commas with no spaces, in a fixed field order. Example for
	 * a new instance:
	 * "expires:0,history:0,minLength:0,quality:0,visibility:false,minCharacterChangeLength:0,maxTimeToLock:0,maxFailed:0,maxCharacterOccurrences:0,maxCharacterSequenceLength:0,maxNumericSequenceLength:0".
	 */
	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("expires:").append(expires);
		sb.append(",history:").append(history);
		sb.append(",minLength:").append(minLength);
		sb.append(",quality:").append(quality);
		sb.append(",visibility:").append(visible);
		sb.append(",minCharacterChangeLength:").append(minCharacterChangeLength);
		sb.append(",maxTimeToLock:").append(maxTimeToLock);
		sb.append(",maxFailed:").append(maxFailed);
		sb.append(",maxCharacterOccurrences:").append(maxCharacterOccurrences);
		sb.append(",maxCharacterSequenceLength:").append(maxCharacterSequenceLength);
		sb.append(",maxNumericSequenceLength:").append(maxNumericSequenceLength);
		return sb.toString();
	}
}
