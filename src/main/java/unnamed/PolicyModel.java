/*
 * Holds one parsed push-config entry as strings. In SamsungPushManager, only samsungPolicy is read
 * from it, and it is handed to SamsungJsonAnalyzer.parseSamsungPolicyModel as is, even when null
 * or empty.
 */
package unnamed;

public final class PolicyModel {

	/**
	 * samsung policy
	 */
	private String samsungPolicy;
	
	/**
	 * policy name
	 */
	private String policyName;
	
	/**
	 * policy extra string
	 */
	private String policyExtra;

	/**
	 * policy value
	 */
	private String policyValue;
	
	public final String getSamsungPolicy() {
		return samsungPolicy;
	}

	public final void setSamsungPolicy(String samsungPolicy) {
		this.samsungPolicy = samsungPolicy;
	}

	public final String getPolicyName() {
		return policyName;
	}

	public final void setPolicyName(String policyName) {
		this.policyName = policyName;
	}

	public final void setPolicyExtra(String policyExtra) {
		this.policyExtra = policyExtra;
	}

	public final void setPolicyValue(String policyValue) {
		this.policyValue = policyValue;
	}

	public final String getPolicyValue() {
		return policyValue;
	}
}
