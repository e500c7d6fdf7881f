/*
 * Splits a policy into three JSON strings. SamsungPushManager reads licenseJson as an array of
 * value/type items, parses safePolicy into a SafePolicyModel and knoxPolicy into a
 * KnoxPolicyModel. After a successful apply it stores the raw safePolicy or knoxPolicy string as
 * policy history.
 */
package unnamed;

/**
 * description:SAMSUNG POLICY
 * 
 */
public final class SamsungPolicyModel {
	/**
	 * license
	 */
	private String licenseJson;
	private String safePolicy;
	
	/**
	 * Knox Policy
	 */
	private String knoxPolicy;
	
	public final String getLicenseJson() {
		return licenseJson;
	}

	public final void setLicenseJson(String licenseJson) {
		this.licenseJson = licenseJson;
	}

	public final String getSafePolicy() {
		return safePolicy;
	}

	public final void setSafePolicy(String safePolicy) {
		this.safePolicy = safePolicy;
	}

	public final String getKnoxPolicy() {
		return knoxPolicy;
	}

	public final void setKnoxPolicy(String knoxPolicy) {
		this.knoxPolicy = knoxPolicy;
	}
}
