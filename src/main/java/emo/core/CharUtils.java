package emo.core;

/**
 * Marks a class whose objects the store writes field by field: TypeRegistry codes such a class by
 * its ClassRegistry entry.
 */
public interface CharUtils {

	/** A copy of the object, as the sheet store copies the values it holds (SheetData2). */
	Object clone();
}
