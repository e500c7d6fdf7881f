package emo.chart.pie;

import java.util.Comparator;

/**
 * 依赖值大小判断指定元素，
 * 是否为obj大或小
 **/
public class ElementComparator implements Comparator {
  @Override
  public int compare(Object obj, Object obj1) {
    // DataPoints order by baseValue. Any other pair is cast to DataLabel and ordered by value, so
    // both must be DataLabels.
    if((obj instanceof DataPoint) && (obj1 instanceof DataPoint))
      return ((DataPoint)obj).baseValue > ((DataPoint)obj1).baseValue ? 1 : ((DataPoint)obj).baseValue < ((DataPoint)obj1).baseValue ? -1 : 0;
    else
    	return ((DataLabel)obj).value > ((DataLabel)obj1).value ? 1 : ((DataLabel)obj).value < ((DataLabel)obj1).value ? -1 : 0;
  }
}
