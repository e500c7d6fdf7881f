/*
 * Holds a mobile and Wi-Fi byte pair; negative or zero inputs are kept as zero.
 */
package unnamed;

public class TrafficBytes {
	public long mobileBytes;
	public long wifiBytes;

	private TrafficBytes() {
	}

	public TrafficBytes(long mobile, long wifi) {
		if (mobile > 0)
			this.mobileBytes = mobile;
		if (wifi > 0)
			this.wifiBytes = wifi;
	}
}
