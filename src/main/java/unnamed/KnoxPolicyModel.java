/*
 * Holds the Knox-policy sections as raw strings. SamsungPushManager.applyKnoxPolicy applies only
 * the non-empty ones: knoxPolicy as a URL list, appPolicy as an email account, sdCardPolicy
 * through setPasswordPolicy, containerPolicy as permissions, and passwordPolicy as deny and
 * pending lists for iptables rules. revokeKnoxPolicy undoes the same sections.
 */
package unnamed;

public final class KnoxPolicyModel {
	private String containerPolicy;
	private String appPolicy;
	private String sdCardPolicy;
	private String knoxPolicy;
	private String passwordPolicy;

	public final String getContainerPolicy() {
		return containerPolicy;
	}

	public final void setContainerPolicy(String containerPolicy) {
		this.containerPolicy = containerPolicy;
	}

	public final String getAppPolicy() {
		return appPolicy;
	}

	public final void setAppPolicy(String appPolicy) {
		this.appPolicy = appPolicy;
	}

	public final String getSdCardPolicy() {
		return sdCardPolicy;
	}

	public final void setSdCardPolicy(String sdCardPolicy) {
		this.sdCardPolicy = sdCardPolicy;
	}

	public final String getKnoxPolicy() {
		return knoxPolicy;
	}

	public final void setKnoxPolicy(String knoxPolicy) {
		this.knoxPolicy = knoxPolicy;
	}

	public final String getPasswordPolicy() {
		return passwordPolicy;
	}

	public final void setPasswordPolicy(String passwordPolicy) {
		this.passwordPolicy = passwordPolicy;
	}
}
