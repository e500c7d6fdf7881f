/*
 * Pairs a key string with FitSettings, both fixed at construction.
 */
package emo.n.model;

public class Record {

	private String key;
	private FitSettings settings;

	public Record(String key, FitSettings settings) {
		this.key = key;
		this.settings = settings;
	}
}
