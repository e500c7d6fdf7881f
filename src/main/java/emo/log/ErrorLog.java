package emo.log;

import app.fc.BufferedRandomFile;

import java.io.IOException;

/**
 * Reports of failures that the readers and writers catch and go on after, and the small helpers of
 * the drawing record writers: record headers, little-endian bytes and flag bits.
 */
public final class ErrorLog {
	private ErrorLog() {
	}

	public static void log(Throwable e) {
		e.printStackTrace();
	}

	public static void printError(Throwable e) {
		log(e);
	}

	public static void print(Throwable e) {
		log(e);
	}

	/**
	 * Writes a drawing record header: the version and instance word (version in the low 4 bits),
	 * the record type, then the length of the record's data.
	 */
	public static void writeHeader(int type, int versionInstance, int length, BufferedRandomFile out)
			throws IOException {
		out.writeShortLE(versionInstance);
		out.writeShortLE(type);
		out.writeIntLE(length);
	}

	/** value as 4 little-endian bytes. */
	public static byte[] toBytes(int value) {
		return new byte[] { (byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24) };
	}

	/** value as 2 little-endian bytes. */
	public static byte[] toShortBytes(int value) {
		return new byte[] { (byte) value, (byte) (value >> 8) };
	}

	/** value with bit (counted from 0) set or cleared. */
	public static int withBitFlag(int value, int bit, boolean on) {
		return on ? value | (1 << bit) : value & ~(1 << bit);
	}

	public static boolean hasFlag(int value, int bit) {
		return ((value >>> bit) & 1) != 0;
	}

	/**
	 * Connector shape types (straight, bent and curved connectors, 32 to 40), with the line (20)
	 * when withLine: the shapes that get a connector rule.
	 */
	public static boolean isConnector(int shapeType, boolean withLine) {
		return (shapeType >= 32 && shapeType <= 40) || (withLine && shapeType == 20);
	}

	/** Callout shape types (41 to 52 and the 90-degree callouts 178 to 181): they get a callout rule. */
	public static boolean isCallout(int shapeType) {
		return (shapeType >= 41 && shapeType <= 52) || (shapeType >= 178 && shapeType <= 181);
	}
}
