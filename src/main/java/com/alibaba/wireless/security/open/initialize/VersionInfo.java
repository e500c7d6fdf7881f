/*
 * Returns a fixed SDK version string and exposes a public array of three fixed hexadecimal
 * strings.
 */
package com.alibaba.wireless.security.open.initialize;

public class VersionInfo {

	public static String getVersion() {
		return "6.4.801";
	}
	public static final String[] hashes = new String[] { "aa2d4b45c16efec52c37ea3d701390ba07dccb6d35defb45029d6d5249a7bcfe",
														"15035b30c918dd03f393f1047ef70f6e65793832ed8db61137879450c10aa30e",
														"be51a4a6a8d8031a096f5438259dc8e7196411606ffc16df49bd40c3c5b353ab"};
}
