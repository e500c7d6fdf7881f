package emo.animatic;

import java.util.ArrayList;
import java.util.List;

/**
 * The slide shows open at one time, each under the name of the file it shows
 * (SlideShowView.setSlideShowFileName registers a show, SlideShowView.clear removes it).
 * PresentationView looks a show up by file name (case-insensitive) to bring it back instead of
 * opening a second one.
 */
public final class SlideShowManager {

	private final List<SlideShowView> shows = new ArrayList<SlideShowView>();

	private final List<String> fileNames = new ArrayList<String>();

	/** Registers the show under the file name (a show registered again gets the new name). */
	public void addSlideShow(SlideShowView show, String fileName) {
		int index = shows.indexOf(show);
		if (index >= 0) {
			fileNames.set(index, fileName);
		} else {
			shows.add(show);
			fileNames.add(fileName);
		}
	}

	/** Removes the show; the file name it was registered under is removed with it. */
	public void removeSlideShow(SlideShowView show, String fileName) {
		int index = shows.indexOf(show);
		if (index >= 0) {
			shows.remove(index);
			fileNames.remove(index);
		}
	}

	public int getCount() {
		return shows.size();
	}

	public SlideShowView getShow(int index) {
		return index >= 0 && index < shows.size() ? shows.get(index) : null;
	}

	public String getFileName(int index) {
		return index >= 0 && index < fileNames.size() ? fileNames.get(index) : null;
	}
}
