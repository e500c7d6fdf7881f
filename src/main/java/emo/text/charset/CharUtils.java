package emo.text.charset;

/** Told the text (the charset's name) that a charset detector found. */
public interface CharUtils {
	void onText(String text);
}
