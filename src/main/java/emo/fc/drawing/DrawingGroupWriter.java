/*
 * Writes the body of a drawing-group record into a BufferedRandomFile. It builds a block table
 * from the context's sink of per-block counts, then writes the blip entries held in the context, a
 * fixed property block and a four-entry color block. write stores the format byte that the helpers
 * read, then calls them in a fixed order. Each record starts with a header from
 * SheetObjectUtil.writeTriple, and its length at offset 4 is patched once the body size is known.
 * Both blip writers clear the context's lists, so a second write emits no blip records.
 */
package emo.fc.drawing;

import app.fc.BufferedRandomFile;
import emo.fc.attr.BiffUtil;
import emo.fc.attr.PictureFiles;

import java.io.IOException;
import java.util.ArrayList;

public class DrawingGroupWriter {

	private BufferedRandomFile stream;
	/**
	 * Set by write before any helper runs. The values 1 and 2 pick different constant blocks, and
	 * getLastBlockOffset also tests for 3.
	 */
	private byte format;
	private SlideReadContext context;
	
	public DrawingGroupWriter(BufferedRandomFile stream, SlideReadContext context){
		this.stream=stream;
		this.context=context;
	}
	
	/**
	 * Body layout: last block offset, entry count plus one, total shape count, block count, then
	 * one (id, count) pair per block with ids starting at 1.
	 */
	private void writeDgg() throws IOException {
		int position0 = this.stream.position();
		SheetObjectUtil.writeTriple(61446, 0, 0, stream);

		int blockCount = context.getSink().size();
		stream.writeIntLE(getLastBlockOffset());

		int position1 = stream.position();
		stream.writeIntLE(blockCount + 1);
		stream.writeIntLE(getTotalShapeCount());
		stream.writeIntLE(blockCount);

		if (format == 1) {
			// Counts entries plus one; each extra split entry raises it.
			int i0 = blockCount + 1;
			for (int idx = 0; idx < blockCount; idx++) {
				stream.writeIntLE(idx + 1);
				int count = context.getSink().get(idx);
				
				// counts above 1024 are written as several entries of the same block
				if (count > 1024) {
					// Example: count 2500 for block 1 writes (1,1024), (1,1024), (1,452), and i0
					// grows by 2.
					do {
						stream.writeIntLE(1024);
						count -= 1024;
						stream.writeIntLE(idx + 1);
						i0++;
					} while (count > 1024);
					stream.writeIntLE(count);
				} else {
					stream.writeIntLE(count);
				}
			}
			// Split entries make the count already written at position1 too small, so it is
			// rewritten and the position restored for later appends.
			if (i0 != blockCount + 1) {
				int endPosition = stream.position();
				stream.setPosition(position1);
				stream.writeIntLE(i0);
				stream.setPosition(endPosition);
			}
		} else {
			for (int i0 = 0; i0 < blockCount; i0++) {
				stream.writeIntLE(i0 + 1);
				stream.writeIntLE(context.getSink().get(i0));
			}
		}

		int position2 = stream.position() - position0;
		// The stored length excludes the 8-byte header.
		stream.writeIntAt(position0 + 4, position2 - 8);
	}

	private void writeDefaultProperties() throws IOException {
		// Fixed byte sequences chosen by format; any other format writes nothing here.
		if (format == 2) {
			stream.writeIntBE(1660947440);
		    stream.writeIntLE(36);
		    stream.writeShortLE(385);
		    stream.writeIntBE(67108872);
		    stream.writeShortLE(387);
		    stream.writeIntBE(8);
		    stream.writeShortLE(447);
		    stream.writeIntBE(268439552);
		    stream.writeShortLE(448);
		    stream.writeIntBE(16777224);
		    stream.writeShortLE(511);
		    stream.writeIntBE(134219776);
		    stream.writeShortLE(513);
		    stream.writeIntBE(33554440);
		} else if (format == 1) {
			stream.writeIntBE(855641072);
			stream.writeIntLE(18);
			stream.writeShortLE(191);
			stream.writeIntBE(134219776);
			stream.writeShortLE(385);
			stream.writeIntBE(1090519048);
			stream.writeShortLE(448);
			stream.writeIntBE(1073741832);
		}
	}

	private void writeBlipStore() throws IOException {
		Object[] arr;
		ArrayList buffers = this.context.getBuffers();
		ArrayList objects = this.context.getObjectList();
		int blipCount = buffers.size();

		int i = 0;

		if (blipCount > 0) {
			int position0 = this.stream.position();
			// The second argument packs the count as (n << 4) + 15, so 3 blips give 63; length 0
			// is a placeholder patched below.
			SheetObjectUtil.writeTriple(61441, (blipCount << 4) + 15, 0, this.stream);

			while (i < blipCount) {
				int position1 = this.stream.position();
				this.stream.writeBytes((byte[]) buffers.get(i));

				// The objects list runs parallel to buffers: arr[0] holds bytes written as-is,
				// arr[1] the data source and arr[2] the selector.
				arr = (Object[]) objects.get(i);
				this.stream.writeBytes((byte[]) arr[0]);

				// With a null source the entry holds only the buffer and arr[0] bytes; selectors
				// other than 0, 1 and 2 add no data.
				if (arr[1] != null) {
					if(arr[2].equals(0)){
						BufferedRandomFile ole = new BufferedRandomFile((String)arr[1], "r", 2048);
						try {
							ole.setPosition(0);
							BiffUtil.copyBytes(ole, this.stream, ole.getLength());
						} finally {
							ole.close();
						}
					}else if(arr[2].equals(1)){
						PictureFiles.writeImageData(arr[1], this.stream, 0);
					}else if(arr[2].equals(2)){
						PictureFiles.writeImageData(arr[1], this.stream, 3);
					}
				}

				// Patches this entry's own length, excluding its 8-byte header.
				int position2 = this.stream.position() - position1;
				this.stream.writeIntAt(position1 + 4, position2 - 8);
				i++;
			}

			int length = this.stream.position() - position0;
			this.stream.writeIntAt(position0 + 4, length - 8);

			// Clearing both lists means later calls find no blips and write nothing.
			buffers.clear();
			objects.clear();
		}
	}

	private void writeBlipRecords() throws IOException {
		ArrayList buffers = this.context.getBuffers();
		int blipCount = buffers.size();

		if (blipCount > 0) {
			// The length is fixed at blipCount * 44, so it matches the bytes written only when
			// every buffer is 44 bytes long.
			SheetObjectUtil.writeTriple(61441, (blipCount << 4) + 15, blipCount * 44, this.stream);

			for (int i = 0; i < blipCount; i++) {
				this.stream.writeBytes((byte[]) buffers.get(i));
			}

			buffers.clear();
		}
	}

	private void writeColorMenu() throws IOException {
		// Length 16 covers the four ints written below.
		SheetObjectUtil.writeTriple(61726, 64, 16, this.stream);
		if (this.format == 2) {
			this.stream.writeIntLE(134217732);
			this.stream.writeIntLE(134217729);
			this.stream.writeIntLE(134217730);
		} else if (this.format == 1) {
			this.stream.writeIntLE(134217741);
			this.stream.writeIntLE(134217740);
			this.stream.writeIntLE(134217751);
		} else {
			this.stream.writeIntLE(65535);
			this.stream.writeIntLE(0xFF0000);
			this.stream.writeIntLE(8421504);
		}
		this.stream.writeIntLE(268435703);
	}

	/**
	 * Sums count - 1 over all blocks: a sink of [5, 3] gives 4 + 2 = 6, and an empty sink gives 0.
	 */
	private int getTotalShapeCount() {
		int i0 = 0,idx0,idx1;
		idx1 = context.getSink().size();
		for (idx0=i0; i0 < idx1; i0++) {
			idx0 += context.getSink().get(i0) - 1;
		}
		return idx0;
	}

	/**
	 * Example: limit 2048 with a last count of 1500 gives 2048 + 1500, or with format 3 gives 2048
	 * + (1024 + 1024 + 2) = 4098; an empty sink gives 1024.
	 */
	private int getLastBlockOffset() {
		int i0;
		int i1 = this.context.getSink().size() - 1;

		if (i1 >= 0) {
			i0 = this.context.getLimit();

			if (this.format == 3) {
				i0 += (this.context.getSink().get(i1) / 1024 * 1024 + 1024 + 2);
			} else {
				i0 += this.context.getSink().get(i1);
			}
		} else {
			i0 = 1024;
		}
		return i0;
	}

	/**
	 * The format must be stored first because writeDgg and the later helpers read the field.
	 */
	public void write(byte format) throws IOException {
		this.format = format;
		writeDgg();

		if (this.format == 1) {
			writeBlipStore();
		} else {
			writeBlipRecords();
		}
		writeDefaultProperties();
		writeColorMenu();
	}
}
