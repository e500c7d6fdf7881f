/*
 * Holds the safe-policy sections as raw strings, and SamsungPushManager acts only on the non-empty
 * ones. There, licensePolicy carries a URL list for the browser lists, knoxInstall goes to
 * applySafeRestrictions, and appListPolicy holds an app list. sdCardPolicy carries an sdCardFlag,
 * scanPolicy a password policy and installPolicy an APN setting.
 */
package unnamed;

/**
 * Safe POLICY
 * 
 */
public final class SafePolicyModel {

	private String knoxInstall;
	private String appListPolicy;
	private String licensePolicy;
	private String sdCardPolicy;
	private String wipePolicy;
	private String scanPolicy;
	private String installPolicy;

	public final String getKnoxInstall() {
		return knoxInstall;
	}

	public final void setKnoxInstall(String knoxInstall) {
		this.knoxInstall = knoxInstall;
	}

	public final String getAppListPolicy() {
		return appListPolicy;
	}

	public final void setAppListPolicy(String appListPolicy) {
		this.appListPolicy = appListPolicy;
	}

	public final String getLicensePolicy() {
		return licensePolicy;
	}

	public final void setLicensePolicy(String licensePolicy) {
		this.licensePolicy = licensePolicy;
	}

	public final String getSdCardPolicy() {
		return sdCardPolicy;
	}

	public final void setSdCardPolicy(String sdCardPolicy) {
		this.sdCardPolicy = sdCardPolicy;
	}

	public final String getWipePolicy() {
		return wipePolicy;
	}

	public final void setWipePolicy(String wipePolicy) {
		this.wipePolicy = wipePolicy;
	}

	public final String getScanPolicy() {
		return scanPolicy;
	}

	public final void setScanPolicy(String scanPolicy) {
		this.scanPolicy = scanPolicy;
	}

	public final String getInstallPolicy() {
		return installPolicy;
	}

	public final void setInstallPolicy(String installPolicy) {
		this.installPolicy = installPolicy;
	}

}
