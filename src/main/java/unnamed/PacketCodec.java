/*
 * Frames request bodies behind a header of four ints and unframes replies. buildPacket writes
 * length, version, client type and method from a PacketHeader, then appends the content;
 * parsePacket reads those four fields back and returns the bytes after them. readResponseString
 * handles a different layout, a single length field followed by UTF-8 text. Every failure is
 * rethrown unchecked through sneakyThrow.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public final class PacketCodec {

	public static boolean isLargeRequestCode(int requestCode) {
		// Only codes above 10000 are large; exactly 10000 is not.
		return requestCode > 10000;
	}

	public static byte[] buildPacket(int requestCode, byte[] content) {
		try {
			int SRCclientType = 1001;
			boolean isLargePacket = isLargeRequestCode(requestCode);
			// A large request such as 10001 is sent with client type 2001 and method 21 in place
			// of its own code; others use 1001 and the code as given.
			if (isLargePacket) {
				SRCclientType = 2001;
				requestCode = 21;
			}
			PacketHeader head = new PacketHeader(SRCclientType, requestCode);

			ByteArrayOutputStream headStream = new ByteArrayOutputStream();
			headStream.write(ByteUtil.intToBytes(head.length));
			headStream.write(ByteUtil.intToBytes(head.version));
			headStream.write(ByteUtil.intToBytes(head.clientType));
			headStream.write(ByteUtil.intToBytes(head.method));

			byte[] packet = headStream.toByteArray();
			if (packet != null) {
				Logger8.info("Request", "Head_Len:" + packet.length);
			}

			if (content != null) {
				Logger8.info("Request", "Other_Len:" + content.length);
			}

			byte[] requestPacket = ByteUtil.concat(packet, content);
			return requestPacket;
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	public static byte[] parsePacket(byte[] packet) {

		PacketHeader head = new PacketHeader();
		// Header fields are read from offsets 0, 4, 8 and 12 before the body copy.
		head.length = ByteUtil.bytesToIntRange(packet, 0, 4);
		head.version = ByteUtil.bytesToIntRange(packet, 4, 8);
		head.clientType = ByteUtil.bytesToIntRange(packet, 8, 12);
		head.method = ByteUtil.bytesToIntRange(packet, 12, 16);

		// ByteArrayInputStream caps the length at the array end, so the body is every byte from
		// offset 16 on.
		ByteArrayInputStream byteInputStream = new ByteArrayInputStream(packet, 16, packet.length);
		ByteArrayOutputStream contentStream = new ByteArrayOutputStream();
		int bytesRead;
		byte[] buffer = new byte[512];
		try {
			while ((bytesRead = byteInputStream.read(buffer, 0, buffer.length)) != -1) {
				contentStream.write(buffer, 0, bytesRead);
			}
			byte[] body = contentStream.toByteArray();

			contentStream.close();
			byteInputStream.close();
			return body;
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	public static String readResponseString(byte[] packet) {
		try {
			ByteArrayOutputStream tempIs = new ByteArrayOutputStream();
			for (int i = 0; i < 4; i++) {
				tempIs.write(packet[i]);
			}

			for (int i = 0; i < 4; i++) {
				Logger8.info("PacketUtil", tempIs.toByteArray()[i] + "");
				Logger8.info("PacketUtil", Byte.toString(tempIs.toByteArray()[i]));
			}

			// The first four bytes give the body length.
			int response_Length = ByteUtil.bytesToInt(tempIs.toByteArray());
			Logger8.info("PacketUtil", "response_Len#" + response_Length);

			tempIs.close();

			// Reads that many bytes from offset 4, capped at the array end: length 5 in a 9-byte
			// packet takes bytes 4 to 8.
			ByteArrayInputStream byteInputStream = new ByteArrayInputStream(packet, 4, response_Length);
			ByteArrayOutputStream contentStream = new ByteArrayOutputStream();
			int bytesRead;
			byte[] buffer = new byte[512];
			while ((bytesRead = byteInputStream.read(buffer, 0, buffer.length)) != -1) {
				contentStream.write(buffer, 0, bytesRead);
			}
			byte[] response = contentStream.toByteArray();

			contentStream.close();
			byteInputStream.close();
			return new String(response, "UTF-8");
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	@SuppressWarnings ( "unchecked" )
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
		throw (T) t;
	}

}
