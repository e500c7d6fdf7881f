package emo.text.charset;

/**
 * Charset detection: the bytes run through the probers of this package at once; a prober whose
 * machine fails drops out. When one prober recognises its charset, or only one is left, its
 * charset name is emitted and the detector is finished.
 */
public abstract class ClipboardUtil {
	/** Set once a charset has been decided (or every prober failed). */
	protected boolean finished;
	/** The language filter the detector was made with (0: all). */
	protected final int langFilter;
	private final ObjectFactory[] probers;
	private final int[] states;
	private int count;

	public ClipboardUtil() {
		this(0);
	}

	public ClipboardUtil(int langFilter) {
		this.langFilter = langFilter;
		probers = new ObjectFactory[] {new EucJpProber(), new EucKrProber(), new Big5Prober(),
				new EucTwProber(), new Windows1252Prober()};
		states = new int[probers.length];
		count = probers.length;
	}

	/** Told the detected charset's name. */
	public abstract void emitText(String text);

	/** Feeds the first len bytes of buf. */
	public void processBytes(byte[] buf, int len) {
		for (int i = 0; i < len && !finished; i++) {
			for (int j = 0; j < count; j++) {
				int state = probers[j].nextState(states[j], buf[i]);
				if (state == ObjectFactory.ITS_ME) {
					finish(probers[j]);
					return;
				}
				if (state == ObjectFactory.ERROR) {
					count--;
					probers[j] = probers[count];
					states[j] = states[count];
					probers[count] = null;
					j--;
				} else {
					states[j] = state;
				}
			}
			if (count <= 1) {
				finish(count == 1 ? probers[0] : null);
			}
		}
	}

	private void finish(ObjectFactory prober) {
		finished = true;
		if (prober != null) {
			emitText(prober.getCharsetName());
		}
	}
}
