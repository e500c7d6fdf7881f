package emo.pg.data;

import java.util.List;

/**
 * A custom slide show: its name and the ids of its slides in show order. The presentation keeps
 * its custom shows as cell objects of row 81 of its sheet (see IndexListStore).
 */
public class IndexList {

	private String name;

	private int[] slideIds = new int[0];

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int[] getSlideIds() {
		return slideIds;
	}

	public void setSlideIds(int[] ids) {
		this.slideIds = ids == null ? new int[0] : ids;
	}

	/** Sets the slide ids from a list, as the readers collect them. */
	public void setIndices(List<Integer> ids) {
		int[] values = new int[ids.size()];
		for (int i = 0; i < values.length; i++) {
			values[i] = ids.get(i);
		}
		this.slideIds = values;
	}

	public boolean contains(int id) {
		for (int v : slideIds) {
			if (v == id) {
				return true;
			}
		}
		return false;
	}

	/** Removes every occurrence of a slide id. */
	public void removeValue(int id) {
		int count = 0;
		for (int v : slideIds) {
			if (v != id) {
				count++;
			}
		}
		if (count == slideIds.length) {
			return;
		}
		int[] values = new int[count];
		int j = 0;
		for (int v : slideIds) {
			if (v != id) {
				values[j++] = v;
			}
		}
		slideIds = values;
	}
}
