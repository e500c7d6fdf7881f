/*
 * Holds static lookup data for the solar terms. An enum gives each of the 24 terms an index from 0
 * to 23 and a string resource id from ResourceIds14.StringIds. Next to it sit a fixed two-row
 * coefficient table and two maps from a term index to lists of years, filled by the static
 * initializer. A cache field maps an integer key to maps from strings to terms. The static block
 * runs once when the class initializes, so both year maps are complete before any code can read
 * them.
 */
package com.alibaba.android.dingtalkbase.utils.calendar;

import java.util.HashMap;
import java.util.Map;

import unnamed.ResourceIds14;

public class SolarTermUtil {
	/**
	 * Two rows of 24 doubles each, the same count as the SOLAR_TERMS constants, so any term index
	 * from 0 to 23 lies within a row.
	 */
	private static final double[][] termCoefficients = {
			{ 4.6295, 19.4599, 6.3826, 21.4155, 5.59, 20.888, 6.318, 21.86,
					6.5, 22.2, 7.928, 23.65, 8.35, 23.95, 8.44, 23.822, 9.098,
					24.218, 8.218, 23.08, 7.9, 22.6, 6.11, 20.84 },
			{ 3.87, 18.73, 5.63, 20.646, 4.81, 20.1, 5.52, 21.04, 5.678, 21.37,
					7.108, 22.83, 7.5, 23.13, 7.646, 23.042, 8.318, 23.438,
					7.438, 22.36, 7.18, 21.94, 5.4055, 20.12 } };
	/**
	 * Both year maps are keyed by the int from getIndex rather than by the enum constant. A term
	 * with no entry has no key at all, so get returns null rather than an empty array.
	 */
	private static final Map<Integer, Integer[]> primaryTermYears = new HashMap<>();
	private static final Map<Integer, Integer[]> secondaryTermYears = new HashMap<>();
	/**
	 * Unlike the other fields this reference is not final, and it is a plain HashMap with no
	 * synchronization in this class.
	 */
	private static Map<Integer, Map<String, SOLAR_TERMS>> termCache = new HashMap<Integer, Map<String, SOLAR_TERMS>>();

	/**
	 * Each constant's index equals its declaration position, and therefore its ordinal().
	 */
	enum SOLAR_TERMS {
		LICHUN(0, ResourceIds14.StringIds.and_calendar_solar_lichun_day), YUSHUI(
				1, ResourceIds14.StringIds.and_calendar_solar_yushui_day), JINGZHE(
				2, ResourceIds14.StringIds.and_calendar_solar_jingzhe_day), CHUNFEN(
				3, ResourceIds14.StringIds.and_calendar_solar_chunfen_day), QINGMING(
				4, ResourceIds14.StringIds.and_calendar_solar_qingming_day), GUYU(
				5, ResourceIds14.StringIds.and_calendar_solar_guyu_day), LIXIA(
				6, ResourceIds14.StringIds.and_calendar_solar_lixia_day), XIAOMAN(
				7, ResourceIds14.StringIds.and_calendar_solar_xiaoman_day), MANGZHONG(
				8, ResourceIds14.StringIds.and_calendar_solar_mangzhong_day), XIAZHI(
				9, ResourceIds14.StringIds.and_calendar_solar_xiazhi_day), XIAOSHU(
				10, ResourceIds14.StringIds.and_calendar_solar_xiaoshu_day), DASHU(
				11, ResourceIds14.StringIds.and_calendar_solar_dashu_day), LIQIU(
				12, ResourceIds14.StringIds.and_calendar_solar_liqiu_day), CHUSHU(
				13, ResourceIds14.StringIds.and_calendar_solar_chushu_day), BAILU(
				14, ResourceIds14.StringIds.and_calendar_solar_bailu_day), QIUFEN(
				15, ResourceIds14.StringIds.and_calendar_solar_qiufen_day), HANLU(
				16, ResourceIds14.StringIds.and_calendar_solar_hanlu_day), SHUANGJIANG(
				17, ResourceIds14.StringIds.and_calendar_solar_shuangjiang_day), LIDONG(
				18, ResourceIds14.StringIds.and_calendar_solar_lidong_day), XIAOXUE(
				19, ResourceIds14.StringIds.and_calendar_solar_xiaoxue_day), DAXUE(
				20, ResourceIds14.StringIds.and_calendar_solar_daxue_day), DONGZHI(
				21, ResourceIds14.StringIds.and_calendar_solar_dongzhi_day), XIAOHAN(
				22, ResourceIds14.StringIds.and_calendar_solar_xiaohan_day), DAHAN(
				23, ResourceIds14.StringIds.and_calendar_solar_dahan_day);

		private int mIndex;
		private int mValueResId;

		private SOLAR_TERMS(int index, int resId) {
			mIndex = index;
			mValueResId = resId;
		}

		public int getIndex() {
			return mIndex;
		}

		public int getValueResId() {
			return mValueResId;
		}
	}

	static {
		// No term is put twice into the same map, so no value overwrites another. XIAOHAN appears
		// in both maps, while YUSHUI and DONGZHI appear only in the secondary one.
		secondaryTermYears.put(SOLAR_TERMS.YUSHUI.getIndex(),
				new Integer[] { 2026 });
		primaryTermYears.put(SOLAR_TERMS.CHUNFEN.getIndex(),
				new Integer[] { 2084 });
		primaryTermYears.put(SOLAR_TERMS.XIAOMAN.getIndex(),
				new Integer[] { 2008 });
		primaryTermYears.put(SOLAR_TERMS.MANGZHONG.getIndex(),
				new Integer[] { 1902 });
		primaryTermYears.put(SOLAR_TERMS.XIAZHI.getIndex(),
				new Integer[] { 1928 });
		// A term can list several years; XIAOSHU has two here, and DONGZHI also has two in the
		// secondary map.
		primaryTermYears.put(SOLAR_TERMS.XIAOSHU.getIndex(), new Integer[] {
				1925, 2016 });
		primaryTermYears.put(SOLAR_TERMS.DASHU.getIndex(),
				new Integer[] { 1922 });
		primaryTermYears.put(SOLAR_TERMS.LIQIU.getIndex(),
				new Integer[] { 2002 });
		primaryTermYears.put(SOLAR_TERMS.BAILU.getIndex(),
				new Integer[] { 1927 });
		primaryTermYears.put(SOLAR_TERMS.QIUFEN.getIndex(),
				new Integer[] { 1942 });
		primaryTermYears.put(SOLAR_TERMS.SHUANGJIANG.getIndex(), new Integer[] {
				2089 });
		primaryTermYears.put(SOLAR_TERMS.LIDONG.getIndex(), new Integer[] {
				2089 });
		primaryTermYears.put(SOLAR_TERMS.XIAOXUE.getIndex(), new Integer[] {
				1978 });
		primaryTermYears.put(SOLAR_TERMS.DAXUE.getIndex(),
				new Integer[] { 1954 });
		secondaryTermYears.put(SOLAR_TERMS.DONGZHI.getIndex(), new Integer[] {
				1918, 2021 });
		primaryTermYears.put(SOLAR_TERMS.XIAOHAN.getIndex(),
				new Integer[] { 1982 });
		secondaryTermYears.put(SOLAR_TERMS.XIAOHAN.getIndex(), new Integer[] {
				2019 });
		primaryTermYears.put(SOLAR_TERMS.DAHAN.getIndex(),
				new Integer[] { 2082 });
	}
}
