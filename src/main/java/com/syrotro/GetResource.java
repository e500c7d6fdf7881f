package com.syrotro;

import java.util.ResourceBundle;

/**
 * A named table of string lists (the spreadsheet function panel's categories, function names and
 * comments), read as a java.util.ResourceBundle whose values are String arrays.
 */
public class GetResource {
	private final ResourceBundle bundle;

	public GetResource(String name) {
		bundle = ResourceBundle.getBundle(name);
	}

	/** The list stored under key. */
	public String[] getStringOne(String key) {
		return bundle.getStringArray(key);
	}
}
