/*
 * Holds parsed URL-list data. SamsungPushManager passes license together with allowList to the
 * URL-list and browser-list calls, and denyList together with pendingList to the iptables calls.
 * The setters keep the list references they are given without copying them, so later changes to a
 * caller's list show through the getters.
 */
package unnamed;

import java.util.List;

/**
 * description:License模型
 * 
 */
public final class LicenseModel {
	private String token;
	private String license;
	private List<String> allowList;
	private List<String> denyList;
	private List<String> pendingList;

	public final void setToken(String token) {
		this.token = token;
	}

	public final String getLicense() {
		return license;
	}

	public final void setLicense(String license) {
		this.license = license;
	}

	public final List<String> getAllowList() {
		return allowList;
	}

	public final void setAllowList(List<String> allowList) {
		this.allowList = allowList;
	}

	public final List<String> getDenyList() {
		return denyList;
	}

	public final void setDenyList(List<String> denyList) {
		this.denyList = denyList;
	}

	public final List<String> getPendingList() {
		return pendingList;
	}

	public final void setPendingList(List<String> pendingList) {
		this.pendingList = pendingList;
	}

}
