/*
 * Writes sound and media records for slides into files that the SlideReadContext supplies: a sound
 * stream for the records, and a collection file in which sound files are embedded. One shared
 * instance keeps soundId and the target stream from the last public call, so getSoundId reports
 * the id chosen or written by that call. setSoundTarget picks an id by code or file name, and
 * writeSound writes media records for an image element and then its id record into the shape's
 * file.
 */
package emo.fc.drawing;

import emo.draw.shape.ShapeObject;
import app.fc.BufferedRandomFile;
import emo.fc.attr.BiffUtil;
import emo.fc.b.ppt.RecordEncoder;
import emo.pg.render.ImageElement;

import java.io.File;
import java.io.IOException;

public class SoundWriter {
	private static SoundWriter instance;
	private BufferedRandomFile stream;
	/**
	 * The id looked up or assigned by the most recent call; writeSoundId writes it out.
	 */
	private int soundId;
	private SlideReadContext context;
	/**
	 * The built-in sounds by their code: 0 none, 1 stop the previous sound, then the 18 sound
	 * files; higher codes are the presentation's own sounds, counted from SOUND_NAMES.length.
	 */
	public static final String[] SOUND_NAMES = { "[No Sound]", "[Stop Previous Sound]", "Ding.wav", "Explosion.wav", "Drumroll.wav", "CashRegister.wav", "Chime.wav",
			"Laser.wav", "ClangingMetal.wav", "Caution.wav", "MetalPress.wav", "Ding2.wav", "Horn.wav", "Horn2.wav", "Horn3.wav", "Bubble.wav",
			"Gun.wav", "ScreechingBreaks.wav", "Applause.wav", "Camera.wav" };

	private SoundWriter() {
	}

	public static SoundWriter getInstance() {
		if (instance == null) {
			instance = new SoundWriter();
		}
		return instance;
	}

	private void writeSoundId(BufferedRandomFile file) throws IOException {
		SheetObjectUtil.writeTriple(0x0bc1, 0x00, 4, file);
		file.writeIntLE(soundId);
	}

	/**
	 * Embeds a sound file in the collection file. With no dataFile it opens fileName and returns
	 * silently if that file does not exist.
	 */
	private void writeSoundEntry(BufferedRandomFile dataFile, String fileName) {
		BufferedRandomFile file = dataFile;
		try {
			if (file == null) {
				File soundFile = new File(fileName);
				if (soundFile.exists()) {
					file = new BufferedRandomFile(soundFile, "r");
				} else {
					return;
				}
			}
			BufferedRandomFile outFile = context.getSoundCollectionFile();
			// The collection header is written only once, while the record counter is still zero.
			if (context.getRecordCounter() == 0) {
				SheetObjectUtil.writeTriple(0x07E4, 0x0f, 0, outFile);
				SheetObjectUtil.writeTriple(0x07E5, 0x00, 4, outFile);
				outFile.writeZeros(4);
			}
			context.incrementRecordCounter();
			int offset = outFile.position();
			SheetObjectUtil.writeTriple(0x07E6, 0x0f, 0, outFile);
			// Keeps only the part of the name after the last separator.
			fileName = fileName.substring(fileName.lastIndexOf(File.separator) + 1, fileName.length());
			// The length field is twice the character count of the string.
			SheetObjectUtil.writeTriple(0x0fba, 0x0, fileName.length() * 2, outFile);
			outFile.writeString(fileName);

			SheetObjectUtil.writeTriple(0x0fba, 0x10, 8, outFile);
			outFile.writeIntBE(771774208);
			outFile.writeIntBE(1090541056);

			String idString = Integer.toString(soundId);
			SheetObjectUtil.writeTriple(0x0fba, 0x20, idString.length() * 2, outFile);
			outFile.writeString(idString);
			SheetObjectUtil.writeTriple(0x07e7, 0x0, file.size(), outFile);
			file.setPosition(0);
			BiffUtil.copyFile(file, outFile, file.size());
			// Patches the container length to exclude its 8-byte header; a container starting at
			// 200 and ending at 1200 gets 992.
			outFile.writeIntAt(offset + 4, outFile.position() - offset - 8);
		} catch (IOException e) {
			// An I/O failure only ends the entry; the finally block still closes the source, even
			// when it was passed in as dataFile.
			return;
		} finally {
			if (file != null) {
				file.close();
			}
		}
	}

	private void writeMediaHeader(ImageElement pic) throws IOException {
		// The declared 32 bytes are two records of 8 header bytes plus 8 body bytes each.
		SheetObjectUtil.writeTriple(0x100E, 0x0f, 32, stream);
		SheetObjectUtil.writeTriple(0x1004, 0x0, 8, stream);
		stream.writeIntLE(soundId);
		int isKeepRatio = pic.isKeepRatio()?1:0;
		stream.writeShortLE(isKeepRatio);
		stream.writeZeros(2);
		SheetObjectUtil.writeTriple(0x1012, 0x0, 8, stream);
		stream.writeIntLE(SheetObjectUtil.packTriple(pic.getNaturalWidth(), 0, 0));
		stream.writeIntLE(SheetObjectUtil.packTriple(pic.getNaturalHeight(), 0, 0));
	}

	private void writeMediaEntry(ImageElement pic, int contentType) throws IOException {
		String path = pic.getPath().trim();
		BufferedRandomFile track = null;
		// paths containing "$(" are first copied to a temporary file
		if (path.indexOf("$(") != -1) {
			BufferedRandomFile file = null;
			try {
				track = new BufferedRandomFile(path, "r");
				// The temporary copy is named after the part of the path that starts at the first
				// '$'.
				path = BiffUtil.tempPath(path.substring(path.indexOf("$"), path.length()));
				file = new BufferedRandomFile(path, "rw");
				track.setPosition(0);
				BiffUtil.copyFile(track, file, track.size());
			} catch (Exception e) {
				throw new IOException(e);
			} finally {
				if (track != null)
					track.close();
				if (file != null)
					file.close();
			}
		}
		// Each media entry gets a new id, even when the path was seen before.
		soundId = RecordEncoder.nextId();
		context.incrementCounter();
		// Type 6 writes a movie entry, and type 5 writes a wave entry only when the element is not
		// cropped. A cropped element also gets the default-sound records.
		if (contentType == 6) {
			writeMovieEntry(path);
		} else if (contentType == 5 && !pic.isCropped()) {
			writeWaveEntry(pic.isKeepRatio(), path);
		}
		if (pic.isCropped()) {
			writeDefaultSound(path);
		}
	}

	private void writeMovieEntry(String fileName) throws IOException {
		if (fileName.endsWith(".avi")) {
			// The outer length adds its inner container's 8-byte header to the inner 2n + 24; a
			// 5-character name gives 42.
			SheetObjectUtil.writeTriple(0x1006, 0x0f, fileName.length() * 2 + 32, stream);
		} else {
			SheetObjectUtil.writeTriple(0x1007, 0x0f, fileName.length() * 2 + 32, stream);
		}
		SheetObjectUtil.writeTriple(0x1005, 0x0f, fileName.length() * 2 + 24, stream);
		SheetObjectUtil.writeTriple(0x1004, 0x0, 8, stream);
		stream.writeIntLE(soundId);
		stream.writeZeros(4);
		SheetObjectUtil.writeTriple(0x0fba, 0x0, fileName.length() * 2, stream);
		stream.writeString(fileName);
	}

	private void writeWaveEntry(boolean isDefaultSound, String fileName) throws IOException {
		if (fileName.endsWith(".wav")) {
			// The 2n + 24 bytes are the 16-byte id record plus an 8-byte string header and 2n
			// bytes of name.
			SheetObjectUtil.writeTriple(0x1010, 0x0f, fileName.length() * 2 + 24, stream);
		} else {
			SheetObjectUtil.writeTriple(0x100D, 0x0f, fileName.length() * 2 + 24, stream);
		}
		SheetObjectUtil.writeTriple(0x1004, 0x0, 8, stream);
		stream.writeIntLE(soundId);
		if (isDefaultSound) {
			stream.writeIntLE(0x01);
		} else {
			stream.writeZeros(4);
		}
		SheetObjectUtil.writeTriple(0x0fba, 0x0, fileName.length() * 2, stream);
		stream.writeString(fileName);
	}

	/**
	 * Writes two 16-byte records that both carry soundId, then embeds the file into the
	 * collection.
	 */
	private void writeDefaultSound(String fileName) throws IOException {
		SheetObjectUtil.writeTriple(0x100F, 0x0f, 32, stream);
		SheetObjectUtil.writeTriple(0x1004, 0x0, 8, stream);
		stream.writeIntLE(soundId);
		stream.writeZeros(4);
		SheetObjectUtil.writeTriple(0x1013, 0x11, 8, stream);
		stream.writeIntLE(soundId);
		stream.writeZeros(4);
		writeSoundEntry(null, fileName);
	}

	public void setSoundTarget(int type, String fileName, SlideReadContext context) {
		this.context = context;
		stream = this.context.getSoundExFile();
		// Codes up to 19, the last index of SOUND_NAMES, and calls without a file name are looked
		// up in the pair list, where the last matching pair wins. Codes 0 and 1 fall back to id 0;
		// any other code without a match keeps the previous soundId.
		if (fileName == null || type <= 19) {
			int size = this.context.getPairList().size();
			boolean found = false;
			for (int i = 0; i < size; i++) {
				int[] values = (int[]) this.context.getPairList().get(i);
				if (values[0] == type) {
					soundId = values[1];
					found = true;
				}
			}
			if (!found && type < 2) {
				soundId = 0;
			}
		} else {
			// A file already registered reuses the id stored under its list index, so a second
			// call with the same path embeds nothing.
			if (this.context.getStringList().indexOf(fileName) != -1) {
				Integer already = (Integer) this.context.getExtraMap().get(this.context.getStringList().indexOf(fileName));
				if (already != null) {
					soundId = already.intValue();
				}
			} else {
				soundId = RecordEncoder.nextId();
				this.context.incrementCounter();
				this.context.getStringList().add(fileName);
				this.context.getExtraMap().put(this.context.getStringList().size() - 1, soundId);
				writeSoundEntry(null, fileName);
			}
		}
	}

	public void writeSound(ShapeObject dObj, BufferedRandomFile file, SlideReadContext context) throws IOException {
		this.context = context;
		stream = this.context.getSoundExFile();
		ImageElement pic = (ImageElement) dObj.getContent();
		if (pic != null) {
			int type = pic.getContentType();
			// Type 12 writes only the media header under a new id; any other type needs a path,
			// and without one no id record is written.
			if (type == 12) {
				soundId = RecordEncoder.nextId();
				this.context.incrementCounter();
				writeMediaHeader(pic);
			} else {
				String path = pic.getPath();
				if (path == null)
					return;
				writeMediaEntry(pic, type);
			}
			writeSoundId(file);
		}
	}

	public int getSoundId() {
		return soundId;
	}
}
