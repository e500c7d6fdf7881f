package emo.codec.util;

import java.util.ArrayList;

// second-order delta coding: each value is stored as its difference from the linear prediction of the two before it
public class DeltaCodec
{
	public static boolean decodeDelta(ArrayList<Long> paramArrayList)
	{
		long l3 = 0L;
		long l4 = 0L;
		for (int i = 0; i < paramArrayList.size(); i++)
		{
			long l2 = 2L * l4 - l3 + ((Long) paramArrayList.get(i)).longValue();
			paramArrayList.set(i, Long.valueOf(l2));
			l3 = l4;
			l4 = l2;
		}
		return true;
	}

	public static boolean encodeDelta(long[] paramArrayOfLong)
	{
		long l3 = 0L;
		long l4 = 0L;
		for (int i = 0; i < paramArrayOfLong.length; i++)
		{
			long l2 = paramArrayOfLong[i];
			paramArrayOfLong[i] = (l3 + paramArrayOfLong[i] - 2L * l4);
			l3 = l4;
			l4 = l2;
		}
		return true;
	}
}
