package emo.ss.model.data;

/**
 * The custom criteria of one auto-filter column: up to two comparisons (operator code and the
 * text compared with), joined by AND or OR, and the amount of a top/bottom filter (count, or
 * percent as AutoFilterController reads it).
 */
public class AutoFilterOperatorData implements Cloneable {

	private int compare1;
	private String comData1;
	private int compare2;
	private String comData2;
	private boolean andOrOr;
	private int howMuch;

	public int getCompare1() {
		return compare1;
	}

	public void setCompare1(int compare1) {
		this.compare1 = compare1;
	}

	public String getComData1() {
		return comData1;
	}

	public void setComData1(String comData1) {
		this.comData1 = comData1;
	}

	public int getCompare2() {
		return compare2;
	}

	public void setCompare2(int compare2) {
		this.compare2 = compare2;
	}

	public String getComData2() {
		return comData2;
	}

	public void setComData2(String comData2) {
		this.comData2 = comData2;
	}

	/** True: both comparisons must hold (AND); false: either (OR). */
	public boolean isAndOrOr() {
		return andOrOr;
	}

	public void setAndOrOr(boolean andOrOr) {
		this.andOrOr = andOrOr;
	}

	public int getHowMuch() {
		return howMuch;
	}

	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e);
		}
	}
}
