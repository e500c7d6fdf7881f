/*
 * Tracks the smallest and largest of a set of values, skipping a caller-given missing-data marker.
 * An empty range starts min at Double.MAX_VALUE and max at its negative, so the first included
 * value sets both.
 */
package emo.chart.pie;

/**
 * 范围数据处理
 */
public class DataRange {
	public double min;
	public double max;

	public DataRange() {
		this.min = Double.MAX_VALUE;
		this.max = -this.min;
	}

	public DataRange(double min, double max) {
		this.min = min;
		this.max = max;
	}

	public DataRange(DataRange range) {
		this.min = range.min;
		this.max = range.max;
	}

	// 包含指定值
	public void include(double value, double missingDataValue) {
		if (value != missingDataValue) { // 非缺失值处理
			if (Double.isNaN(value) || Double.isInfinite(value))
				value = 0.0;
			if (value < this.min)
				this.min = value;
			if (value > this.max)
				this.max = value;
		}
	}

	// 并集
	public void union(DataRange range) {
		this.min = Math.min(this.min, range.min);
		this.max = Math.max(this.max, range.max);
	}

	public void includeAll(double values[], double missingDataValue,
			int decimalPoint) {
		if (values != null) {
			int valueLen1 = values.length;
			int valueLen0;
			// A positive decimalPoint caps how many leading values are read: 10 values with
			// decimalPoint 4 read only the first 4.
			if (decimalPoint > 0)
				valueLen0 = valueLen1 <= decimalPoint ? valueLen1 : decimalPoint;
			else
				valueLen0 = valueLen1;
			for (int i = 0; i < valueLen0; i++)
				if (!Double.isNaN(values[i])) // 非NaN处理
					include(values[i], missingDataValue);
		}
	}
}
