/*
 * Serializes the text-related chart records of one chart element into a little-endian output
 * stream. writeCell is the entry point: it resets the per-element state, picks an attribute group
 * from the kind, decides whether records get an extra eight-byte prefix, and lets resolveContent
 * fill in the text, font index and rich-text runs. It then writes a fixed sequence: opening
 * records, the font/position record, a begin marker, offsets, font index, runs, number format,
 * text, border and fill, value record, optional label, end marker and closing records. setFlags
 * and setLabel must be called before writeCell, because flags and label feed several of these
 * records and writeCell never resets them. The StyleReader singleton supplies the default font
 * index, the palette and font tables, and the begin/end markers.
 */
package emo.fc.b.biff;

import com.android.java.awt.Color;

import emo.cell.attr.CellAttrUtil;
import app.fc.BufferedRandomFile;
import emo.fc.attr.BiffUtil;
import emo.fc.attr.IntList;
import emo.sheet.AbstractAttr;
import emo.sheet.AuxSheet;
import emo.sheet.SheetData2;
import emo.ss.model.ShareObject;
import emo.text.style2.AttrStyleHelper;
import emo.unit.font.CellFont;
import emo.wp.action.ShapeTextObject;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.ComposeElement;
import emo.wp.model.ParagraphElement;
import emo.wp.model.Text;

import java.io.IOException;

/**
 * Writes the text related chart records (text, position, font, runs, link) of one chart element.
 */
public class CellPainter {

	/**
	 * Destination for every byte written; all multi-byte values go out little-endian.
	 */
	private BufferedRandomFile writer;
	private AuxSheet sheet;
	/**
	 * Passed unchanged to every CellAttrUtil lookup as the element's index.
	 */
	private int cellIndex;
	/**
	 * Selects the attribute group, the record layouts and which records are written; set at the
	 * start of each writeCell call.
	 */
	private int kind;
	/**
	 * Secondary index passed to the lookups; for kind 5 its high 16 bits are a second index (extra
	 * >> 16) and its low 16 bits end the value record.
	 */
	private int extra;
	/**
	 * -1 means unresolved; resolveContent sets it, and writeFontRecord may replace -1 with the
	 * default index, which writeFontIndex later sees.
	 */
	private int fontIndex;
	private String text;
	/**
	 * Bit mask from setFlags; it survives across writeCell calls and drives the font flags,
	 * wrapping, value and label records.
	 */
	private int flags;
	/**
	 * Flat list of (run length, font record reference) pairs, created lazily and cleared at the
	 * start of each writeCell.
	 */
	private IntList textBuffer;
	private String label;
    /**
     * When true, records are preceded by a prefix whose second short is the byte count that
     * follows.
     */
    private boolean wrapped;
    private StyleReader styleContext;
    /**
     * Cache of (number format index, negated attribute key) pairs that is shared by all writeCell
     * calls until resetIndexBuffer drops it.
     */
    private IntList indexBuffer;

	public CellPainter(BufferedRandomFile writer, AuxSheet sheet, int index) {
		this.writer = writer;
		this.sheet = sheet;
		this.cellIndex = index;
		// The shared StyleReader instance, so palette and font tables are common to every painter.
		styleContext = StyleReader.getInstance();
	}

	protected void resetIndexBuffer() {
		// The next writeFormatRecord creates a fresh list and recomputes every format index.
		indexBuffer = null;
	}

	/**
	 * Keys sit at odd positions and values just before them, so the caller reads the value at the
	 * returned position minus one; e.g. [7, -3, 9, -5] with key -5 returns 3 and the value 9.
	 * Requires indexBuffer to be non-null.
	 */
	private int findBufferKey(int key) {
		for (int i = 1; i < indexBuffer.size(); i += 2) {
			if (indexBuffer.get(i) == key) {
				return i;
			}
		}
		return -1;
	}

	protected void setFlags(int flags) {
		this.flags = flags;
	}

	/**
	 * Writes the record header and a body that is 32 bytes in each of the three layouts: kinds 1,
	 * 2 and 7; kind 6; and every other kind, whose flag word and alignment bytes come from the
	 * attributes.
	 */
	private void writeFontRecord(int attr, Color fontColor) throws IOException {
		int nType = 48;
		Color color = fontColor;

		writer.writeShortLE(4133); writer.writeShortLE(32);

		// These kinds use fixed offsets; the colour comes from the resolved font when one is
		// found, else from the colour passed in.
		if (kind == 1 || kind == 2 || kind == 7) {
			writer.writeByte(0x02); writer.writeByte(0x02); writer.writeShortLE(0x01);
			int defaultFontIndex = fontIndex, codePage = 0x30;

			if (defaultFontIndex != -1) {
				SheetData2 doc = sheet.getParent().getEditor();
	            CellFont fontAttr = AttrStyleHelper.createHeadingDoc(defaultFontIndex, doc);
	            color = (fontAttr != null) ? fontAttr.getColor() : fontColor;
			}

			// The codePage word starts at 0xb0 for kind 1 and 0x30 otherwise; a missing colour ORs
			// in 0x31 (kind 1 gives 0xb1) and falls back to black.
			if (kind == 1) { codePage = 0xb0; }

			if (color == null) {
				codePage = codePage | 0x31; color = ShareObject.BLACK;
			}

			writer.writeByte(color.getRed());
			writer.writeByte(color.getGreen());
			writer.writeByte(color.getBlue());
			writer.writeByte(0);

			int xOffset = -54;
			int yOffset = -93;

			writer.writeIntLE(xOffset);
			writer.writeIntLE(yOffset);
			writer.writeZeros(8); writer.writeShortLE(codePage);
			// The palette index is looked up from the final RGB, so the black fallback also gets a
			// palette entry.
			writer.writeShortLE(styleContext.paletteMapper.findColorIndex(color.getRGB()));  writer.writeShortLE(10320);
			writer.writeZeros(2);

			return;
		}

		// Kind 6 follows the same scheme, but with its own offsets and with nType 177 instead of
		// 48 when no colour is found.
		if (kind == 6) {
			CellFont fontAttr = null;
			if (fontIndex != -1) {
	            SheetData2 doc = sheet.getParent().getEditor();
	            fontAttr = AttrStyleHelper.createHeadingDoc(fontIndex, doc);
			}

			if (fontAttr != null) {
				color = fontAttr.getColor();
			}

			if (color == null) {
				nType = 177;
				color = ShareObject.BLACK;
			}

			writer.writeShortLE(0x0202); writer.writeShortLE(0x01);

			if (color != null) {
				writer.writeByte(color.getRed());
				writer.writeByte(color.getGreen());
				writer.writeByte(color.getBlue());
				writer.writeByte(0);
			} else {
				writer.writeZeros(4);
			}

			writer.writeIntLE(-211);  writer.writeIntLE(-36); writer.writeZeros(8);
			writer.writeShortLE(nType); writer.writeShortLE(styleContext.paletteMapper.findColorIndex(color.getRGB()));  writer.writeShortLE(9024); writer.writeZeros(2);

			return;
		}

		// For the remaining kinds, fs collects the flag word, and lOffset and tOffset hold the
		// position written into the body.
		int lOffset = 0;
		int tOffset = 0;
		int fs = 0;

		// This writes to the field, so writeFontIndex later compares the default index and skips
		// its record for most kinds.
		if (fontIndex == -1) {
			fontIndex = styleContext.defaultIndex;
		}

		SheetData2 doc = sheet.getParent().getEditor();
		CellFont fontAttr = AttrStyleHelper.createHeadingDoc(fontIndex, doc);
		color = (fontAttr != null) ? fontAttr.getColor() : fontColor;

		// Bit 0x01 marks a missing font colour; the default font's colour is then tried, and black
		// is used later if that is also null.
		if (color == null) {
			fs |= 0x01;

			SheetData2 defaultDoc = sheet.getParent().getEditor();
            CellFont defaultFont = AttrStyleHelper.createHeadingDoc(styleContext.defaultIndex, defaultDoc);
            color = (defaultFont != null) ? defaultFont.getColor() : color;
		}

		// Kind 3 always uses the 0xc0000 group, whatever attr was passed in. It sets 0x10 when
		// mask bit 0 is set and the text is empty, and otherwise sets 0x40 when no mark object
		// exists.
		if (kind == 3) {
			attr = 0xc0000;

			int fontMask = CellAttrUtil.lookupAttrFlagged(sheet, cellIndex, attr, extra, 0xffffff45, false);

			if (fontMask != Integer.MAX_VALUE && (fontMask & 0x01) == 1 && (text == null || text.length() == 0)) {
				fs |= 0x10;
			} else {
			    AbstractAttr chartObj = CellAttrUtil.getMarkObject(sheet, cellIndex, 786432, extra);

				if (chartObj == null) {
					fs |= 0x40;
				}
			}
		} else if (kind != 8) {
			if (text == null) {
				fs |= 0x10;
			}

			if ((flags & 0x20) == 32) {
				fs |= 0x02;
			}

			if ((flags & 0x04) == 4) {
				fs |= 0x04;
			}

			if ((flags & 0x08) == 8) {
				if ((flags & 0x17) == 2) {
					fs |= 0x800;
				}
				fs |= 0x1000;
			}

			if (((flags & 0x10) == 16) && ((flags & 0x07) != 0x07) && ((flags & 0x06) == 0)) {
				fs |= 0x2000;
			}

			if ((flags & 0x06) == 2) {
				fs |= 0x4000;
			}

			if ((flags & 0x3f) == 0) {
				fs |= 0x40;
			}

			// Kind 9 replaces everything gathered so far, including the missing-colour bit, with
			// 0x91.
			if (kind == 9) {
				fs = 0x91;
			}
		}

		// Integer.MAX_VALUE means no alignment entry; kind 5 then retries in the 0xA0000 group
		// using the high half of extra.
		int ta = CellAttrUtil.lookupAttrFlagged(sheet, cellIndex, attr, extra, 0x1a, false);

		if (kind == 5 && ta == Integer.MAX_VALUE) {
			ta = CellAttrUtil.lookupAttrFlagged(sheet, cellIndex, 0xA0000, extra >> 16, 0x1A, false);
		}

		// Without an alignment entry, both alignment bytes stay 2 and rotation stays 0.
		int astep = 0;
		int left = 2;
		int right = 2;
		int rotate = 0;
		int vertical = 0;

		if (ta != Integer.MAX_VALUE) {
			// Stored values are shifted up by one, except that 4 maps to 7: a stored 0 becomes 1
			// and a stored 4 becomes 7.
			left = CellAttrUtil.readSharedIntOrDefault(sheet, 268435486, ta, -259);

			if (left == 4) {
				left = 7;
			} else {
				left += 1;
			}

			right = CellAttrUtil.readSharedIntOrDefault(sheet, 268435486, ta, -258);

			if (right == 4) {
				right = 7;
			} else {
				right += 1;
			}

			astep = CellAttrUtil.readSharedIntOrDefault(sheet, 268435486, ta, -254);

			// Bit 0x02 forces rotation 0 and sets fs bit 0x08 instead of reading an angle.
			if ((astep & 0x02) == 2) {
				rotate = 0;
				fs |= 0x08;
			} else {
				rotate = CellAttrUtil.readSharedIntOrDefault(sheet, 268435486, ta, -255);
			}

			vertical = CellAttrUtil.readSharedIntOrDefault(sheet, 268435486, ta, -256);

			if (vertical == 1) {
				fs |= 0x108;
			}
		}

		// Angles outside -90..90 are dropped. Vertical text is written as 0xff, and a negative
		// angle r becomes 90 - r, so -30 becomes 120 and -90 becomes 180.
		if (rotate > 90 || rotate < -90) {
			rotate = 0;
		}

		if (vertical == 1) {
			rotate = 0xff;
		} else {
			if (rotate < 0) {
				rotate = (90 - rotate);
			}
		}

		// Kind 3 places the text at its offset plus its size, scaled by 4000 and clamped at 0, but
		// only when both sizes are positive; e.g. 0.1 + 0.2 gives 1200.
		if (kind == 3) {
			float xo = CellAttrUtil.getSubFloatOther(sheet, cellIndex, 786432, extra, 16215);
			float yo = CellAttrUtil.getSubFloatOther(sheet, cellIndex, 786432, extra, 16216);

			float weight = CellAttrUtil.getFloatOther(sheet, cellIndex, 262144, 16211);

			float height = CellAttrUtil.getFloatOther(sheet, cellIndex, 262144, 16212);

			if (weight > 0 && height > 0) {
				lOffset = (int) ((xo + weight) * 4000);
				tOffset = (int) ((yo + height) * 4000);

				if (lOffset < 0) {
					lOffset = 0;
				}

				if (tOffset < 0) {
					tOffset = 0;
				}
			}

			// Only for extra > 4: the style is read from the 0x20000 group at extra - 5, and a
			// clear 0x40 bit sets fs 0x40.
			if (extra > 4) {
				int style = CellAttrUtil.lookupAttrTwo(sheet, cellIndex, 0x20000, extra - 5, 0x1d, -140);

				if ((style & 0x40) != 0x40) {
					fs |= 0x40;
				}
			}

		} else if (kind == 4 || kind ==  9 || kind  ==  5) {
			// Empty text for kinds 4, 9 and 5 uses fixed offsets and sets fs 0x20.
			if (text == null || text.length() == 0) {
				lOffset = -243;
				tOffset = -73;
				fs |= 0x20;
			}
		}

		if (kind == 8) {
			// Kind 8 ignores every flag computed above and uses 0x4080, or 0x4090 when the text is
			// empty.
			fs = 0x4080;

			if (text == null || text.length() == 0) {
				fs = 0x4090;
			}
		}

		writer.writeByte(left);
	    writer.writeByte(right);
	    writer.writeShortLE(0x01);

		if (color == null) {
			color = ShareObject.BLACK;
		}

		writer.writeByte(color.getRed());
		writer.writeByte(color.getGreen());
		writer.writeByte(color.getBlue());
		writer.writeByte(0);

		writer.writeIntLE(lOffset);
		writer.writeIntLE(tOffset);
		writer.writeIntLE(859);
		writer.writeIntLE(1422);
		writer.writeShortLE(fs);
		writer.writeShortLE(styleContext.paletteMapper.findColorIndex(color.getRGB()));

		// The trailing short varies only for kind 3, split on extra > 4 like the wrapping decision
		// in writeCell.
		if (kind == 3) {
			if (extra > 4) {
				writer.writeShortLE(0x2da0);
			} else {
				writer.writeShortLE(0x1030);
			}
		} else {
			writer.writeShortLE(0x1d00);
		}

		writer.writeShortLE(rotate);
	}

	/**
	 * Fills fontIndex and text for the current kind and returns a colour only from the
	 * ShapeTextObject path; every other path returns null, so writeFontRecord falls back to the
	 * font's own colour. Afterwards fontIndex is -1 only if the default index is -1.
	 */
	private Color resolveContent(int type) {
        AbstractAttr obj;

		// Kinds 1, 2, 6 and 7 resolve only a font index here and never set text.
		if (kind == 1) {
			fontIndex = styleContext.defaultIndex;

			if (fontIndex == -1) {
				// Used when the shared default index is -1.
				fontIndex = CellAttrUtil.rowCount(sheet);
            }
		} else if (kind == 2) {
			fontIndex = CellAttrUtil.lookupAttr(sheet, cellIndex, 0x60000, 0x0A);
		} else if (kind == 6) {
			fontIndex = CellAttrUtil.findAttrIndex(sheet, cellIndex, 0x80000, extra, 0x0A);
		} else if (kind == 7) {
			fontIndex = CellAttrUtil.lookupAttr(sheet, cellIndex, 0x70000, 0x0A);
		} else {
			if (kind == 3) {
				obj = CellAttrUtil.getMarkObject(sheet, cellIndex, 0xC0000, extra);
				fontIndex = CellAttrUtil.findAttrIndex(sheet, cellIndex, 0xC0000, extra, 0x0A);
			} else if (kind == 8) {
				fontIndex = CellAttrUtil.findAttrIndex(sheet, cellIndex, type, extra, 0x0A);
			    obj = CellAttrUtil.getMarkObject(sheet, cellIndex, type, extra);
			} else {
				fontIndex = CellAttrUtil.findAttrIndex(sheet, cellIndex, type, extra, 0x0A);
			    obj = CellAttrUtil.getMarkObject(sheet, cellIndex, type, extra);
			}

			if (obj instanceof Text) {
				text = ((Text) obj).getText();

				// Only one trailing newline is removed, so "a\n\n" becomes "a\n".
				if (text.endsWith("\n")) {
					text = text.substring(0, text.length() - 1);
				}
			} else if (obj instanceof ShapeTextObject) {
				ShapeTextObject ot = (ShapeTextObject) obj;
                AttrStyleManager mf = ot.getEditorView().getDocument().getAttributeStyleManager();
                ComposeElement ce = ot.getOrCreateElement();

                int start = ce.getStartParaRow(null);
				int end = ce.getEndParaRow(null);

				ParagraphElement e = (ParagraphElement) sheet.getCellObjectForFC(start, 0);

				// Without a first paragraph there is no colour; text and runs stay as they were.
				if (e == null) {
					return null;
                }

                Color color = mf.getFontColor(e.getAttributes());

                if (this.textBuffer == null) {
					this.textBuffer = new IntList();
				}

				text = "";

                SheetData2 doc = sheet.getParent().getEditor();
                Text td = null;
                // 1 when the attribute looked up with -194 is nonzero, and passed along with every
                // font added for a run.
                int fontFlag = CellAttrUtil.lookupAttr(sheet, cellIndex, 196608, -194) != 0 ? 1 : 0;

                while (start < end) {
                    int elen = sheet.getMaxColumn(start, start);
					for (int i = 0; i < elen; i++) {
                        td = (Text) sheet.getCellObjectForFC(start, i + 1);
                        if (td != null) {
                            text += td.getText();
                            int fontRef = styleContext.paletteMapper.addFontRecord(AttrStyleHelper.createHeadingDoc(td.getSharedAttrIndex(), doc), fontFlag);
                            // add richstyle info to textbuffer
                            this.textBuffer.add(td.length());
                            this.textBuffer.add(fontRef);
                        }
				    }
				    start++;
				}

				int size = this.textBuffer.size();

				// Trims the final newline only when there are at least two runs, and shortens the
				// last run to match: [5, r1, 3, r2] becomes [5, r1, 2, r2], while [5, r1, 1, r2]
				// drops the last pair.
				if (this.textBuffer.size() > 2 && text.endsWith("\n")) {
                    text = text.substring(0, text.length() - 1);
                    int lastLen = this.textBuffer.get(size - 2) - 1;
				    if (lastLen > 0) {
                        this.textBuffer.set(size - 2, lastLen);
				    }
				    else {
                        this.textBuffer.removeLast();
                        this.textBuffer.removeLast();
				    }
				}

				return color;
	    	}

	    	// Fallback text for kinds other than 8 and 3, read only when the gating attribute
	    	// equals 0.
	    	if (text == null && kind != 8 && kind != 3
	    			&& CellAttrUtil.lookupAttrTwo(sheet, cellIndex, type, extra, 0x1F, 0xFFFFFF79) == 0) {
	    		text = CellAttrUtil.getSubGroupString(sheet, cellIndex, type, extra, 0x1F, 0x7E);

	    		if (text != null && text.endsWith("\n")) {
	    			text = text.substring(0, text.length() - 1);
	    		}
	    	}
		}

		// Kinds 2 and 7 end in the default branch as well. Kinds 6 and 5 first retry their parent
		// groups (0x70000, or 0xA0000 at extra >> 16) before the default.
		if (fontIndex == -1) {
			if (kind == 2 || kind == 7) {
				fontIndex = styleContext.defaultIndex;
             }

            if (  kind == 6) {
				fontIndex = CellAttrUtil.lookupAttr(sheet, cellIndex, 0x70000, 0x0A);
				if (fontIndex == -1) {
					fontIndex = styleContext.defaultIndex;
                }
			} else if (kind == 5) {
				fontIndex = CellAttrUtil.findAttrIndex(sheet, cellIndex, 0xA0000, extra >> 16, 0x0A);
				if (fontIndex == -1) {
					fontIndex = styleContext.defaultIndex;
                }
			} else  {
				fontIndex = styleContext.defaultIndex;
            }
		}

		return null;
	}

	/**
	 * Record with a 20-byte body: two shorts and four ints. The first short is 3 for kind 2 and 2
	 * otherwise.
	 */
	private void writeOffsets() throws IOException {
		if (this.wrapped) {
			writer.writeShortLE(0x851);
			writer.writeShortLE(0x1c);
			writer.writeShortLE(0x851);
			writer.writeZeros(2);
		}
		writer.writeShortLE(0x104f);
		writer.writeShortLE(0x14);

		if (kind == 2) {
			writer.writeShortLE(3);
		} else {
			writer.writeShortLE(2);
		}

		writer.writeShortLE(2);

		int dlOffset = 0;
		int dtOffset = 0;

		// Kind 3 takes its offsets from values strictly between -1 and 1, scaled by 4000, so 0.25
		// gives 1000; out-of-range values leave both offsets at 0.
		if (kind == 3) {
			float xo, yo;

			xo = CellAttrUtil.getSubFloatOther(sheet, cellIndex, 0xc0000, extra, 0x400b);
			yo = CellAttrUtil.getSubFloatOther(sheet, cellIndex, 0xc0000, extra, 0x400c);

			if ((xo > -1) && (xo < 1) && (xo != Float.NaN)&&
			        (yo > -1) && (yo < 1) && (yo != Float.NaN)) {
				dlOffset = (int) (xo * 4000);
				dtOffset = (int) (yo * 4000);
            }
		}

		writer.writeIntLE(dlOffset);
		writer.writeIntLE(dtOffset);
		writer.writeIntLE(0x44);
		writer.writeIntLE(0x17);
	}

	/**
	 * Fixed 40-byte opening sequence, byte for byte the same as the first 40 bytes
	 * writeLabelHeader writes, because a little-endian short 13 equals byte 13 followed by a zero.
	 */
	private void writeHeader() throws IOException {
		writer.writeIntLE(1312848);
		writer.writeIntLE(2128);
		writer.writeIntLE(199178);
		writer.writeIntLE(140118096);
		writer.writeIntLE(140576865);
		writer.writeIntLE(141232234);
		writer.writeIntLE(788562);
		writer.writeIntLE(2130);
		writer.writeShortLE(13);
		writer.writeZeros(6);
	}

	/**
	 * Writes the font index record only for a resolved font with an entry in the StyleReader
	 * table. The default font is skipped unless the kind is 1, 4, 5, 8 or 9.
	 */
	private void writeFontIndex(int attr) throws IOException {

		if (fontIndex == -1 || fontIndex == Integer.MAX_VALUE) {
			return;
		}

        if (kind != 1 && fontIndex == styleContext.defaultIndex && kind != 4 && kind != 5 && kind != 9 && kind != 8) {
            return;
       }

		int index = styleContext.findIndex(fontIndex, attr);

		if (index < 0) {
			return;

		}

		// The wrapped form adds a prefix that declares 12 bytes and pads the 2-byte body with 2
		// zeros.
		if (this.wrapped) {
			this.writer.writeShortLE(0x851);
			this.writer.writeShortLE(0xc);
			this.writer.writeShortLE(0x851);
			this.writer.writeZeros(2);
			this.writer.writeShortLE(0x1026);
			this.writer.writeShortLE(2);
			this.writer.writeShortLE(index);
			this.writer.writeZeros(2);
		} else {
			this.writer.writeShortLE(0x1026);
			this.writer.writeShortLE(2);
			this.writer.writeShortLE(index);
		}

	}

	/**
	 * Body length is 2 + 4 per run + 4 for the end entry, i.e. size * 2 + 6. The count includes
	 * that end entry. Each entry is (start offset, font reference), and offsets accumulate the run
	 * lengths.
	 */
	private void writeTextBuffer() throws IOException {

		if (textBuffer == null || textBuffer.size() <= 0) {
			return;
        }

        writer.writeShortLE(0x1050);
        int tlen = textBuffer.size();
        writer.writeShortLE(tlen * 2 + 6);
        // For example, [5, 7, 3, 9] writes count 3, entries (0, 7) and (5, 9), then the end offset
        // 8 with a zero reference.
        writer.writeShortLE(tlen / 2 + 1);
        int runs = tlen / 2;
        int rst = 0;
        for (int i = 0; i < runs; i++) {
            writer.writeShortLE(rst);
            writer.writeShortLE(textBuffer.get(i * 2 + 1));
            rst += textBuffer.get(i * 2);
        }
        writer.writeShortLE(rst);
        writer.writeZeros(2);

	}

	/**
	 * Kinds below 3, 6 and 7 get no border or fill. Kind 3 has its own path; all other kinds share
	 * the second path.
	 */
	private void writeBorder(int defaultAttr) throws IOException {
		if (kind < 3 || (kind > 5 && kind < 8)) {
			return;
		}

		if (kind == 3) {
			boolean autoLine = false;

			// Bit 4 of this value turns on the automatic frame.
			int elt = CellAttrUtil.findAttrIndex(sheet, cellIndex, 0xc0000, extra, 0xffffff45);
			if ((elt & 4) == 4) {
				autoLine = true;
			}

			int rindex = CellAttrUtil.lookupAttrFlagged(sheet, cellIndex, 0xc0000, extra, 0x13, false);
			int dindex = CellAttrUtil.lookupAttrFlagged(sheet, cellIndex, 0xc0000, extra, 0x1b, false);

			// Nothing is written when there is no automatic frame and neither the line entry nor
			// the fill entry exists.
			if (!autoLine && rindex == Integer.MAX_VALUE && dindex == Integer.MAX_VALUE) {
				return;
			}

			if (this.wrapped) {
				writer.writeShortLE(0x851); writer.writeShortLE(0xc);
				writer.writeShortLE(0x851); writer.writeShortLE(0);
			}

			// Frame record: 4 for automatic and 0 otherwise, then 3. Line and fill bytes follow
			// between the begin and end markers.
			writer.writeShortLE(0x1032); writer.writeShortLE(4);

			if (autoLine) {
				writer.writeShortLE(4);
			} else {
				writer.writeZeros(2);
			}

			writer.writeShortLE(3);

			if (this.wrapped) {
				writer.writeShortLE(0x851); writer.writeShortLE(0x8);
				writer.writeShortLE(0x851); writer.writeZeros(2);
			}

			styleContext.writeEnd(writer, true);

			if (this.wrapped) {
				writer.writeShortLE(0x851); writer.writeShortLE(0x14);
				writer.writeShortLE(0x851); writer.writeZeros(2);
			}

			writer.writeBytes(styleContext.buildBorderBytes(dindex, 0, -1, 3));

			if (this.wrapped) {
				writer.writeShortLE(0x851); writer.writeShortLE(0x18);
				writer.writeShortLE(0x851); writer.writeZeros(2);
			}

			// A missing fill entry is replaced by a new mark record, so kind 3 always writes fill
			// bytes.
			if (rindex == Integer.MAX_VALUE) {
				rindex = CellAttrUtil.createMarkRecord(sheet, 1, -1);
			}
			writer.writeBytes(styleContext.buildFillBytes(rindex, 0, false));

			if (styleContext.hasPicture) {
				styleContext.writeChunks(writer, rindex, this.wrapped);
			}

			if (this.wrapped) {
				writer.writeShortLE(0x851); writer.writeShortLE(0x8);
				writer.writeShortLE(0x851); writer.writeZeros(2);
			}

			styleContext.writeEnd(writer, false);
		} else {
			int autoValue;

			// The auto setting comes from a group chosen by kind: 0xa0000 for 4 and 9, 0x50000 for
			// 5, and flag 6 of the defaultAttr group otherwise.
			if (kind == 4 || kind == 9) {
				autoValue = CellAttrUtil.lookupAttrFlagged(sheet, cellIndex, 0xa0000, extra, 0xffffff4d, false);
			} else if (kind == 5) {
				autoValue = CellAttrUtil.findAttrIndex(sheet, cellIndex, 0x50000, extra, 0xffffff50);
			} else if (BiffUtil.hasFlag(CellAttrUtil.findAttrIndex(sheet, cellIndex, defaultAttr, extra, 0xffffff54), 6)) {
				autoValue = 1;
			} else {
				autoValue = 0;
			}

			int rindex = 0;
			int dindex = 0;

			// The line and fill attribute ids also depend on kind: 0x43/0x49 for 4 and 9,
			// 0x45/0x4b for 5, and 0x44/0x4a otherwise.
			rindex = CellAttrUtil.findAttrIndex(sheet, cellIndex, defaultAttr, extra, ((kind == 4 || kind == 9) ? 0x43 : (kind == 5 ? 0x45 : 0x44)));
			dindex = CellAttrUtil.findAttrIndex(sheet, cellIndex, defaultAttr, extra, ((kind == 4 || kind == 9) ? 0x49 : (kind == 5 ? 0x4b : 0x4a)));

			// Kind 5 fills in any missing entries from the 0xA0000 group at the index in extra's
			// high half.
			if (kind == 5) {
				int rcol = extra >> 16;

				if (rindex == -1) {
					rindex = CellAttrUtil.findAttrIndex(sheet, cellIndex, 0xA0000, rcol, 0x43);
				}

				if (dindex == -1) {
					dindex = CellAttrUtil.findAttrIndex(sheet, cellIndex, 0xA0000, rcol, 0x49);
				}

				if (autoValue == -1 || autoValue == Integer.MAX_VALUE) {
					autoValue = CellAttrUtil.lookupAttrFlagged(sheet, cellIndex, 0xA0000, rcol, 0xffffff4d, false);
				}
			}

			boolean gradient = autoValue == 1;

			// nothing to write unless auto fill is on or a line / fill style is set and visible
			if (!gradient
					&& (dindex == -1 || CellAttrUtil.readSharedIntOrDefault(sheet, 0x1000001f, dindex, 0xFFFFFF65) == 1)
					&& (rindex == -1 || CellAttrUtil.readSharedIntOrDefault(sheet, 0x10000017, rindex, 0xFFFFFF2E) == 1)) {
				return;
			}

			if (this.wrapped) {
				writer.writeShortLE(0x851); writer.writeShortLE(0xc);
				writer.writeShortLE(0x851); writer.writeZeros(2);
			}

			writer.writeShortLE(0x1032); writer.writeShortLE(4);

			if (gradient) {
				writer.writeShortLE(4);
			} else {
				writer.writeZeros(2);
			}

			writer.writeShortLE(3);

			// In wrapped output the begin and end markers here are followed by 4 zero bytes,
			// unlike the kind 3 path.
			if (this.wrapped) {
				writer.writeShortLE(0x851); writer.writeShortLE(0xC);
				writer.writeShortLE(0x851); writer.writeZeros(2);
				styleContext.writeEnd(writer, true);
				writer.writeZeros(4);
			} else {
				styleContext.writeEnd(writer, true);
			}

			if (this.wrapped) {
				writer.writeShortLE(0x851); writer.writeShortLE(0x14);
				writer.writeShortLE(0x851); writer.writeZeros(2);
			}

			writer.writeBytes(styleContext.buildBorderBytes(dindex, 0, -1, 3));

			if (this.wrapped) {
				writer.writeShortLE(0x851); writer.writeShortLE(0x18);
				writer.writeShortLE(0x851); writer.writeZeros(2);
			}

			if (rindex != Integer.MAX_VALUE && rindex != -1) {
				writer.writeBytes(styleContext.buildFillBytes(rindex, 0, false));

				if (styleContext.hasPicture) {
					styleContext.writeChunks(writer, rindex, this.wrapped);
				}
			} else {
				// Without a fill entry, a fixed fill record with a 16-byte body is written
				// instead.
				writer.writeShortLE(0x100a);
				writer.writeShortLE(0x10);
				writer.writeShortLE(0xffff);
				writer.writeShortLE(0xff);
				writer.writeZeros(8);
				writer.writeShortLE(0x4e);
				writer.writeShortLE(0x4d);
			}

			if (this.wrapped) {
				writer.writeShortLE(0x851); writer.writeShortLE(0xC);
				writer.writeShortLE(0x851); writer.writeZeros(2);
				styleContext.writeEnd(writer, false);
				writer.writeZeros(4);
			} else {
				styleContext.writeEnd(writer, false);
			}
		}
	}

	/**
	 * Writes the number format record as 0x100, a flag (lower) and a format index (foreCol). Kinds
	 * other than 4, 9, 5 and 8 always write 1 and 0.
	 */
	private void writeFormatRecord() throws IOException {
		int lower = 1;
		int foreCol = 0;

		if (this.wrapped) {
			writer.writeShortLE(0x851); writer.writeShortLE(0x10);
			writer.writeShortLE(0x851); writer.writeZeros(2);
		}

		if (kind == 4 || kind == 9 || kind == 5 || kind == 8) {
			int attrType;
			int varIndex;

			// varIndex 0 selects the format stored under backIndex; kind 8 derives it from flag 1
			// of the 0xd0000 group.
			if (kind == 4 || kind == 9) {
				attrType = 0xa0000;
				varIndex = CellAttrUtil.findAttrIndex(sheet, cellIndex, 0xa0000, extra, 0xffffff51);
			} else if (kind == 5) {
				attrType = 0x50000;
				varIndex = CellAttrUtil.findAttrIndex(sheet, cellIndex, 0x50000, extra, 0xffffff4f);
			} else {
				attrType = 0xd0000;
				if (BiffUtil.hasFlag(CellAttrUtil.findAttrIndex(sheet, cellIndex, 0xd0000, extra, 0xffffff54), 1)) {
					varIndex = 1;
				} else {
					varIndex = 0;
				}
			}

			int backIndex = CellAttrUtil.findAttrIndex(sheet, cellIndex, attrType, extra, 0x19);

			// When varIndex is unset, an existing backIndex selects its format. Kind 5 with no
			// format of its own borrows the 0xa0000 group's format at extra >> 16, but only when
			// that group's selector is 0.
			if (varIndex == -1 || varIndex == Integer.MAX_VALUE) {
				if (kind == 5 && (backIndex == -1 || backIndex == Integer.MAX_VALUE)) {
					int rcol = extra >> 16;

					if (CellAttrUtil.findAttrIndex(sheet, cellIndex, 0xa0000, rcol, 0xffffff51) == 0) {
						backIndex = CellAttrUtil.findAttrIndex(sheet, cellIndex, 0xa0000, rcol, 0x19);
						varIndex = 0;
					}
				} else if (backIndex != -1 && backIndex != Integer.MAX_VALUE) {
					varIndex = 0;
				} else {
					varIndex = 1;
				}
			}

			if (varIndex == 0) {
                if (backIndex != -1) {
					if (indexBuffer == null) {
						indexBuffer = new IntList();
					}

					// Keys are stored negated, so backIndex 3 is cached under -3; the first call
					// computes and appends [foreCol, -3], and later calls reuse foreCol.
					int found = findBufferKey(-backIndex); // 取負數值存入索引
					if (found == -1) {
						foreCol = styleContext.paletteMapper.getNumberFormatIndex(
								CellAttrUtil.readSharedString(sheet, 268435485, backIndex, 0x7c),
								CellAttrUtil.lookupAttrTwo(sheet, cellIndex, attrType, extra, 0x19, 0xfffffefc));
						indexBuffer.add(foreCol);
						indexBuffer.add(-backIndex);
					} else {
						foreCol = indexBuffer.get(found - 1);
					}
				}
			} else if (kind != 8) {
				if (BiffUtil.hasFlag(flags, 3)) {
					foreCol = styleContext.paletteMapper.getNumberFormatIndex("0%", 6);
				} else {
					lower = 0;
				}
			}
		}

		writer.writeShortLE(0x1051);
		writer.writeShortLE(8);

		writer.writeShortLE(0x100);
		writer.writeShortLE(lower);
		writer.writeShortLE(foreCol);
		writer.writeZeros(2);
	}

	/**
	 * Writes at most 255 characters, after replacing each character with code 11 by a newline; the
	 * replacement keeps the length, so tlen stays valid for the substring calls.
	 */
	private void writeText() throws IOException {
		if (this.text == null || "".equals(this.text)) {
			return;
		}

        int tlen = this.text.length();
        String newText = this.text;
        if (tlen > 0xff) {
            newText = this.text.substring(0, 0xff);
            tlen = 0xff;
		}

		int idx = newText.indexOf(11);
		while (idx != -1) {
            newText = newText.substring(0, idx) + "\n" + newText.substring(idx + 1, tlen);
            idx = newText.indexOf(11);
		}

        // The body is a 2-byte zero, a length byte, a flag byte and the characters, at two bytes
        // per character when isUnicode is true. "Sales" as single bytes gives 9, or 17 in the
        // wrapped prefix.
        boolean isUnicode = BiffUtil.isUnicode(newText);
        int ttlen = tlen;

        if (isUnicode == true) {
            ttlen = ttlen * 2 + 4;
		} else {
            ttlen = ttlen + 4;
		}

		if (this.wrapped) {
			writer.writeShortLE(0x851); writer.writeShortLE(ttlen + 8);
			writer.writeShortLE(0x851); writer.writeZeros(2);
		}

		writer.writeShortLE(0x100d);
		writer.writeShortLE(ttlen);
		writer.writeZeros(2);
		writer.writeByte(tlen);

        if (tlen > 0) {
            if (isUnicode) {
                writer.writeByte(1);
                writer.writeString(newText);
            } else {
                writer.writeByte(0);
                writer.writeStringBytes(newText);
            }
        }
	}

	/**
	 * Written for kind 3, 4, 5 and every kind from 8 up, always with a 6-byte body.
	 */
	private void writeValueRecord() throws IOException {
		if (kind >= 3 && (kind <= 5 || kind >= 8)) {
			if (this.wrapped) {
				writer.writeShortLE(0x851); writer.writeShortLE(0xe);
				writer.writeShortLE(0x851); writer.writeZeros(2);
			}

			writer.writeShortLE(0x1037); writer.writeShortLE(6);

			if (kind == 3) {
				int var = 1;

				// extra above 4 gives 12, 1 or 3 gives 3, 2 or 4 gives 2, and 0 or negative values
				// keep 1.
				if (extra > 4) {
					var = 12;
				} else if (extra == 1 || extra == 3) {
					var = 3;
				} else if (extra == 2 || extra == 4) {
					var = 2;
				}

				writer.writeShortLE(var);
				writer.writeZeros(4);
			} else if (kind == 4 || kind == 9) {
				writer.writeShortLE(4);

				int forcel = CellAttrUtil.lookupAttrNoDefault(sheet, cellIndex, 0x30000, 16209, false);

				// The stored type is remapped only under these two settings, and only for kind 4,
				// not 9: 4 becomes 0, 3 becomes 0 or 4 depending on the setting, and 0 to 2 go up
				// by one, so 1 becomes 2.
				if (forcel == 0x90002 || forcel == 0x90003) {
					int cellValueType = CellAttrUtil.lookupSubOtherOrDefault(sheet, cellIndex, 0xa0000, extra, 0x3f74);

					if (kind == 4) {
						switch(cellValueType) {
							case 4:
								cellValueType = 0;
								break;
							case 3:
								if (forcel == 0x90002) {
									cellValueType = 0;
								} else {
									cellValueType = 4;
								}
								break;
							case 2:
							case 1:
							case 0:
								cellValueType += 1;
								break;
						}
					}

					writer.writeShortLE(cellValueType);
				} else {
					writer.writeShortLE(CellAttrUtil.lookupSubOtherOrDefault(sheet, cellIndex, 0xa0000, extra, 0x3f74));
				}
				writer.writeShortLE(-1);
			} else if (kind == 5) {
				writer.writeShortLE(4);

				int forcel = CellAttrUtil.lookupAttrNoDefault(sheet, cellIndex, 0x30000, 16209, false);

				// Same remapping as kind 4, but read at the index in extra's high half. The record
				// then ends with extra's low 16 bits.
				if (forcel == 0x90002 || forcel == 0x90003) {
					int cellValueType = CellAttrUtil.lookupSubOtherOrDefault(sheet, cellIndex, 0xA0000, extra >> 16, 0x3f74);

					switch(cellValueType) {
						case 4:
							cellValueType = 0;
							break;
						case 3:
							if (forcel == 0x90002) {
								cellValueType = 0;
							} else {
								cellValueType = 4;
							}
							break;
						case 2:
						case 1:
						case 0:
							cellValueType += 1;
							break;
					}
					writer.writeShortLE(cellValueType);
				} else {
					writer.writeShortLE(CellAttrUtil.lookupSubOtherOrDefault(sheet, cellIndex, 0xA0000, extra >> 16, 0x3f74));
				}
				writer.writeShortLE((short) extra);
			} else {
				// Kinds 8 and above, apart from 9, write the raw flags followed by 0xFFFF.
				writer.writeShortLE(4);
				writer.writeShortLE(flags);
				writer.writeShortLE(0xFFFF);
			}
		}
	}

	/**
	 * Skipped when flags bits 0x17 are all clear and the label is empty. Wrapped output gets just
	 * the label record. Unwrapped output surrounds it with fixed opening and closing records,
	 * unless a kind 4 or 9 element with flags low bits 2 reads 5 from the high half of its
	 * setting.
	 */
	private void writeLabelHeader() throws IOException {
		if ((flags & 0x17) == 0 && ((label == null) || (label.length() == 0))) {
			return;
        }

        boolean isMergeCell = false;

        if (this.wrapped) {
            writeLabel();
		} else {
			if ((flags & 0x1f) == 2 && ((kind == 4) || (kind == 9))) {
				int forcel = CellAttrUtil.lookupSubAttrOptional(sheet, this.cellIndex, 0xA0000, extra, 0x3f73, false);

				if (forcel == -1 || forcel == Integer.MAX_VALUE) {
					forcel = CellAttrUtil.lookupAttrNoCreate(sheet, this.cellIndex, 0x30000, 0x3f73);
				}

				forcel >>= 16;
				isMergeCell = (forcel == 5);
			}

			if (!isMergeCell) {
				writer.writeIntLE(1312848);
				writer.writeIntLE(2128);
				writer.writeIntLE(199178);
				writer.writeIntLE(140118096);
				writer.writeIntLE(140576865);
				writer.writeIntLE(141232234);
				writer.writeIntLE(788562);
				writer.writeIntLE(2130);
				writer.writeByte(13);
				writer.writeZeros(7);

				writer.writeIntLE(788562);
				writer.writeIntLE(2130);

				writer.writeIntLE(327682);
				writer.writeShortLE(0xFFFF);
				writer.writeZeros(2);
				writeLabel();
				writer.writeIntLE(788563);
				writer.writeIntLE(2131);
				writer.writeByte(2);
				writer.writeZeros(7);
			}
		}
	}

	/**
	 * recLen counts the whole record including its 4-byte header, and the length field is recLen -
	 * 4. "Q1" in single bytes gives 23 and 19; an empty label gives 20 and no flag byte.
	 */
	private void writeLabel() throws IOException {
		int recLen = 20;

		if (label == null) {
			label = "";
        }

		int chlen = 0;

		if (label != null) {
			chlen = label.length();
        }

        boolean isUnicode = BiffUtil.isUnicode(label);

        if (chlen > 0) {
            // A lone ",", ";" or "." is written as two two-byte characters, the separator and a
            // space, which makes the fixed length 25.
            if (!label.equalsIgnoreCase(",") && !label.equalsIgnoreCase(";") && !label.equalsIgnoreCase(".")) {
				if (chlen > 0) {
				    if (isUnicode) {
				        recLen = chlen * 2 + 21;
				    } else {
				        recLen = chlen + 21;
				    }
                }
            } else {
                recLen = 25;
            }
        }

		writer.writeShortLE(0x86b);
		writer.writeShortLE(recLen - 4);
		writer.writeShortLE(0x86b);
		writer.writeZeros(10);
		writer.writeShortLE(flags);

		if (chlen > 0 && (label.equalsIgnoreCase(",") || label.equalsIgnoreCase(";") || label.equalsIgnoreCase("."))) {
			writer.writeShortLE(0x2);
			writer.writeByte(1);

			if (label.equalsIgnoreCase(",")) {
				writer.writeShortLE(0x2c);
				writer.writeShortLE(0x20);
			} else if (label.equalsIgnoreCase(";")) {
				writer.writeShortLE(0x3b);
				writer.writeShortLE(0x20);
			} else {
				writer.writeShortLE(0x2e);
				writer.writeShortLE(0x20);
			}
		} else {
            writer.writeShortLE(chlen);
            if (chlen > 0) {
                if (isUnicode) {
                    writer.writeByte(1);
                    writer.writeString(label);
                }
                else {
                    writer.writeByte(0);
                    writer.writeStringBytes(label);
                }
            }
		}
	}

	/**
	 * Resets the element state (flags, label and the format cache carry over), maps type to
	 * attribute group 0xa0000, 0x50000 or 0xd0000 (else -1), and writes every record in a fixed
	 * order.
	 */
	protected void writeCell(int type, int indexValue, int defaultAttr) throws IOException {
		this.kind = type;
		this.extra = indexValue;
		this.fontIndex = -1;
		this.text = null;

		// Clearing the runs keeps the previous element's runs out of writeTextBuffer.
		if (this.textBuffer != null) {
			this.textBuffer.clear();
        }

        int attr = -1;

		if (type == 4 || type == 9) {
			attr = 0xa0000;
		} else if (type == 5) {
			attr = 0x50000;
		} else if (type == 8) {
			attr = 0xd0000;
		}

		this.wrapped = false;

		// Records are wrapped for kind 3 with extra above 4, kinds 4 and 5 whose flags low five
		// bits equal 1, and every kind 9.
		if (type == 3 && indexValue > 4) {
			this.wrapped = true;
		} else if ((type == 4 || type == 5) && (flags & 0x1f) == 1) {
			this.wrapped = true;
		} else if (type == 9) {
			this.wrapped = true;
        }
        Color color = resolveContent(attr);

		// A text made of a single newline counts as no text.
		boolean hasText = this.text != null && this.text.length() != 0 && !"\n".equals(this.text);

		if (type == 3 && !hasText) {
			boolean bitSet = (CellAttrUtil.findAttrIndex(sheet, cellIndex, 0xC0000, indexValue, 0xffffff45) & 0x01) == 0x01;
			// A kind 3 element without text is skipped. With bit 0 set it is kept unless extra is
			// 0 and there are more than one link; with bit 0 clear it is kept only for extra 0 or
			// below, or 5 or above, so 2 is skipped and 5 is kept.
			boolean visible = bitSet
					? (indexValue != 0 || CellAttrUtil.getLinkCount(sheet, cellIndex) <= 1)
					: (indexValue <= 0 || indexValue >= 5);

			if (!visible) {
				return;
			}
		}

		if (type == 3 && this.wrapped) {
			writer.writeIntLE(2623569);
			writer.writeIntLE(2129);
		} else if ((type == 4 || type == 5) && (flags & 0x1f) == 1 || type == 9) {
			if (type != 9) {
	            // For wrapped kinds 4 and 5, the opening header is written when the font is
	            // unresolved or has no table entry.
	            if (fontIndex == -1 || fontIndex == Integer.MAX_VALUE) {
	                writeHeader();
	            } else if (type != 1 && fontIndex == styleContext.defaultIndex && type != 4 && type != 5 && type != 9) {
	                writeHeader();
	          } else {

	                if (styleContext.findIndex(fontIndex, defaultAttr) < 0) {
	                    writeHeader();
		            }
	  	        }
			}

			writer.writeIntLE(788586);
			writer.writeShortLE(0x86a);
			writer.writeZeros(10);

			writer.writeIntLE(788564);
			writer.writeIntLE(0x854);
			writer.writeShortLE(0x12);
			writer.writeZeros(6);

			writer.writeIntLE(2623569);
			writer.writeIntLE(2129);
		}

		// The font/position record comes before the begin marker; every record after it up to the
		// end marker sits inside that pair.
		writeFontRecord(attr, color);

		if (this.wrapped) {
			writer.writeIntLE(788561);
			writer.writeIntLE(2129);
			styleContext.writeEnd(writer, true);
			writer.writeZeros(4);
		} else {
			styleContext.writeEnd(writer, true);
		}

		writeOffsets();

		writeFontIndex(defaultAttr);

		writeTextBuffer();

		writeFormatRecord();

		writeText();

		writeBorder(attr);

		writeValueRecord();

		if (type == 4 || type == 9 || type == 5) {
			writeLabelHeader();
        }

        if (this.wrapped) {
            writer.writeIntLE(788561);
            writer.writeIntLE(2129);
            styleContext.writeEnd(writer, false);
            writer.writeZeros(4);
        } else {
            styleContext.writeEnd(writer, false);
        }

        // Closes with the same condition that chose the extra opening records above, so the two
        // stay paired.
        if (((type == 4 || type == 5) && ((flags & 0x1f) == 1)) || type == 9) {
            writer.writeIntLE(788565);
            writer.writeIntLE(2133);
            writer.writeShortLE(0x12);
            writer.writeZeros(6);
        }
	}

	protected void setLabel(String label) {
		this.label = label;
	}
}
