/*
 * Collects static helpers over attribute arrays, which are flat short arrays read as triples: a
 * code, then a value split over two shorts. It also works with the style manager and attribute
 * library that store these arrays. Lookup tables map an attribute id, and an object kind, to a
 * style kind or to a default value. mergeFlags combines words that pair value bits with set-flag
 * bits. Two shared static style managers are pointed at a caller's library and then convert
 * between character settings and interned rows of code 268435470. describeAttributes turns an
 * array into a readable summary by comparing it with its style, initDefaultStyles creates or
 * renames a document's built-in styles, and the remaining methods wrap ClipSupport and CellOps for
 * tab lists and attribute arrays.
 */
package emo.text.style2;

import emo.unit.UnitUtil;
import emo.wp.model.AttrStyleManager;
import com.android.java.awt.Color;
import emo.unit.font.CellFont;
import emo.ebeans.Theme;
import emo.resource.comment.Labels;
import emo.sheet.AbstractAttr;
import emo.sheet.CellOps;
import emo.sheet.SheetData2;
import emo.wp.model.DocDoorsKit;
import emo.wp.attr.TextAttrHelper;
import emo.config.SettingsAccessor;
import emo.resource.object.wp.WpFuncsConst;
import emo.resource.object.wp.WpObjectConst;
import emo.resource.chart.Strings;
import emo.resource.comment.ResourceIds;
import emo.resource.strings.insert.InsertLabels;
import emo.resource.strings.messages.MessageLabels;
import emo.ss.model.ShareObject;
import emo.unit.format.ColorNames;
import emo.wp.funcs.bullet.BulletUtils;
import emo.wp.funcs.clipboard.AreaUtil;
import emo.core.fieldcodes.DocumentConstants;
import emo.wp.action.EditOps;

// Shared style managers and static helpers that compute spacing, map attribute ids to kinds,
// look up default attribute values and merge flag bits.
public class AttrStyleHelper {
	/**
	 * Holds no library when the class loads. getDocAttrIndex is its only user in this class and
	 * calls setLib with the caller's library before each use, so the manager keeps pointing at the
	 * library of the last call until the next one. applyHeadingStyle and applyTextStyle take a
	 * parameter of the same name, which hides this field inside those two methods.
	 */
	private static AttrStyleManager styleManager = new AttrStyleManager(null, -1);
	/**
	 * Built with 19, where styleManager gets -1, and likewise without a library. createHeadingDoc
	 * and applyHeadingDoc set the library on it before reading, so any new code that reads through
	 * it must call setLib first. It is static, so every caller of those two methods shares the one
	 * instance and the library it was last given.
	 */
	private static AttrStyleManager altStyleManager = new AttrStyleManager(null, 19);
	
	/**
	 * Splits the width left for columns evenly. The method takes the rectangle width, subtracts
	 * both margins, subtracts scale unless firstColIndex is 1, subtracts one colSpace[0] gap
	 * between each pair of columns, and divides by the column count. Only colSpace[0] is read, so
	 * every gap counts as equal, and colSpace must hold at least one element.
	 */
	public static float computeAverageSpacing(int columnNum, float rectWidth, float leftM, float rightM, float scale, int firstColIndex, float[] colSpace){
		// Example: 3 columns, width 600, margins 40 and 40, scale 12, firstColIndex 0 and
		// colSpace[0] 18 give (600 − 40 − 40 − 12 − 36) / 3 = 157.33. With firstColIndex 1 the
		// result is (600 − 80 − 36) / 3 = 161.33. A columnNum of 0 divides a float by zero, which
		// gives infinity or NaN rather than throwing.
		return (rectWidth - leftM - rightM - (firstColIndex == 1 ? 0 : scale) - colSpace[0] * (columnNum - 1)) / columnNum;
	}
	
	/**
	 * 获得样式种类
	 */
	public static int getStyleKind(int id){
		// Starts at 3 so that the four ids that only break (-320, -396, -361, -359) keep this
		// value. Every id not listed in the switch is changed to 8 by the default branch.
		int kind = 3;
		
		// Maps the id to a kind: -365 and 16043 give 2, -319 and -318 give 6, -296 and 16040 give
		// 4, and the four ids above give 3. Anything else, positive ids included, gives 8. For
		// example, getStyleKind(-318) returns 6 and getStyleKind(100) returns 8.
		switch	(id){
		case -365:
		case 16043:
			kind = 2;
			break;
		case -320:
		case -396:
		case -361:
		case -359:
			break;
		case -319:
		case -318:
			kind = 6;
			break;
		case -296:
		case 16040:
			kind = 4;
			break;
		default:
			kind = 8;
			break;
		}
		
		return kind;
	}
	
	/**
	 * object attribute defaultValue
	 */	
	public static int getDefaultAttrValue(int index, int kind){
		// Stays 0 for every id in the long runs of cases that only break, so those ids default to
		// 0 for the matched kind. Ids that match no case in the chosen table get Integer.MIN_VALUE
		// from its default branch, which marks an id that has no default for that kind.
		int temp = 0;
		// The kind picks one of nine tables, tested in this order: kinds 0 to 3, 23 and 25 here;
		// then 7 and 24; 19; 6 and 15 to 18; 13; 12; 14 and 10; 11, 8 and 9. Any other kind, such
		// as 4, 5 or 20, falls to the last table. One id can have different defaults in different
		// tables, so a new kind must be placed in a chosen table.
		if (kind == 0 || kind == 2 || kind == 1 || kind == 3 || kind == 23 || kind == 25) {
			// Table for kinds 0 to 3, 23 and 25. Unlike most tables, it gives -30 and -29 the
			// values 59535 and 84195 (shared only with kind 13). It gives -304 and -302 the values
			// 10000 and 14000. It splits -26 to -23 into 400 and 100, where every later table uses
			// 24.
			switch (index) {
			case -486:
			case -467:
			case -466:
			case -465:
			case -464:
			case -463:
			case -461:
			case -395:
			case -394:
			case -390:
			case -388:
			case -386:
			case -382:
			case -376:
			case -375:
			case -374:
			case -365:
			case -363:
			case -362:
			case -361:
			case -351:
			case -349:
			case -347:
			case -333:
			case -332:
			case -329:
			case -328:
			case -327:
			case -326:
			case -325:
			case -324:
			case -323:
			case -322:
			case -321:
			case -309:
			case -308:
			case -306:
			case -305:
			case -301:
			case -298:
			case -297:
			case -296:
			case -295:
			case -294:
			case -293:
			case -292:
			case -288:
			case -284:
			case -283:
			case -282:
			case -279:
			case -272:
			case -265:
			case -145:
			case -144:
			case -142:
			case -50:
			case -43:
			case -42:
			case -38:
			case -37:
			case -28:
			case -27:
			case -21:
			case -20:
			case -19:
			case -17:
			case -16:
			case -8:
			case -2:
			case 16040:
			case 16043:
			case 16369:
			case 16370:
				// All the ids above default to 0 for these kinds. Some of them get a non-zero
				// value in other tables: -374 and -333 give 1 for kinds 7 and 24, and -374 also
				// gives 1 in most later tables.
				break;
			case -483:
			case -482:
			case -402:
			case -399:
			case -392:
			case -391:
			case -373:
			case -364:
			case -360:
			case -358:
			case -350:
			case -348:
			case -289:
			case -65:
			case -56:
			case -39:
			case -22:
			case -18:
			case -1:
				// These ids default to 1. -405, -36, -372 and -319 also give 1 in this table,
				// through their own cases further down.
				temp = 1;
				break;
			case -462:
			case -275:
				// -462 and -275 give 100 in every one of the nine tables.
				temp = 100;
				break;
			case -406:
				// -406 gives 2100 here and in most tables. Kinds 14, 10, 8 and 9 give 7200 for it,
				// and kind 11 gives 2700.
				temp = 2100;
				break;
			case -405:
			case -36:
				temp = 1;
				break;
			case -401:
			case -45:
			case -44:
				// -401, -45 and -44 give 9000 only in this table, and -400, -47 and -46 give 7200
				// in the cases just below. For the same ids, the other tables use 0, 360, 720 or a
				// value scaled by UnitUtil.pixelScale.
				temp = 9000;
				break;
			case -400:
			case -47:
				temp = 7200;
				break;
			case -398:
			case -397:
			case -385:
			case -331:
				temp = 2;
				break;
			case -396:
				// -396 gives 3 in this table and in the kind 13 table. Every other table ends with
				// 0 for it.
				temp = 3;
				break;
			case -372:
				temp = 1;
				break;
			case -359:
				// -359 gives 9 only here. No other table lists it, so every other kind gets
				// Integer.MIN_VALUE for this id.
				temp = 9;
				break;
			case -357:
				temp = 5;
				break;
			case -320:
				temp = 6;
				break;
			case -319:
				temp = 1;
				break;
			case -318:
				// -318 gives 53 here and for kind 13, and 1 in the other tables.
				temp = 53;
				break;
			case -317:
				temp = 4;
				break;
			case -304:
				// -304 gives 10000 here, and -302 gives 14000 two cases down. describeAttributes
				// reads both codes, along with -11, as a size in thousandths, so these print as 10
				// and 14. The other tables use 12000 (12) or, for kinds 12 and 13, 10500 (10.5).
				temp = 10000;
				break;
			case -303:
			case -299:
			case -229:
			case -212:
			case -204:
				// -2147483647 is one above Integer.MIN_VALUE, so it is not the no-default marker.
				// For codes -303 and -299, describeAttributes prints this value as the automatic
				// color instead of a color name. These five ids get it in every table.
				temp = -2147483647;
				break;
			case -302:
				temp = 14000;
				break;
			case -290:
			case -24:
			case -23:
				temp = 100;
				break;
			case -268:
				// -268 gives 1033 in every table.
				temp = 1033;
				break;
			case -46:
				temp = 7200;
				break;
			case -41:
				// -41 gives 4255 and -40 gives 4960 only in this table. The other tables list both
				// ids among those that give 0.
				temp = 4255;
				break;
			case -40:
				temp = 4960;
				break;
			case -35:
				temp = 34;
				break;
			case -33:
				temp = 42;
				break;
			case -31:
				temp = 9;
				break;
			case -30:
				// -30 and -29 get 59535 and 84195 here and in the kind 13 table. The other tables
				// give Integer.MAX_VALUE.
				temp = 59535;
				break;
			case -29:
				temp = 84195;
				break;
			case -26:
			case -25:
				temp = 400;
				break;
			case -11:
				// -11 gives 1430 in every table. describeAttributes would divide that by 1000 to
				// get 1.43 before looking it up or formatting it with one decimal.
				temp = 1430;
				break;
			default:
				// Ids that no case of this table lists get Integer.MIN_VALUE. Among the positive
				// ids, only 16040, 16043, 16369 and 16370 are listed.
				temp = Integer.MIN_VALUE;
				break;
			}
		} else if (kind == 7|| kind == 24) {
			// Table for kinds 7 and 24, the only one whose values depend on UnitUtil.pixelScale,
			// which is read at each call. -400, -47 and -46 give 100 / pixelScale, -45 gives 200 /
			// pixelScale and -44 gives 300 / pixelScale. The int cast truncates each result toward
			// zero.
			switch (index) {
			case -467:
			case -466:
			case -465:
			case -464:
			case -463:
			case -461:
			case -405:
			case -401:
			case -396:
			case -395:
			case -394:
			case -390:
			case -388:
			case -376:
			case -375:
			case -372:
			case -365:
			case -363:
			case -362:
			case -351:
			case -349:
			case -347:
			case -329:
			case -328:
			case -327:
			case -326:
			case -325:
			case -324:
			case -323:
			case -322:
			case -321:
			case -319:
			case -309:
			case -308:
			case -306:
			case -305:
			case -301:
			case -298:
			case -297:
			case -296:
			case -295:
			case -294:
			case -293:
			case -292:
			case -288:
			case -284:
			case -283:
			case -279:
			case -272:
			case -265:
			case -145:
			case -144:
			case -50:
			case -43:
			case -42:
			case -41:
			case -40:
			case -38:
			case -37:
			case -36:
			case -35:
			case -34:
			case -33:
			case -32:
			case -28:
			case -27:
			case -21:
			case -20:
			case -19:
			case -17:
			case -16:
			case -8:
			case -1:
			case 16040:
			case 16043:
			case 16369:
			case 16370:
				break;
			case -462:
			case -275:
				temp = 100;
				break;
			case -406:
				temp = 2100;
				break;
			case -402:
			case -399:
			case -392:
			case -391:
			case -373:
			case -364:
			case -360:
			case -358:
			case -350:
			case -348:
			case -289:
			case -39:
			case -22:
			case -18:
				temp = 1;
				break;
			case -400:
			case -47:
				// Example: a pixelScale of 1.5 gives (int) 66.67 = 66, and a pixelScale of 0.75
				// gives (int) 133.33 = 133.
				temp = (int) (100.0F / UnitUtil.pixelScale);
				break;
			case -398:
			case -397:
				temp = 2;
				break;
			case -374:
			case -333:
				temp = 1;
				break;
			case -357:
				temp = 5;
				break;
			case -320:
				temp = 6;
				break;
			case -318:
			case -65:
			case -56:
				temp = 1;
				break;
			case -317:
				temp = 4;
				break;
			case -304:
			case -302:
				temp = 12000;
				break;
			case -303:
			case -299:
			case -229:
			case -212:
			case -204:
				temp = -2147483647;
				break;
			case -290:
				temp = 100;
				break;
			case -268:
				temp = 1033;
				break;
			case -46:
				temp = (int) (100.0F / UnitUtil.pixelScale);
				break;
			case -45:
				// The same division with 200: a pixelScale of 1.5 gives (int) 133.33 = 133.
				temp = (int) (200.0F / UnitUtil.pixelScale);
				break;
			case -44:
				// With 300, a pixelScale of 1.5 gives exactly 200.
				temp = (int) (300.0F / UnitUtil.pixelScale);
				break;
			case -31:
				temp = 9;
				break;
			case -30:
				// -30 and -29 give Integer.MAX_VALUE in this table and in every later table except
				// kind 13's.
				temp = Integer.MAX_VALUE;
				break;
			case -29:
				temp = Integer.MAX_VALUE;
				break;
			case -26:
			case -25:
			case -24:
			case -23:
				// -26 to -23 all give 24 here and in every later table, while the first table
				// splits them into 400 and 100.
				temp = 24;
				break;
			case -11:
				temp = 1430;
				break;
			default:
				temp = Integer.MIN_VALUE;
				break;
			}
		} else if (kind == 19) {
			// Table for kind 19 only. It lists -400 and -47 to -44 among the ids that give 0, and
			// -58 falls to Integer.MIN_VALUE. The table for kinds 6 and 15 to 18 that follows
			// matches this one except for -58.
			switch (index) {
			case -467:
			case -466:
			case -465:
			case -464:
			case -463:
			case -461:
			case -405:
			case -401:
			case -400:
			case -396:
			case -395:
			case -394:
			case -390:
			case -388:
			case -376:
			case -375:
			case -372:
			case -365:
			case -363:
			case -362:
			case -351:
			case -349:
			case -347:
			case -329:
			case -328:
			case -327:
			case -326:
			case -325:
			case -324:
			case -323:
			case -322:
			case -321:
			case -319:
			case -309:
			case -308:
			case -306:
			case -305:
			case -301:
			case -298:
			case -297:
			case -296:
			case -295:
			case -294:
			case -293:
			case -292:
			case -288:
			case -284:
			case -283:
			case -279:
			case -272:
			case -265:
			case -145:
			case -144:
			case -50:
			case -47:
			case -46:
			case -45:
			case -44:
			case -43:
			case -42:
			case -41:
			case -40:
			case -38:
			case -37:
			case -36:
			case -35:
			case -34:
			case -33:
			case -32:
			case -28:
			case -27:
			case -21:
			case -20:
			case -19:
			case -17:
			case -16:
			case -8:
			case 16040:
			case 16043:
			case 16369:
			case 16370:
				break;
			case -462:
			case -275:
				temp = 100;
				break;
			case -406:
				temp = 2100;
				break;
			case -402:
			case -399:
			case -392:
			case -391:
			case -374:
			case -373:
			case -364:
			case -360:
			case -358:
			case -350:
			case -348:
			case -289:
			case -39:
			case -22:
			case -18:
			case -1:
				temp = 1;
				break;
			case -398:
			case -397:
				temp = 2;
				break;
			case -357:
				temp = 5;
				break;
			case -320:
				temp = 6;
				break;
			case -318:
			case -65:
			case -56:
				temp = 1;
				break;
			case -317:
				temp = 4;
				break;
			case -304:
			case -302:
				temp = 12000;
				break;
			case -303:
			case -299:
			case -229:
			case -212:
			case -204:
				temp = -2147483647;
				break;
			case -290:
				temp = 100;
				break;
			case -268:
				temp = 1033;
				break;
			case -31:
				temp = 9;
				break;
			case -30:
				temp = Integer.MAX_VALUE;
				break;
			case -29:
				temp = Integer.MAX_VALUE;
				break;
			case -26:
			case -25:
			case -24:
			case -23:
				temp = 24;
				break;
			case -11:
				temp = 1430;
				break;
			default:
				temp = Integer.MIN_VALUE;
				break;
			}
		} else if (kind == 6 || kind == 15 || kind == 16 || kind == 17 || kind == 18) {
			// Table for kinds 6 and 15 to 18. It is identical to the kind 19 table except that -58
			// gives 1 here.
			switch (index) {
			case -467:
			case -466:
			case -465:
			case -464:
			case -463:
			case -461:
			case -405:
			case -401:
			case -400:
			case -396:
			case -395:
			case -394:
			case -390:
			case -388:
			case -376:
			case -375:
			case -372:
			case -365:
			case -363:
			case -362:
			case -351:
			case -349:
			case -347:
			case -329:
			case -328:
			case -327:
			case -326:
			case -325:
			case -324:
			case -323:
			case -322:
			case -321:
			case -319:
			case -309:
			case -308:
			case -306:
			case -305:
			case -301:
			case -298:
			case -297:
			case -296:
			case -295:
			case -294:
			case -293:
			case -292:
			case -288:
			case -284:
			case -283:
			case -279:
			case -272:
			case -265:
			case -145:
			case -144:
			case -50:
			case -47:
			case -46:
			case -45:
			case -44:
			case -43:
			case -42:
			case -41:
			case -40:
			case -38:
			case -37:
			case -36:
			case -35:
			case -34:
			case -33:
			case -32:
			case -28:
			case -27:
			case -21:
			case -20:
			case -19:
			case -17:
			case -16:
			case -8:
			case 16040:
			case 16043:
			case 16369:
			case 16370:
				break;
			case -462:
			case -275:
				temp = 100;
				break;
			case -406:
				temp = 2100;
				break;
			case -402:
			case -399:
			case -392:
			case -391:
			case -374:
			case -373:
			case -364:
			case -360:
			case -358:
			case -350:
			case -348:
			case -289:
			case -39:
			case -22:
			case -18:
			case -1:
				temp = 1;
				break;
			case -398:
			case -397:
				temp = 2;
				break;
			case -357:
				temp = 5;
				break;
			case -320:
				temp = 6;
				break;
			case -318:
			case -65:
			case -56:
				temp = 1;
				break;
			case -317:
				temp = 4;
				break;
			case -304:
			case -302:
				temp = 12000;
				break;
			case -303:
			case -299:
			case -229:
			case -212:
			case -204:
				temp = -2147483647;
				break;
			case -290:
				temp = 100;
				break;
			case -268:
				temp = 1033;
				break;
			case -58:
				temp = 1;
				break;
			case -31:
				temp = 9;
				break;
			case -30:
				temp = Integer.MAX_VALUE;
				break;
			case -29:
				temp = Integer.MAX_VALUE;
				break;
			case -26:
			case -25:
			case -24:
			case -23:
				temp = 24;
				break;
			case -11:
				temp = 1430;
				break;
			default:
				temp = Integer.MIN_VALUE;
				break;
			}
		} else if (kind == 13) {
			// Table for kind 13 only. It adds -404 and -403 to the ids that give 0; every table
			// tested before this one returns Integer.MIN_VALUE for them. It gives -400, -47 and
			// -46 the value 360, and -45 and -44 the value 720. It uses 10500 for -304 and -302,
			// which describeAttributes would print as 10.5.
			switch (index) {
			case -467:
			case -466:
			case -465:
			case -464:
			case -463:
			case -461:
			case -405:
			case -404:
			case -403:
			case -401:
			case -395:
			case -394:
			case -390:
			case -388:
			case -376:
			case -375:
			case -365:
			case -363:
			case -362:
			case -351:
			case -349:
			case -347:
			case -329:
			case -328:
			case -327:
			case -326:
			case -325:
			case -324:
			case -323:
			case -322:
			case -321:
			case -319:
			case -309:
			case -308:
			case -306:
			case -305:
			case -301:
			case -298:
			case -297:
			case -296:
			case -295:
			case -294:
			case -293:
			case -292:
			case -288:
			case -284:
			case -283:
			case -279:
			case -272:
			case -265:
			case -145:
			case -144:
			case -50:
			case -43:
			case -42:
			case -41:
			case -40:
			case -38:
			case -37:
			case -36:
			case -35:
			case -34:
			case -33:
			case -28:
			case -27:
			case -21:
			case -20:
			case -19:
			case -17:
			case -16:
			case -8:
			case 16040:
			case 16043:
			case 16369:
			case 16370:
				break;
			case -462:
			case -275:
				temp = 100;
				break;
			case -406:
				temp = 2100;
				break;
			case -402:
			case -399:
			case -392:
			case -391:
			case -374:
			case -373:
			case -364:
			case -360:
			case -358:
			case -350:
			case -348:
			case -289:
			case -65:
			case -56:
			case -39:
			case -22:
			case -18:
			case -1:
				temp = 1;
				break;
			case -400:
			case -47:
				temp = 360;
				break;
			case -398:
			case -397:
				temp = 2;
				break;
			case -396:
				// Only kind 13 reaches this table, so the test holds and -396 gives 3, as in the
				// first table. -372 below likewise gives 1.
				if (kind == 13) {
					temp = 3;
				}
				break;
			case -372:
				if (kind == 13) {
					temp = 1;
				}
				break;
			case -357:
				temp = 5;
				break;
			case -320:
				temp = 6;
				break;
			case -318:
				// kind is 13 in this table, so -318 gives 53.
				temp = kind == 13 ? 53 : 1;
				break;
			case -317:
				temp = 4;
				break;
			case -304:
			case -302:
				temp = 10500;
				break;
			case -303:
			case -299:
			case -229:
			case -212:
			case -204:
				temp = -2147483647;
				break;
			case -290:
				temp = 100;
				break;
			case -268:
				temp = 1033;
				break;
			case -46:
				temp = 360;
				break;
			case -45:
			case -44:
				temp = 720;
				break;
			case -31:
				temp = 9;
				break;
			case -30:
				temp = 59535;
				break;
			case -29:
				temp = 84195;
				break;
			case -26:
			case -25:
			case -24:
			case -23:
				temp = 24;
				break;
			case -11:
				temp = 1430;
				break;
			default:
				temp = Integer.MIN_VALUE;
				break;
			}
		} else if (kind == 12) {
			// Table for kind 12. It matches the kind 13 table for most ids, with these
			// differences: -400, -47 to -44 and -1 are among the ids that give 0, and -30 and -29
			// give Integer.MAX_VALUE.
			switch (index) {
			case -467:
			case -466:
			case -465:
			case -464:
			case -463:
			case -461:
			case -405:
			case -404:
			case -403:
			case -401:
			case -400:
			case -395:
			case -394:
			case -390:
			case -388:
			case -376:
			case -375:
			case -365:
			case -363:
			case -362:
			case -351:
			case -349:
			case -347:
			case -329:
			case -328:
			case -327:
			case -326:
			case -325:
			case -324:
			case -323:
			case -322:
			case -321:
			case -319:
			case -309:
			case -308:
			case -306:
			case -305:
			case -301:
			case -298:
			case -297:
			case -296:
			case -295:
			case -294:
			case -293:
			case -292:
			case -288:
			case -284:
			case -283:
			case -279:
			case -272:
			case -265:
			case -145:
			case -144:
			case -50:
			case -47:
			case -46:
			case -45:
			case -44:
			case -43:
			case -42:
			case -41:
			case -40:
			case -38:
			case -37:
			case -36:
			case -35:
			case -34:
			case -33:
			case -32:
			case -28:
			case -27:
			case -21:
			case -20:
			case -19:
			case -17:
			case -16:
			case -8:
			case -1:
			case 16040:
			case 16043:
			case 16369:
			case 16370:
				break;
			case -462:
			case -275:
				temp = 100;
				break;
			case -406:
				temp = 2100;
				break;
			case -402:
			case -399:
			case -392:
			case -391:
			case -374:
			case -373:
			case -364:
			case -360:
			case -358:
			case -350:
			case -348:
			case -289:
			case -65:
			case -56:
			case -39:
			case -22:
			case -18:
				temp = 1;
				break;
			case -398:
			case -397:
				temp = 2;
				break;
			case -396:
				// kind is 12 in this table, so neither test on kind 13 here or at -372 holds. -396
				// and -372 keep 0, and the ternary at -318 gives 1.
				if (kind == 13) {
					temp = 3;
				}
				break;
			case -372:
				if (kind == 13) {
					temp = 1;
				}
				break;
			case -357:
				temp = 5;
				break;
			case -320:
				temp = 6;
				break;
			case -318:
				temp = kind == 13 ? 53 : 1;
				break;
			case -317:
				temp = 4;
				break;
			case -304:
			case -302:
				temp = 10500;
				break;
			case -303:
			case -299:
			case -229:
			case -212:
			case -204:
				temp = -2147483647;
				break;
			case -290:
				temp = 100;
				break;
			case -268:
				temp = 1033;
				break;
			case -31:
				temp = 9;
				break;
			case -30:
				temp = Integer.MAX_VALUE;
				break;
			case -29:
				temp = Integer.MAX_VALUE;
				break;
			case -26:
			case -25:
			case -24:
			case -23:
				temp = 24;
				break;
			case -11:
				temp = 1430;
				break;
			default:
				temp = Integer.MIN_VALUE;
				break;
			}
		} else if (kind == 14 || kind == 10){
			// Table for kinds 14 and 10. -406 gives 7200 and -317 gives 2, where most tables give
			// 2100 and 4. -58 gives 1. -400 and -47 to -44 give 0.
			switch (index) {
			case -467:
			case -466:
			case -465:
			case -464:
			case -463:
			case -461:
			case -405:
			case -404:
			case -403:
			case -401:
			case -400:
			case -396:
			case -395:
			case -394:
			case -390:
			case -388:
			case -376:
			case -375:
			case -372:
			case -365:
			case -363:
			case -362:
			case -351:
			case -349:
			case -347:
			case -329:
			case -328:
			case -327:
			case -326:
			case -325:
			case -324:
			case -323:
			case -322:
			case -321:
			case -319:
			case -309:
			case -308:
			case -306:
			case -305:
			case -301:
			case -298:
			case -297:
			case -296:
			case -295:
			case -294:
			case -293:
			case -292:
			case -288:
			case -284:
			case -283:
			case -279:
			case -272:
			case -265:
			case -145:
			case -144:
			case -50:
			case -47:
			case -46:
			case -45:
			case -44:
			case -43:
			case -42:
			case -41:
			case -40:
			case -38:
			case -37:
			case -36:
			case -35:
			case -34:
			case -33:
			case -32:
			case -28:
			case -27:
			case -21:
			case -20:
			case -19:
			case -17:
			case -16:
			case -8:
			case 16040:
			case 16043:
			case 16369:
			case 16370:
				break;
			case -462:
			case -275:
				temp = 100;
				break;
			case -406:
				temp = 7200;
				break;
			case -402:
			case -399:
			case -392:
			case -391:
			case -374:
			case -373:
			case -364:
			case -360:
			case -358:
			case -350:
			case -348:
			case -289:
			case -39:
			case -22:
			case -18:
			case -1:
				temp = 1;
				break;
			case -398:
			case -397:
				temp = 2;
				break;
			case -357:
				temp = 5;
				break;
			case -320:
				temp = 6;
				break;
			case -318:
			case -65:
			case -56:
				temp = 1;
				break;
			case -317:
				temp = 2;
				break;
			case -304:
			case -302:
				temp = 12000;
				break;
			case -303:
			case -299:
			case -229:
			case -212:
			case -204:
				temp = -2147483647;
				break;
			case -290:
				temp = 100;
				break;
			case -268:
				temp = 1033;
				break;
			case -58:
				temp = 1;
				break;
			case -31:
				temp = 9;
				break;
			case -30:
				temp = Integer.MAX_VALUE;
				break;
			case -29:
				temp = Integer.MAX_VALUE;
				break;
			case -26:
			case -25:
			case -24:
			case -23:
				temp = 24;
				break;
			case -11:
				temp = 1430;
				break;
			default:
				temp = Integer.MIN_VALUE;
				break;
			}
		} else if(kind == 11 || kind == 8 || kind == 9){
			// Table for kinds 11, 8 and 9. In this table -406 depends on the kind: 2700 for kind
			// 11, 7200 for 8 and 9. -317 gives 2 and -58 gives 1. -400, -47 and -46 give 360, and
			// -45 and -44 give 720.
			switch	(index){
			case -467:
			case -466:
			case -465:
			case -464:
			case -463:
			case -461:
			case -405:
			case -404:
			case -403:
			case -401:
			case -396:
			case -395:
			case -394:
			case -390:
			case -388:
			case -376:
			case -375:
			case -372:
			case -365:
			case -363:
			case -362:
			case -351:
			case -349:
			case -347:
			case -329:
			case -328:
			case -327:
			case -326:
			case -325:
			case -324:
			case -323:
			case -322:
			case -321:
			case -319:
			case -309:
			case -308:
			case -306:
			case -305:
			case -301:
			case -298:
			case -297:
			case -296:
			case -295:
			case -294:
			case -293:
			case -292:
			case -288:
			case -284:
			case -283:
			case -279:
			case -272:
			case -265:
			case -145:
			case -144:
			case -50:
			case -43:
			case -42:
			case -41:
			case -40:
			case -38:
			case -37:
			case -36:
			case -35:
			case -34:
			case -33:
			case -32:
			case -28:
			case -27:
			case -21:
			case -20:
			case -19:
			case -17:
			case -16:
			case -8:
			case 16040:
			case 16043:
			case 16369:
			case 16370:
				break;
			case -462:
			case -275:
				temp = 100;
				break;
			case -406:
				temp = kind == 11 ? 2700 : 7200;
				break;
			case -402:
			case -399:
			case -392:
			case -391:
			case -374:
			case -373:
			case -364:
			case -360:
			case -358:
			case -350:
			case -348:
			case -289:
			case -39:
			case -22:
			case -18:
			case -1:
				temp = 1;
				break;
			case -400:
			case -47:
				temp = 360;
				break;
			case -398:
			case -397:
				temp = 2;
				break;
			case -357:
				temp = 5;
				break;
			case -320:
				temp = 6;
				break;
			case -318:
			case -65:
			case -56:
				temp = 1;
				break;
			case -317:
				temp = 2;
				break;
			case -304:
			case -302:
				temp = 12000;
				break;
			case -303:
			case -299:
			case -229:
			case -212:
			case -204:
				temp = -2147483647;
				break;
			case -290:
				temp = 100;
				break;
			case -268:
				temp = 1033;
				break;
			case -58:
				temp = 1;
				break;
			case -46:
				temp = 360;
				break;
			case -45:
			case -44:
				temp = 720;
				break;
			case -31:
				temp = 9;
				break;
			case -30:
				temp = Integer.MAX_VALUE;
				break;
			case -29:
				temp = Integer.MAX_VALUE;
				break;
			case -26:
			case -25:
			case -24:
			case -23:
				temp = 24;
				break;
			case -11:
				temp = 1430;
				break;
			default:
				temp = Integer.MIN_VALUE;
				break;
			}
		} else {
			// Table for every kind not named above. It matches the table for kinds 11, 8 and 9,
			// except that -406 gives 2100, -317 gives 4 and -58 gets Integer.MIN_VALUE.
			switch	(index){
			case -467:
			case -466:
			case -465:
			case -464:
			case -463:
			case -461:
			case -405:
			case -404:
			case -403:
			case -401:
			case -396:
			case -395:
			case -394:
			case -390:
			case -388:
			case -376:
			case -375:
			case -372:
			case -365:
			case -363:
			case -362:
			case -351:
			case -349:
			case -347:
			case -329:
			case -328:
			case -327:
			case -326:
			case -325:
			case -324:
			case -323:
			case -322:
			case -321:
			case -319:
			case -309:
			case -308:
			case -306:
			case -305:
			case -301:
			case -298:
			case -297:
			case -296:
			case -295:
			case -294:
			case -293:
			case -292:
			case -288:
			case -284:
			case -283:
			case -279:
			case -272:
			case -265:
			case -145:
			case -144:
			case -50:
			case -43:
			case -42:
			case -41:
			case -40:
			case -38:
			case -37:
			case -36:
			case -35:
			case -34:
			case -33:
			case -32:
			case -28:
			case -27:
			case -21:
			case -20:
			case -19:
			case -17:
			case -16:
			case -8:
			case 16040:
			case 16043:
			case 16369:
			case 16370:
				break;
			case -462:
			case -275:
				temp = 100;
				break;
			case -406:
				temp = 2100;
				break;
			case -402:
			case -399:
			case -392:
			case -391:
			case -374:
			case -373:
			case -364:
			case -360:
			case -358:
			case -350:
			case -348:
			case -289:
			case -39:
			case -22:
			case -18:
			case -1:
				temp = 1;
				break;
			case -400:
			case -47:
				temp = 360;
				break;
			case -398:
			case -397:
				temp = 2;
				break;
			case -357:
				temp = 5;
				break;
			case -320:
				temp = 6;
				break;
			case -318:
			case -65:
			case -56:
				temp = 1;
				break;
			case -317:
				temp = 4;
				break;
			case -304:
			case -302:
				temp = 12000;
				break;
			case -303:
			case -299:
			case -229:
			case -212:
			case -204:
				temp = -2147483647;
				break;
			case -290:
				temp = 100;
				break;
			case -268:
				temp = 1033;
				break;
			case -46:
				temp = 360;
				break;
			case -45:
			case -44:
				temp = 720;
				break;
			case -31:
				temp = 9;
				break;
			case -30:
				temp = Integer.MAX_VALUE;
				break;
			case -29:
				temp = Integer.MAX_VALUE;
				break;
			case -26:
			case -25:
			case -24:
			case -23:
				temp = 24;
				break;
			case -11:
				temp = 1430;
				break;
			default:
				temp = Integer.MIN_VALUE;
				break;
			}
		}
		return temp;
	}

	/**
	 * Copies the flagged bits of src into dest. For each of the valueCount low bits i, bit i +
	 * valueCount of src says whether bit i is set at all. When that flag is set, bit i of dest is
	 * made equal to bit i of src, and the flag bit is also set in dest. Bits whose flag is clear
	 * in src keep their old value in dest, so merging a partial setting changes only the bits it
	 * marks.
	 */
	public static int mergeFlags(int dest, int src, int valueCount) {
		// Example with valueCount 3: dest 0b000010 and src 0b011001. Flags 3 and 4 are set, so
		// value bits 0 and 1 are marked, with bit 0 on and bit 1 off. The result is 0b011001: bit
		// 0 set, bit 1 cleared, both flags set, and bit 2 with its flag untouched.
		for (int i = 0; i < valueCount; i++) {
			// 位标志
			int dFlag = (int) (1 << (i + valueCount));
			// The layout uses 2 × valueCount bits, so valueCount must stay at 16 or below for
			// every flag to get a bit of its own. describeAttributes reads -320 in this layout
			// with 3 values, and -319 and -318 with 6 values.
			if ((src & dFlag) == dFlag) {
				int dVal = 1 << i;
				int sVal = src & dVal;
				if (sVal == dVal) {
					dest = dest | dVal;
				} else {
					// ANDing with Integer.MAX_VALUE − dVal clears bit i. That mask also has bit 31
					// clear, so the top bit of dest is cleared as well whenever a flagged value
					// bit is off.
					dest = (int) (dest & (Integer.MAX_VALUE - dVal));
				}
				// Copying the flag lets later merges, and readers that test the flag, see bit i as
				// explicitly set even when its value is 0.
				dest = dest | dFlag;
			}
		}
		return dest;
	}

	

	/** 返回字符属性唯一码 **/
    public static int getDocAttrIndex(CellFont docCellFont, SheetData2 ls) {
        // Points the shared styleManager at ls first, because applyCharAttributes works through
        // it. The field still refers to ls after this method returns.
        styleManager.setLib(ls);
    	// The new set is only a starting container. applyCharAttributes returns the set to keep,
    	// and that set is assigned back before its array is interned.
    	AttributeArraySet attrs = new AttributeArraySet();
    	attrs = TextAttrHelper.applyCharAttributes(styleManager, attrs, docCellFont);
        // Interns the built attribute array in the library's table for code 268435470 (an equal
        // entry's row when there is one) and returns its row.
        return ls.internCell(
    		attrs.getAttributes(null), 
    		268435470);
    }

    /**
     * Returns the shared attribute index of ca. For type 2 or 3, a 16362 entry among ca's other
     * attributes takes priority when present, and its packed value is returned instead. Types 0
     * and 1 never read the other attributes. Any other type scans them but keeps the shared index
     * even when the entry exists.
     */
    public static int getSharedOrOtherAttr(AbstractAttr ca, int type) {
        int id = ca.getSharedAttrIndex();
        if (type != 0
            && type != 1) {
            short[] otherAttr = ca.getOthers();
            if (otherAttr != null) {
                // The entries are triples, so j advances by 3, and j + 1 and j + 2 hold the value
                // of the code at j. Only the first 16362 entry counts, because the loop breaks on
                // it.
                for (int j = 0; j < otherAttr.length; j += 3) {
                    if (otherAttr[j] == 16362) {
                    	if (type == 2
                    		|| type == 3) {
                        	id =  attrIndexOf(otherAttr[j + 1], otherAttr[j + 2]); 
                    	}
                    	break;
                    }
                }
            }
        }
        
        return id;

    }

    /**
     * Joins the two value shorts of a triple into one int through CellOps.packCellRef. Every
     * triple reader in this class uses it, so arguments must be passed in this order: the short
     * right after the code, then the next one.
     */
    public static int attrIndexOf(short ai1, short ai2) {
        return CellOps.packCellRef(ai1, ai2);
    }

    /**
     * Counts whole triples. A null array counts 0, and a length that is not a multiple of 3 drops
     * the remainder, so 7 shorts count as 2 entries.
     */
    public static int countAttrEntries(short[] attrs) {
        if (attrs == null)
            return 0;
        else
            return attrs.length / 3;
    }
    
    /**
     * Builds a new CellFont from row idx of the 268435470 table in ls, through altStyleManager.
     * Every option of the new font is enabled before filling, and the method returns the font that
     * fillCharAttributes hands back.
     */
    public static CellFont createHeadingDoc(int idx, SheetData2 ls) {
    	// This must come first: fillCharAttributes reads through altStyleManager, which has no
    	// library of its own until one is set.
    	altStyleManager.setLib(ls);
        CellFont doc = new CellFont();
        enableAllOptions(doc);
        AttributeArraySet attrs = new AttributeArraySet();
        // cellArray reads row idx of the 268435470 table, the same table that getDocAttrIndex
        // interns into, so an index returned there can be passed here.
        attrs.setAttributes(ls.cellArray(268435470, idx));
        doc = TextAttrHelper.fillCharAttributes(altStyleManager, doc, attrs);
        return doc;
    }
        
    /**
     * 将对应样式 应用到文档属性 获取文档属性
     * @param doc 当要获取前的 文档属性buffer
     */
    public static CellFont applyHeadingDoc(int idx, SheetData2 ls, CellFont doc) {
    	// Does the same steps as createHeadingDoc, but into a CellFont from the caller, creating a
    	// new one only when doc is null. Keep the returned reference, since the method returns
    	// what fillCharAttributes gives back.
    	if(doc == null) {
    		doc  = new CellFont();
    	}
    	altStyleManager.setLib(ls);
        // Turns on every option of doc, including any the caller had turned off, before the
        // attributes are filled in.
        enableAllOptions(doc);
        AttributeArraySet attrs = new AttributeArraySet();
        attrs.setAttributes(ls.cellArray(268435470, idx));
        doc = TextAttrHelper.fillCharAttributes(altStyleManager, doc, attrs);
        return doc;
    }
    
    /**
     * Returns the attributes in which an element differs from its style. It returns null when the
     * element's other attributes have no 16362 entry, or when the element's attribute type is not
     * one of the three codes tested below.
     */
    public static AttributeArraySet getElementStyle(DocElement element, DocumentModel doc) {
    	// The 16362 value is used below as the style's row in the same table as the element's own
    	// row. findAttributeValue gives Integer.MIN_VALUE when the entry is missing, and the
    	// negative test rejects that.
    	int idx = findAttributeValue(element.getOtherAttr(), 16362);
    	if (idx <0) {
    		return null;
    	}
    	int type = AttrStyleManager.getElementAttrType(element);
		if (type == 268435470 
				|| type == 268435469 
				|| type == 268435468) {
    		// Both rows come from one table of the document's library, chosen by the element's
    		// type: the element's row by its attribute id, the style's row by the 16362 value.
    		short[] elementAttrs = DocDoorsKit.getAttrLib(doc).cellArray(type, element.getAttrsID());
    		short[] styleAttrs = DocDoorsKit.getAttrLib(doc).cellArray(type, idx);
    		// The style array goes first, so the result holds the element's values wherever the
    		// two differ.
    		return diffAttrs(styleAttrs, elementAttrs, doc);
        }
    	return null;
    }

	/**
	 * Returns name exactly as given in every case, null and empty strings included. The callers in
	 * describeAttributes concatenate or compare the result directly.
	 */
	private static String nullIfEmpty(String name) {
		if (name != null && name.length() > 0) {}
		return name;
	}
	
	/**
	 * Picks the fixed font name when Theme.horizontalSign is 1, and Labels.defaultFontName for any
	 * other value.
	 */
	private static String getDefaultFontName() {
		return Theme.horizontalSign == 1 ? "Luxi Sans" : Labels.defaultFontName;
	}
	
	/**
	 * 应用标题应用属性
	 */
	public static AttributeArraySet applyHeadingStyle(AttrStyleManager styleManager, AttributeArraySet attrs, 
			int idx, boolean isRTL) {
		// Right-to-left text gets align type 2 and other text gets 0. Only cases 3 to 5 use this
		// value; cases 0 to 2 and the default set type 1 whatever isRTL is.
		int paraAlignAttr = isRTL ? 2 : 0;
		// Writes the preset for idx into attrs through the given manager and returns the same set.
		// Every branch also sets the based style and follow style to 0. Entries already in attrs
		// that a branch does not set are left as they are.
		switch(idx) {
			// Preset 0: bold, size 13, 12 before and 6 after, align type 1.
			case 0:
				styleManager.setBold(attrs, true);
				styleManager.setFontSize(attrs, 13);
				styleManager.setParaBeforeSpace(attrs, 12);
				styleManager.setParaAfterSpace(attrs, 6);
				styleManager.setParaAlignType(attrs, 1);
				styleManager.setBasedStyle(attrs, (short)0);
				styleManager.setFollowStyle(attrs, (short)0);
				break;
			// Preset 1 is bold size 11 with a box: one border array is built and given a shadow,
			// then that same array is set on all four sides.
			case 1:
				styleManager.setBold(attrs, true);
				styleManager.setFontSize(attrs, 11);
				styleManager.setParaBeforeSpace(attrs, 12);
				styleManager.setParaAfterSpace(attrs, 6);
				styleManager.setParaAlignType(attrs, 1);
				// A black border built with 6 and 0.75. setBorderHasShadow returns the array to
				// use, which replaces border before the four sides share it.
				short[] border = styleManager.createBorderAttribute(Color.black, 6, 0.75f);
				border = styleManager.setBorderHasShadow(border, true);
				styleManager.setParaAboveBorder(attrs, border);
				styleManager.setParaBelowBorder(attrs, border);
				styleManager.setParaLeftBorder(attrs, border);
				styleManager.setParaRightBorder(attrs, border);
				styleManager.setBasedStyle(attrs, (short)0);
				styleManager.setFollowStyle(attrs, (short)0);
				break;
			// Preset 2: bold italic, size 13, 18 before and 12 after, and only an above border,
			// built black with 0 and 1.5.
			case 2:
				styleManager.setBold(attrs, true);
				styleManager.setItalic(attrs, true);
				styleManager.setFontSize(attrs, 13);
				styleManager.setParaBeforeSpace(attrs, 18);
				styleManager.setParaAfterSpace(attrs, 12);
				styleManager.setParaAboveBorder(attrs, styleManager.createBorderAttribute(Color.black, 0, 1.5f));
				styleManager.setBasedStyle(attrs, (short)0);
				styleManager.setFollowStyle(attrs, (short)0);
				break;
			// Preset 3: bold, size 14, 12 before and 6 after, a left indent of 7.1 and the right
			// indent reset to 0.
			case 3:
				styleManager.setBold(attrs, true);
				styleManager.setFontSize(attrs, 14);
				styleManager.setParaAlignType(attrs, paraAlignAttr);
				styleManager.setParaBeforeSpace(attrs, 12);
				styleManager.setParaAfterSpace(attrs, 6);
				styleManager.setParaLeftIndent(attrs, 7.1f);
				styleManager.setParaRightIndent(attrs, 0);
				styleManager.setBasedStyle(attrs, (short)0);
				styleManager.setFollowStyle(attrs, (short)0);
				break;
			// Presets 4 and 5 both use size 10 and the isRTL alignment. Preset 4 adds bold and 6
			// before and after; preset 5 sets only size and alignment.
			case 4:
				styleManager.setBold(attrs, true);
				styleManager.setFontSize(attrs, 10);
				styleManager.setParaAlignType(attrs, paraAlignAttr);
				styleManager.setParaBeforeSpace(attrs, 6);
				styleManager.setParaAfterSpace(attrs, 6);
				styleManager.setBasedStyle(attrs, (short)0);
				styleManager.setFollowStyle(attrs, (short)0);
				break;
			case 5:
				styleManager.setFontSize(attrs, 10);
				styleManager.setParaAlignType(attrs, paraAlignAttr);
				styleManager.setBasedStyle(attrs, (short)0);
				styleManager.setFollowStyle(attrs, (short)0);
				break;
			// Any idx outside 0 to 5, negatives included, gets bold, size 14 and align type 1.
			default:
				styleManager.setParaAlignType(attrs, 1);
				styleManager.setBold(attrs, true);
				styleManager.setFontSize(attrs, 14);
				styleManager.setBasedStyle(attrs, (short)0);
				styleManager.setFollowStyle(attrs, (short)0);
				break;
		}
		return attrs;
	}

	/**  应用正文属性属性 用于设置段落对齐与缩进  **/
	public static AttributeArraySet applyTextStyle(AttrStyleManager styleManager, AttributeArraySet attrs, 
			int type, int idx, boolean isRTL) {
		// As in applyHeadingStyle, isRTL only chooses between align types 2 and 0. Type 3 uses
		// align type 1 whatever isRTL is.
		int paraAlignAttr = isRTL ? 2 : 0;
			// type picks a family of nine presets, and idx picks level 0 to 8 within it. An idx
			// outside 0 to 8 empties attrs through clearAttributes, and a type outside 0 to 5
			// leaves attrs untouched. The same set is returned in every case.
			switch(type) {
			case 0:
				switch(idx) {
				// Type 0: level 0 is bold with 18 before, and level 1 is size 10, bold, with 12
				// before. Levels 2 to 8 are size 10 with a left indent that grows by 10.5 per
				// level, from 10.5 at level 2 to 73.5 at level 8.
				case 0:
					styleManager.setBold(attrs, true);
					styleManager.setParaAlignType(attrs, paraAlignAttr);
					styleManager.setParaBeforeSpace(attrs, 18);
					break;
				case 1:
					styleManager.setFontSize(attrs, 10);
					styleManager.setBold(attrs, true);
					styleManager.setParaAlignType(attrs, paraAlignAttr);
					styleManager.setParaBeforeSpace(attrs, 12);
					break;
				case 2:
					styleManager.setFontSize(attrs, 10);
					styleManager.setParaAlignType(attrs, paraAlignAttr);
					styleManager.setParaLeftIndent(attrs, 10.5f);
					break;
				case 3:
					styleManager.setFontSize(attrs, 10);
					styleManager.setParaAlignType(attrs, paraAlignAttr);
					styleManager.setParaLeftIndent(attrs, 21f);
					break;
				case 4:
					styleManager.setFontSize(attrs, 10);
					styleManager.setParaAlignType(attrs, paraAlignAttr);
					styleManager.setParaLeftIndent(attrs, 31.5f);
					break;
				case 5:
					styleManager.setFontSize(attrs, 10);
					styleManager.setParaAlignType(attrs, paraAlignAttr);
					styleManager.setParaLeftIndent(attrs, 42f);
					break;
				case 6:
					styleManager.setFontSize(attrs, 10);
					styleManager.setParaAlignType(attrs, paraAlignAttr);
					styleManager.setParaLeftIndent(attrs, 52.5f);
					break;
				case 7:
					styleManager.setFontSize(attrs, 10);
					styleManager.setParaAlignType(attrs, paraAlignAttr);
					styleManager.setParaLeftIndent(attrs, 63f);
					break;
				case 8:
					styleManager.setFontSize(attrs, 10);
					styleManager.setParaAlignType(attrs, paraAlignAttr);
					styleManager.setParaLeftIndent(attrs, 73.5f);
					break;
				default:
					clearAttributes(attrs);
					break;
				}
				break;
			case 1:
				switch(idx) {
				case 0:
					// Type 1, level 0 passes 3 to setBoldItalicType and sets 6 before. Level 1
					// uses size 11 and plain bold with the same 6 before.
					styleManager.setBoldItalicType(attrs, 3);
					styleManager.setParaAlignType(attrs, paraAlignAttr);
					styleManager.setParaBeforeSpace(attrs, 6);
					break;
				case 1:
					styleManager.setFontSize(attrs, 11);
					styleManager.setBold(attrs, true);
					styleManager.setParaAlignType(attrs, paraAlignAttr);
					styleManager.setParaBeforeSpace(attrs, 6);
					break;
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
					styleManager.setFontSize(attrs, 10);
					styleManager.setParaAlignType(attrs, paraAlignAttr);
					// This formula gives the same steps as the explicit values of type 0: idx 2
					// gives 10.5, idx 5 gives 42 and idx 8 gives 73.5.
					styleManager.setParaLeftIndent(attrs, (idx - 1) * 10.5f);
					break;
				default:
					clearAttributes(attrs);
					break;
				}
				break;
			case 2:
				switch(idx) {
				case 0:
					// Type 2 keeps size 11 at every level. Levels 0 to 2 add caps type 2 or 1;
					// level 0 also adds bold, underline type 2 and 18 before and after, and level
					// 1 adds bold.
					styleManager.setFontSize(attrs, 11);
					styleManager.setBold(attrs, true);
					styleManager.setUnderlineType(attrs , 2);
					styleManager.setCapsType(attrs , 2);
					styleManager.setParaAlignType(attrs, paraAlignAttr);
					styleManager.setParaBeforeSpace(attrs, 18);
					styleManager.setParaAfterSpace(attrs, 18);
					break;
				case 1:
					styleManager.setFontSize(attrs, 11);
					styleManager.setBold(attrs, true);
					styleManager.setCapsType(attrs , 1);
					styleManager.setParaAlignType(attrs, paraAlignAttr);
					break;
				case 2:
					styleManager.setFontSize(attrs, 11);
					styleManager.setCapsType(attrs , 1);
					styleManager.setParaAlignType(attrs, paraAlignAttr);
					break;
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
					styleManager.setFontSize(attrs, 11);
					styleManager.setParaAlignType(attrs, paraAlignAttr);
					break;
				default:
					clearAttributes(attrs);
					break;
				}
				break;
			case 3:
				// Type 3 sets 6 before and after for every idx before choosing the level. An idx
				// outside 0 to 8 then clears these two as well, because clearAttributes empties
				// the whole set.
				styleManager.setParaBeforeSpace(attrs, 6);
				styleManager.setParaAfterSpace(attrs, 6);
				switch(idx) {
				case 0:
					styleManager.setBoldItalicType(attrs, 3);
					styleManager.setParaAlignType(attrs, 1);
					// Level 0 of type 3 also gets a black below border built with 6 and 0.75.
					styleManager.setParaBelowBorder(attrs, styleManager.createBorderAttribute(Color.black, 6, 0.75f));
					break;
				case 1:
					styleManager.setFontSize(attrs, 10);
					styleManager.setBoldItalicType(attrs, 2);
					styleManager.setParaAlignType(attrs, 1);
					break;
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
					styleManager.setFontSize(attrs, 10);
					styleManager.setParaAlignType(attrs, 1);
					// Uses the same (idx − 1) × 10.5 steps as type 1, with align type 1.
					styleManager.setParaLeftIndent(attrs, (idx - 1) * 10.5f);
					break;
				default:
					clearAttributes(attrs);
					break;
				}
				break;
			case 4:
				// Type 4 sets the alignment and an indent of idx × 10.5 before the switch, so
				// level 0 has indent 0 and level 8 has 84. Levels 3 to 8 all take size 9.
				styleManager.setParaAlignType(attrs, paraAlignAttr);
				styleManager.setParaLeftIndent(attrs, idx * 10.5f);
				switch(idx) {
				case 0:
					styleManager.setBoldItalicType(attrs, 1);
					styleManager.setFontSize(attrs, 10);
					styleManager.setCapsType(attrs , 2);
					styleManager.setParaBeforeSpace(attrs, 6);
					styleManager.setParaAfterSpace(attrs, 6);
					break;
				case 1:
					styleManager.setFontSize(attrs, 10);
					styleManager.setCapsType(attrs , 1);
					break;
				case 2:
					styleManager.setFontSize(attrs, 10);
					styleManager.setBoldItalicType(attrs, 2);
					break;
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
					styleManager.setFontSize(attrs, 9);
					break;
				default:
					clearAttributes(attrs);
					break;
				}
				break;
			case 5:
				styleManager.setParaAlignType(attrs, paraAlignAttr);
				styleManager.setFontSize(attrs, 10);
				// Type 5 shares size 10, the alignment and the idx × 10.5 indent across levels.
				// Level 0 adds 12 before and 6 after, level 1 adds 6 before, and levels 2 to 8 add
				// nothing more.
				styleManager.setParaLeftIndent(attrs, idx * 10.5f);
				switch(idx) {
				case 0:
					styleManager.setBoldItalicType(attrs, 1);
					styleManager.setParaBeforeSpace(attrs, 12);
					styleManager.setParaAfterSpace(attrs, 6);
					break;
				case 1:
					styleManager.setBoldItalicType(attrs, 2);
					styleManager.setParaBeforeSpace(attrs, 6);
					break;
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
					break;
				default:
					clearAttributes(attrs);
					break;
				}
				break;
			}
		return attrs;
	}
	
		/** The Latin font of the built-in styles: the Latin slot (2) of the theme's fallback chain. */
	private static String getDefaultLatinFont() {
		return Theme.fontFallbackChain[2];
	}

	/** The Asian font of the built-in styles: the Asian slot (0) of the theme's fallback chain. */
	private static String getDefaultAsiaFont() {
		return Theme.fontFallbackChain[0];
	}

	/** Puts attribute code with value into attrs (replacing the value it has). */
	public static void addAttribute(AttributeArraySet attrs, int code, int value) {
		attrs.setAttributes(ClipSupport.putAttribute(attrs.getAttributes(null), code, value));
	}

	/** A value-list array with one more entry (ClipSupport.addAttribute). */
	private static short[] addAttribute(short[] attrs, float value, int startFlagIndex, int endFlagIndex) {
		return ClipSupport.addAttribute(attrs, value, startFlagIndex, endFlagIndex);
	}

	// Tab stop lists are value-list triples (ClipSupport): the position in hundredths of a point,
	// then the flags, alignment in the low byte and leader in the high byte (AttributeParser
	// stores h << 8 | alignment).

	public static int getTabCount(short[] tabs) {
		// Counts the triples of the list, and returns 0 for a null list.
		return countAttrEntries(tabs);
	}

	/** The position of tab index, in points. */
	public static float getTabPosition(short[] tabs, int index) {
		return ClipSupport.getAttributeValue(tabs, index);
	}

	public static int getTabAlign(short[] tabs, int index) {
		return ClipSupport.getAttributeFlags(tabs, index);
	}

	public static int getTabLeader(short[] tabs, int index) {
		return ClipSupport.getAttributeValueIndex(tabs, index);
	}

	/** Writes a position (hundredths of a point) at the short offset of a tab triple. */
	public static void setTabPosition(short[] tabs, int offset, int position) {
		// offset counts shorts, not tabs. Tab k starts at 3 × k, so to write the position of tab
		// 2, pass offset 6.
		ClipSupport.putValue(tabs, offset, position);
	}

	/** A list of one tab at position (points). */
	public static short[] createAttributeArray(float position, int align, int leader) {
		return ClipSupport.createAttributeArray(position, align, leader);
	}

	/** The list with one more tab, kept in position order (a tab at the same place is replaced). */
	public static short[] addTab(short[] tabs, float position, int align, int leader) {
		// align and leader go into the two trailing parameters of the private addAttribute, which
		// passes them on to ClipSupport.addAttribute in that order.
		return addAttribute(tabs, position, align, leader);
	}

	/** The tabs of both lists in position order. */
	public static short[] mergeTabStops(short[] tabs, short[] more) {
		return ClipSupport.mergeAttributes(tabs, more);
	}

	/** Puts the tabs from entry from on in position order (in place; the list is returned). */
	public static short[] sortTabs(short[] tabs, int from) {
		// An insertion sort over tabs, in place, from index from to the end. Tabs before from are
		// never moved and never compared. A null list has count 0, so it is returned as null
		// without error.
		int count = countAttrEntries(tabs);
		for (int i = from + 1; i < count; i++) {
			// Compares the positions of neighboring tabs, read from the first two shorts of each
			// triple. In attribute arrays those two shorts follow the code instead. The strict
			// greater-than keeps tabs at equal positions in their current order.
			for (int j = i; j > from && attrIndexOf(tabs[j * 3 - 3], tabs[j * 3 - 2]) > attrIndexOf(tabs[j * 3], tabs[j * 3 + 1]); j--) {
				// Swaps all three shorts, so the position and its flags move together.
				for (int k = 0; k < 3; k++) {
					short t = tabs[j * 3 + k];
					tabs[j * 3 + k] = tabs[j * 3 - 3 + k];
					tabs[j * 3 - 3 + k] = t;
				}
			}
		}
		// Example: positions 300, 100, 200 with from 0 become 100, 300, 200 after i = 1, then 100,
		// 200, 300 after i = 2. With from 1, only the last two tabs are compared, and the list
		// stays 300, 100, 200.
		return tabs;
	}

	/**
	 * Builds the entries in which element differs from style, each carrying the element's value.
	 * The first loop walks the codes of style and the second walks those of element, and each
	 * looks the code up in the other array through the document's style manager. A null style
	 * returns a new set holding element's array as it is.
	 */
	public static AttributeArraySet diffAttrs(short[] style, short[] element, DocumentModel doc) {
		AttributeArraySet result = new AttributeArraySet();
		if(style == null) {
			result.setAttributes(element);
			return result;
		}
		for (int j = 0; j < style.length; j += 3) {
			short code = style[j];
			// Codes 16042, 16362 and 16363 are never compared, so they never appear in the result,
			// even when the two arrays disagree on them.
			if (code != 16042 && code != 16362 && code != 16363) {
				int idx = attrIndexOf(style[j + 1], style[j + 2]);
				// sharedIdx is the element's value for a code of style. When it differs from the
				// style's own value, it is the value stored in the result.
				int sharedIdx = doc.getAttributeStyleManager().getAttribute(element, code);
				if (idx != sharedIdx) {
					addAttribute(result, code, sharedIdx);
				}
			}
		}
		// Codes present in both arrays are visited twice. addAttribute replaces a value rather
		// than adding a duplicate, so the entry ends up with the same element value either way.
		for (int j = 0; j < element.length; j += 3) {
			short code = element[j];
			if (code != 16042 && code != 16362 && code != 16363) {
				int idx = attrIndexOf(element[j + 1], element[j + 2]);
				// Here the lookup runs the other way: a code of element is read in style, and the
				// element's own value idx is stored when the two differ.
				int sharedIdx = doc.getAttributeStyleManager().getAttribute(style, code);
				if (idx != sharedIdx) {
					addAttribute(result, code, idx);
				}
			}
		}
		return result;
	}

  public static void clearAttributes(AttributeArraySet attrs)
  {
    // Sets an empty array, not null. Later readers see zero triples, and the set can be filled
    // again straight away, as initDefaultStyles does before each style.
    attrs.setAttributes(new short[0]);
  }

  public static void removeAttributeRange(AttributeArraySet attrs,
    int start, int end)
  {
    // Writes code start with value end through putAttribute, replacing any value that start
    // already has, and stores the resulting array back in attrs.
    attrs.setAttributes(putAttribute(attrs.getAttributes(null), start, end));
  }

  /**
   * Marks every character option of cellFont as enabled, twenty-three flags in all. The heading
   * methods call it on the target font before fillCharAttributes writes into it.
   */
  public static void enableAllOptions(CellFont cellFont)
  {
    cellFont.setLatinFontEnabled(true);
    cellFont.setAsianFontEnabled(true);
    cellFont.setFontStyleEnabled(true);
    cellFont.setFontSizeEnabled(true);
    cellFont.setUnderlineColorEnabled(true);
    cellFont.setFontColorEnabled(true);
    cellFont.setUnderlineTypeEnabled(true);

    cellFont.setEmphasisMarkEnabled(true);
    cellFont.setStrikethroughEnabled(true);
    cellFont.setDoubleStrikethroughEnabled(true);
    cellFont.setSuperscriptEnabled(true);
    cellFont.setSubscriptEnabled(true);
    cellFont.setShadowEnabled(true);
    cellFont.setOutlineEnabled(true);
    cellFont.setEmbossEnabled(true);
    cellFont.setEngraveEnabled(true);
    cellFont.setSmallCapsEnabled(true);
    cellFont.setAllCapsEnabled(true);
    cellFont.setHiddenEnabled(true);
    cellFont.setSpacingEnabled(true);
    cellFont.setScaleEnabled(true);
    cellFont.setKerningEnabled(true);
    cellFont.setPositionEnabled(true);
  }

  /**
   * Builds a readable description of an attribute array: an optional style prefix, then one piece
   * per recognized code in array order, then a border summary, with each piece ending in ', '.
   * Mode 3 appends Labels.DESCRIPTION_END after the last separator; other modes cut the last two
   * characters instead. In mode -1, or when the array names a style, values that are off or zero
   * are also reported; otherwise most of them are skipped.
   */
  public static String describeAttributes(short[] attrs, int mode, DocumentModel doc)
  {
    // Every lookup of styles, tables and borders below goes through the manager of doc.
    AttrStyleManager attributeStyleManager = doc.getAttributeStyleManager();
    String str = "";
    // Null or empty input gives an empty string, or only the end label in mode 3.
    if ((attrs == null) || (attrs.length == 0)) {
      if (mode == 3)
        str = "".concat(Labels.DESCRIPTION_END);
      return str;
    }

    // Fewer than three shorts cannot hold one full triple, so this input is handled like an empty
    // array.
    if (attrs.length < 3) {
      if (mode == 3)
        str = "".concat(Labels.DESCRIPTION_END);
      return str;
    }

    // attributes are stored as triples: the type, then the value split over two shorts
    int bS = -2147483647;
    // Read once. When it is on, lengths print in pixels instead of in the configured unit, and the
    // zero thresholds below are bypassed.
    boolean bIs8or9 = SettingsAccessor.usePixelUnit();
    // Becomes true only when the -307 entry holds a style index of 0 or more. It enables the style
    // comparisons below and the reporting of off and zero values.
    boolean bHasStyle = false;
    short[] style = new short[0];
    // only the first style entry (-307) is looked at
    for (int i = 0; i < attrs.length; i += 3) {
      short type = attrs[i];
      int styleIndex = attrIndexOf(attrs[(i + 1)], attrs[(i + 2)]);
      if (type != -307) {
        continue;
      }
      // A -307 value of Integer.MIN_VALUE writes the default-style prefix in modes 0 and 2 only.
      // In any other mode it writes nothing, and bHasStyle stays false.
      if ((styleIndex == Integer.MIN_VALUE) && ((mode == 0) || (mode == 2))) {
        str = "".concat(Labels.DEFAULT_STYLE).concat(" + ");
      }
      else if (styleIndex >= 0) {
        bHasStyle = true;
        // An index with no stored name gets UNNAMED_STYLE in modes 0 and 2, and UNNAMED_STYLE_ALT
        // in every other mode.
        if (attributeStyleManager.getStyleName(styleIndex) == null) {
          if ((mode != 0) && (mode != 2))
            str = "".concat(Labels.UNNAMED_STYLE_ALT + " + ");
          else
            str = "".concat(Labels.UNNAMED_STYLE + " + ");
        }
        else {
          str = "".concat(attributeStyleManager.getStyleName(styleIndex) + " + ");
        }
      }
      // A negative index other than Integer.MIN_VALUE also reaches this break, adding no prefix
      // and leaving bHasStyle false.
      break;
    }
    int styleId;
    if (bHasStyle) {
      // The same -307 value is read again through findAttributeValue. Without a style, style stays
      // an empty array, so every loop over it does nothing.
      styleId = findAttributeValue(
        attrs, -307);

      style = attributeStyleManager.getStyle(styleId);
    }
    else {
      // -1 makes the tab case below treat the array as having no style.
      styleId = -1;
    }

    // bU1ex47 becomes true once some border code points at a non-empty row of the 268435478 table.
    // bHasBorder only needs a border code whose value is not Integer.MIN_VALUE.
    boolean bU1ex47 = false;
    boolean bHasBorder = false;

    // Finds the first border code (47, 48, 49, 50, 153 or 151) whose row in the 268435478 table is
    // not empty. It then takes bS from code 47 of attrs, which is Integer.MIN_VALUE when 47 is
    // absent.
    for (int i = 0; i < attrs.length; i += 3) {
      short type = attrs[i];
      int value = attrIndexOf(attrs[(i + 1)], attrs[(i + 2)]);
      if (((type == 47) || (type == 48) || 
        (type == 49) || 
        (type == 50) || 
        (type == 153) || 
        (type == 151)) && 
        (value != Integer.MIN_VALUE)) {
        bHasBorder = true;
        short[] array = attributeStyleManager.getLib()
          .cellArray(268435478, value);
        if ((array != null) && (array.length != 0)) {
          bU1ex47 = true;
          // bS keeps its starting value -2147483647 in one case: a style is present, this border
          // holds -2147483647, and the style sets none of codes 47 to 50 and 153. That value later
          // prevents the compact all-sides summary.
          if ((bHasStyle) && 
            (value == -2147483647) && 
            (!containsAttribute(style, 47)) && 
            (!containsAttribute(style, 48)) && 
            (!containsAttribute(style, 49)) && 
            (!containsAttribute(style, 50)) && 
            (!containsAttribute(style, 153)))
            break;
          bS = findAttributeValue(attrs, 47);
          break;
        }
      }
    }

    // Each is set to 1 for a side whose border the style itself holds. A side of attrs valued
    // -2147483647 is then written with NAME_BORDER_SETTING[0] instead of being skipped.
    int bS47 = 0;
    int bS48 = 0;
    int bS49 = 0;
    int bS50 = 0;
    int bS151 = 0;
    String bddesc = "";
    if (bHasBorder) {
      if (bHasStyle) {
        // Style code 153 sets bS151, while code 151 passes the test but sets no flag.
        for (int i = 0; i < style.length; i += 3) {
          short type = style[i];
          int value = attrIndexOf(style[(i + 1)], style[(i + 2)]);
          if (((type == 47) || (type == 48) || 
            (type == 49) || 
            (type == 50) || 
            (type == 153) || 
            (type == 151)) && 
            (value != Integer.MIN_VALUE))
          {
            bHasBorder = true;
            short[] array = attributeStyleManager.getLib()
              .cellArray(268435478, value);
            if ((array != null) && (array.length != 0)) {
              if (type == 47) {
                bS47 = 1;
              } else if (type == 50) {
                bS50 = 1;
              } else if (type == 48) {
                bS48 = 1;
              } else if (type == 49) {
                bS49 = 1;
              } else if (type == 153) {
                bS151 = 1;
              }
            }
          }
        }
      }
      // The prefix that starts every border piece. When nothing but the prefix would remain, the
      // border text is dropped at the end of this block.
      String bdPrefix = "".concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[89].concat(": "));
      // The distances and the shadow flag come from the border settings of the whole array, not
      // from any single side.
      short[] bd = 
        attributeStyleManager.getBorderSetting(new AttributeArraySet(attrs));

      String TempBdistTop = "";
      String TempBdistBottom = "";
      String TempBdistLeft = "";
      String TempBdistRight = "";
      boolean doTWip9 = false;
      // Distances are read with true as the second argument and truncated to int. A top or bottom
      // of 1, a left or right of 4, and anything 0 or less are not printed. Example: a top of 3
      // becomes "3" followed by getUnitName3 and Labels.DISTANCE_SUFFIX. doTWip9 records that some
      // distance is printed, and that rules out both compact summaries below.
      int distTop = (int)attributeStyleManager.getBorderDistanceTop(bd, true);
      if ((distTop != 1) && (distTop > 0)) {
        TempBdistTop = "".concat(Integer.toString(distTop))
          .concat(UnitUtil.getUnitName3()).concat(Labels.DISTANCE_SUFFIX);
        doTWip9 = true;
      }
      int distBottom = (int)attributeStyleManager.getBorderDistanceBottom(bd, true);
      if ((distBottom != 1) && (distBottom > 0)) {
        TempBdistBottom = "".concat(Integer.toString(distBottom))
          .concat(UnitUtil.getUnitName3()).concat(Labels.DISTANCE_SUFFIX);
        doTWip9 = true;
      }
      int distLeft = (int)attributeStyleManager.getBorderDistanceLeft(bd, true);
      if ((distLeft != 4) && (distLeft > 0)) {
        TempBdistLeft = "".concat(Integer.toString(distLeft))
          .concat(UnitUtil.getUnitName3()).concat(Labels.DISTANCE_SUFFIX);
        doTWip9 = true;
      }
      int distRight = (int)attributeStyleManager.getBorderDistanceRight(bd, true);
      if ((distRight != 4) && (distRight > 0)) {
        TempBdistRight = "".concat(Integer.toString(distRight))
          .concat(UnitUtil.getUnitName3()).concat(Labels.DISTANCE_SUFFIX);
        doTWip9 = true;
      }
      // The compact shadow form is used only when the border setting has a shadow and no distance
      // is printed. Otherwise the else branch describes each side on its own.
      if ((bd != null) && 
        (bd.length > 0) && 
        (attributeStyleManager.getBorderHasShadow(bd)) && (!doTWip9)) {
        short[] BS = attributeStyleManager.getLib()
          .cellArray(268435478, bS);
        // When bS names no border row and a style is present, bS is taken from code 47 of the
        // style instead. This happens once some border code of the style points at a non-empty
        // row.
        if (((BS == null) || (BS.length == 0)) && (bHasStyle))
        {
          for (int i = 0; i < style.length; i += 3) {
            short type = style[i];
            int value = attrIndexOf(style[(i + 1)], style[(i + 2)]);
            if (value != Integer.MIN_VALUE)
            {
              bHasBorder = true;
              short[] array = attributeStyleManager.getLib()
                .cellArray(268435478, value);
              if ((array != null) && 
                (array.length != 0) && 
                ((type == 47) || (type == 48) || (type == 49) || 
                (type == 50) || (type == 153) || (type == 151)))
              {
                bS = findAttributeValue(style, 
                  47);

                break;
              }
            }
          }
        }

        short[] bs = attributeStyleManager.getLib()
          .cellArray(268435478, bS);
        // The shadow summary needs a border row for bS and at least one non-empty border in attrs.
        // Otherwise only NAME_BORDER_SETTING[0] is written after the prefix.
        if ((bs != null) && (bU1ex47)) {
          String desc = bdPrefix.concat(WpObjectConst.NAME_BORDER_SETTING[1])
            .concat(": ").concat("( ").concat(Labels.SHADOW);
          if (attributeStyleManager.getBorderLineType(bs) >= 0) {
            desc = desc.concat(
              WpObjectConst.NAME_BORDER_STYLE[attributeStyleManager
              .getBorderLineType(bs)]);
          }
          // The text has this shape: prefix, NAME_BORDER_SETTING[1], ": ( ", the shadow label, the
          // line style name when its type is 0 or more, then the color name, the width with its
          // unit, and " ), ".
          bddesc = desc.concat(", ")
            .concat(ColorNames.getName(attributeStyleManager.getBorderColor(bs))).concat(", ")
            .concat(nullIfEmpty(Float.toString(attributeStyleManager.getBorderWidth(bs))))
            .concat(UnitUtil.getUnitName3()).concat(" ), ");
        } else {
          bddesc = bdPrefix.concat(WpObjectConst.NAME_BORDER_SETTING[0]).concat(", ");
        }

      }
      else {
        String bd47desc = "";
        String bd48desc = "";
        String bd49desc = "";
        String bd50desc = "";
        String bd151desc = "";

        // One piece per side, in the order the codes appear in attrs. Codes 47, 48, 49 and 50 take
        // BORDERSIDE[0] to [3] with the top, bottom, left and right distance; code 153 takes
        // BORDERSIDE[4] with the top distance again.
        for (int i = 0; i < attrs.length; i += 3) {
          short type = attrs[i];
          int value = attrIndexOf(attrs[(i + 1)], attrs[(i + 2)]);
          switch (type) {
          case 47:
            // A side is written in full only when its value is 0 or more and some border in attrs
            // is non-empty. A value of -2147483647 on a side that the style holds is written with
            // NAME_BORDER_SETTING[0] instead.
            if ((value >= 0) && (bU1ex47))
            {
              short[] bd47 = attributeStyleManager.getLib()
                .cellArray(268435478, value);
              // When the table has no row for the value, nothing is written for this side.
              if (bd47 != null) {
                bd47desc = bd47desc.concat(WpObjectConst.BORDERSIDE[0]).concat(": ")
                  .concat("( ");
                // The shadow label follows the shared border setting bd, so it appears on every
                // side or on none.
                if (attributeStyleManager.getBorderHasShadow(bd)) {
                  bd47desc = bd47desc.concat(Labels.SHADOW);
                }
                if (attributeStyleManager.getBorderLineType(bd47) >= 0) {
                  bd47desc = bd47desc.concat(
                    WpObjectConst.NAME_BORDER_STYLE[attributeStyleManager
                    .getBorderLineType(bd47)]);
                }

                bd47desc = bd47desc.concat(", ")
                  .concat(ColorNames.getName(attributeStyleManager
                  .getBorderColor(bd47))).concat(", ")
                  .concat(nullIfEmpty(Float.toString(
                  attributeStyleManager.getBorderWidth(bd47))))
                  .concat(UnitUtil.getUnitName3());

                if (TempBdistTop.length() > 0) {
                  bd47desc = bd47desc.concat(", ")
                    .concat(Labels.DISTANCE).concat(": ")
                    .concat(TempBdistTop);
                }

                bd47desc = bd47desc.concat(" ), ");
              }
            } else if ((value == -2147483647) && 
              (bS47 != 0)) {
              bd47desc = bd47desc
                .concat(WpObjectConst.BORDERSIDE[0]).concat(": ")
                .concat("( ")
                .concat(WpObjectConst.NAME_BORDER_SETTING[0])
                .concat(" ), ");
            }

            break;
          case 48:
            if ((value >= 0) && (bU1ex47)) {
              short[] bd48 = attributeStyleManager.getLib()
                .cellArray(268435478, value);
              if (bd48 != null) {
                bd48desc = bd48desc.concat(WpObjectConst.BORDERSIDE[1]).concat(": ")
                  .concat("( ");
                if (attributeStyleManager.getBorderHasShadow(bd)) {
                  bd48desc = bd48desc.concat(Labels.SHADOW);
                }
                if (attributeStyleManager.getBorderLineType(bd48) >= 0) {
                  bd48desc = bd48desc.concat(
                    WpObjectConst.NAME_BORDER_STYLE[attributeStyleManager
                    .getBorderLineType(bd48)]);
                }

                bd48desc = bd48desc.concat(", ")
                  .concat(ColorNames.getName(attributeStyleManager
                  .getBorderColor(bd48))).concat(", ")
                  .concat(nullIfEmpty(Float.toString(
                  attributeStyleManager.getBorderWidth(bd48))))
                  .concat(UnitUtil.getUnitName3());

                if (TempBdistBottom.length() > 0) {
                  bd48desc = bd48desc.concat(", ")
                    .concat(Labels.DISTANCE).concat(": ")
                    .concat(TempBdistBottom);
                }

                bd48desc = bd48desc.concat(" ), ");
              }
            } else if ((value == -2147483647) && 
              (bS48 != 0)) {
              bd48desc = bd48desc
                .concat(WpObjectConst.BORDERSIDE[1]).concat(": ")
                .concat("( ")
                .concat(WpObjectConst.NAME_BORDER_SETTING[0])
                .concat(" ), ");
            }

            break;
          case 49:
            if ((value >= 0) && (bU1ex47)) {
              short[] bd49 = attributeStyleManager.getLib()
                .cellArray(268435478, value);
              if (bd49 != null) {
                bd49desc = bd49desc.concat(WpObjectConst.BORDERSIDE[2]).concat(": ")
                  .concat("( ");
                if (attributeStyleManager.getBorderHasShadow(bd)) {
                  bd49desc = bd49desc.concat(Labels.SHADOW);
                }
                if (attributeStyleManager.getBorderLineType(bd49) >= 0) {
                  bd49desc = bd49desc.concat(
                    WpObjectConst.NAME_BORDER_STYLE[attributeStyleManager
                    .getBorderLineType(bd49)]);
                }

                bd49desc = bd49desc.concat(", ")
                  .concat(ColorNames.getName(attributeStyleManager
                  .getBorderColor(bd49))).concat(", ")
                  .concat(nullIfEmpty(Float.toString(
                  attributeStyleManager.getBorderWidth(bd49))))
                  .concat(UnitUtil.getUnitName3());

                if (TempBdistLeft.length() > 0) {
                  bd49desc = bd49desc.concat(", ")
                    .concat(Labels.DISTANCE).concat(": ")
                    .concat(TempBdistLeft);
                }

                bd49desc = bd49desc.concat(" ), ");
              }
            } else if ((value == -2147483647) && 
              (bS49 != 0)) {
              bd49desc = bd49desc
                .concat(WpObjectConst.BORDERSIDE[2]).concat(": ")
                .concat("( ")
                .concat(WpObjectConst.NAME_BORDER_SETTING[0])
                .concat(" ), ");
            }

            break;
          case 50:
            if ((value >= 0) && (bU1ex47)) {
              short[] bd50 = attributeStyleManager.getLib()
                .cellArray(268435478, value);
              if (bd50 != null) {
                bd50desc = bd50desc.concat(WpObjectConst.BORDERSIDE[3]).concat(": ")
                  .concat("( ");
                if (attributeStyleManager.getBorderHasShadow(bd)) {
                  bd50desc = bd50desc.concat(Labels.SHADOW);
                }
                if (attributeStyleManager.getBorderLineType(bd50) >= 0) {
                  bd50desc = bd50desc.concat(
                    WpObjectConst.NAME_BORDER_STYLE[attributeStyleManager
                    .getBorderLineType(bd50)]);
                }

                bd50desc = bd50desc.concat(", ")
                  .concat(ColorNames.getName(attributeStyleManager
                  .getBorderColor(bd50))).concat(", ")
                  .concat(nullIfEmpty(Float.toString(
                  attributeStyleManager.getBorderWidth(bd50))))
                  .concat(UnitUtil.getUnitName3());

                if (TempBdistRight.length() > 0) {
                  bd50desc = bd50desc.concat(", ")
                    .concat(Labels.DISTANCE).concat(": ")
                    .concat(TempBdistRight);
                }

                bd50desc = bd50desc.concat(" ), ");
              }
            } else if ((value == -2147483647) && 
              (bS50 != 0)) {
              bd50desc = bd50desc
                .concat(WpObjectConst.BORDERSIDE[3]).concat(": ")
                .concat("( ")
                .concat(WpObjectConst.NAME_BORDER_SETTING[0])
                .concat(" ), ");
            }

            break;
          case 153:
            if ((value >= 0) && (bU1ex47)) {
              short[] bd151 = attributeStyleManager.getLib()
                .cellArray(268435478, value);
              if (bd151 != null) {
                bd151desc = bd151desc.concat(WpObjectConst.BORDERSIDE[4]).concat(": ")
                  .concat("( ");
                if (attributeStyleManager.getBorderHasShadow(bd)) {
                  bd151desc = bd151desc.concat(Labels.SHADOW);
                }
                if (attributeStyleManager.getBorderLineType(bd151) >= 0) {
                  bd151desc = bd151desc.concat(
                    WpObjectConst.NAME_BORDER_STYLE[attributeStyleManager
                    .getBorderLineType(bd151)]);
                }

                bd151desc = bd151desc.concat(", ")
                  .concat(ColorNames.getName(attributeStyleManager
                  .getBorderColor(bd151))).concat(", ")
                  .concat(nullIfEmpty(Float.toString(
                  attributeStyleManager.getBorderWidth(bd151))))
                  .concat(UnitUtil.getUnitName3());

                if (TempBdistTop.length() > 0) {
                  bd151desc = bd151desc.concat(", ")
                    .concat(Labels.DISTANCE).concat(": ")
                    .concat(TempBdistTop);
                }

                bd151desc = bd151desc.concat(" ), ");
              }
            } else if ((value == -2147483647) && 
              (bS151 != 0)) {
              bd151desc = bd151desc
                .concat(WpObjectConst.BORDERSIDE[4]).concat(": ")
                .concat("( ")
                .concat(WpObjectConst.NAME_BORDER_SETTING[0])
                .concat(" ), ");
            }
            break;
          default:
            break;
          }

        }

        // The four sides collapse into one box summary built from bS only when all of these hold:
        // all four sides were written, no distance is printed, bS was taken, and the four texts
        // match from their third character on. Code 153 plays no part in this test.
        if ((bU1ex47) && 
          (!doTWip9) && bS != -2147483647 && 
          (bd47desc.length() > 0) && (bd48desc.length() > 0) && 
          (bd49desc.length() > 0) && (bd50desc.length() > 0) && 
          (bd47desc.substring(2).equals(bd48desc.substring(2))) && 
          (bd48desc.substring(2).equals(bd49desc.substring(2))) && 
          (bd49desc.substring(2).equals(bd50desc.substring(2)))) {
          short[] bs = attributeStyleManager.getLib()
            .cellArray(268435478, 
            bS);
          String desc = bdPrefix.concat(WpObjectConst.NAME_BORDER_SETTING[1]).concat(": ")
            .concat("( ");
          if (attributeStyleManager.getBorderLineType(bs) >= 0) {
            desc = desc.concat(
              WpObjectConst.NAME_BORDER_STYLE[attributeStyleManager
              .getBorderLineType(bs)]);
          }
          bddesc = desc.concat(", ")
            .concat(ColorNames.getName(attributeStyleManager.getBorderColor(bs))).concat(", ")
            .concat(nullIfEmpty(Float.toString(attributeStyleManager.getBorderWidth(bs))))
            .concat(UnitUtil.getUnitName3()).concat(" ), ");
        } else {
          String allSides = bdPrefix.concat(bd47desc).concat(bd48desc).concat(bd49desc)
            .concat(bd50desc).concat(bd151desc);
          // If every side piece is empty, the result equals the bare prefix, and the border text
          // becomes empty so that nothing is appended for it.
          bddesc = allSides.equals(WpObjectConst.ATTRIBUTE_KEY_NAMES[89].concat(": ")) ? "" : allSides;
        }
      }
    }
    // Stops the size from being written twice when the array holds more than one of -11, -302 and
    // -304. The first of them in array order wins.
    boolean IsU1andSha = false;
    // Main pass: each triple adds at most one piece, in array order, and unlisted codes add
    // nothing.
    for (int i = 0; i < attrs.length; i += 3) {
      short t1 = attrs[i];
      int indx = attrIndexOf(attrs[(i + 1)], attrs[(i + 2)]);
      switch (t1) {
      // The -488 mark is written only when -487 is absent. -487 writes the same label when its own
      // value is 2, so the label comes from one code or the other, never from both.
      case -488:
        if ((indx != Integer.MIN_VALUE) && 
          (findAttributeValue(attrs, -487) == Integer.MIN_VALUE))
        {
          str = str.concat(ResourceIds.FORMAT_MARK).concat(", ");
        }
        break;
      case -487:
        if ((indx != Integer.MIN_VALUE) && (indx == 2))
        {
          str = str.concat(ResourceIds.FORMAT_MARK).concat(", ");
        }
        break;
      // The value indexes NAME_ALIGNMENT directly, so it must lie within that array's bounds.
      case -329:
        if (indx != Integer.MIN_VALUE) {
          str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[77]).concat(": ")
            .concat(WpObjectConst.NAME_ALIGNMENT[indx]).concat(", ");
        }
        break;
      case -328:
        if (indx != Integer.MIN_VALUE) {
          str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[67]).concat(": ")
            .concat(Integer.toString(indx)).concat(", ");
        }
        break;
      case -327:
        if (indx != Integer.MIN_VALUE) {
          // A clear low bit means an absolute length, with value >> 1 in hundredths; a set low bit
          // means character units. Zero counts as absolute unless useCharUnitForZero is on.
          // Example: 2100 gives 1050 / 100 = 10.5, and 401 gives 200 / 100 = 2.00 characters.
          if (((indx & 0x1) == 0) && ((indx != 0) || (!SettingsAccessor.useCharUnitForZero()))) {
            // Pixel mode converts with 1.3333536 and rounds half up: 10.5 × 1.3333536 + 0.5 =
            // 14.50, which truncates to 14. This branch prints before the zero threshold is
            // checked, so it writes 0 as well.
            if (bIs8or9) {
              str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[71]).concat(": ")
                .concat(nullIfEmpty(UnitUtil.formatDecimal(2,
                (double)(int)((indx >> 1) / 100.0F * 1.3333536F + 0.5))))
                .concat(UnitUtil.getPixelUnitName()).concat(", ");
              break;
            }
            // Outside mode -1 and without a style, an absolute value of 0 or less is not written.
            if ((indx <= 0) && (mode != -1) && (!bHasStyle)) {
              break;
            }
            str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[71]).concat(": ")
              .concat(nullIfEmpty(UnitUtil.formatDecimal(2,
              UnitUtil.toDisplayUnit((indx >> 1) / 100.0F))))
              .concat(UnitUtil.getDefaultUnitName()).concat(", ");
            break;
          }
          if (bIs8or9) {
            str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[71]).concat(": ")
              .concat(UnitUtil.formatDecimal(2,
              (double)(int)(UnitUtil.charToPoint((indx >> 1) / 100.0F) * 1.3333536F + 0.5)))
              .concat(UnitUtil.getPixelUnitName()).concat(", ");
            break;
          }
          // In character units, a stored value of 1 or less (zero characters with the low bit set,
          // or a negative value) is likewise skipped.
          if ((indx <= 1) && (mode != -1) && (!bHasStyle)) {
            break;
          }
          str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[71]).concat(": ")
            .concat(UnitUtil.formatDecimal(2, (indx >> 1) / 100.0F))
            .concat(UnitUtil.getUnitNameC()).concat(", ");
        }
        break;
      // Uses the same encoding and thresholds as -327, written under key 72.
      case -326:
        if (indx != Integer.MIN_VALUE) {
          if (((indx & 0x1) == 0) && ((indx != 0) || (!SettingsAccessor.useCharUnitForZero()))) {
            if (bIs8or9) {
              str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[72]).concat(": ")
                .concat(UnitUtil.formatDecimal(2,
                (double)(int)((indx >> 1) / 100.0F * 1.3333536F + 0.5)))
                .concat(UnitUtil.getPixelUnitName()).concat(", ");
              break;
            }
            if ((indx <= 0) && (mode != -1) && (!bHasStyle)) {
              break;
            }
            str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[72]).concat(": ")
              .concat(nullIfEmpty(UnitUtil.formatDecimal(2,
              UnitUtil.toDisplayUnit((indx >> 1) / 100.0F))))
              .concat(UnitUtil.getDefaultUnitName()).concat(", ");
            break;
          }
          if (bIs8or9) {
            str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[72]).concat(": ")
              .concat(UnitUtil.formatDecimal(2,
              (double)(int)(UnitUtil.charToPoint((indx >> 1) / 100.0F) * 1.3333536F + 0.5)))
              .concat(UnitUtil.getPixelUnitName()).concat(", ");
            break;
          }
          if ((indx <= 1) && (mode != -1) && (!bHasStyle)) {
            break;
          }
          str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[72]).concat(": ")
            .concat(UnitUtil.formatDecimal(2, (indx >> 1) / 100.0F))
            .concat(UnitUtil.getUnitNameC()).concat(", ");
        }
        break;
      // Keeps the sign of the value: a negative value is written under key 70 and a positive one
      // under key 69, in both cases as an absolute amount. The code is skipped when it equals the
      // style's value once both drop their low bit.
      case -325:
        if (indx != Integer.MIN_VALUE) {
          boolean sameAsStyle = false;
          if ((bHasStyle) && 
            (attributeStyleManager.getAttribute(
            new AttributeArraySet(style), -325) >> 1 == indx >> 1)) {
            sameAsStyle = true;
          }
          if (!sameAsStyle) {
            // A value of 0 gets key 69 only in mode -1 or with a style. Otherwise no key is added;
            // outside pixel mode the threshold below then drops the amount as well.
            if ((indx <= 0) && ((indx != 0) || ((mode != -1) && (!bHasStyle)))) {
              if (indx < 0) {
                str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[70]).concat(": ");
              }
            } else {
              str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[69]).concat(": ");
            }
            if (((indx & 0x1) == 0) && ((indx != 0) || (!SettingsAccessor.useCharUnitForZero()))) {
              if (bIs8or9) {
                // The absolute value of the halved value is used: -2100 >> 1 is -1050, which
                // prints as 10.5, or as 14 in pixels.
                str = str.concat(UnitUtil.formatDecimal(2,
                  (double)(int)(Math.abs(indx >> 1) / 100.0F * 1.3333536F + 0.5)))
                  .concat(UnitUtil.getPixelUnitName()).concat(", ");
                break;
              }
              if ((Math.abs(indx) <= 0) && (mode != -1) && (!bHasStyle)) {
                break;
              }
              str = str.concat(nullIfEmpty(UnitUtil.formatDecimal(2,
                UnitUtil.toDisplayUnit(Math.abs(indx >> 1) / 100.0F))))
                .concat(UnitUtil.getDefaultUnitName()).concat(", ");
              break;
            }
            if (bIs8or9) {
              str = str.concat(UnitUtil.formatDecimal(2,
                (double)(int)(UnitUtil.charToPoint(Math.abs(indx >> 1) / 100.0F) * 1.3333536F
                + 0.5))).concat(UnitUtil.getPixelUnitName()).concat(", ");
              break;
            }
            if ((Math.abs(indx) <= 1) && (mode != -1) && (!bHasStyle)) {
              break;
            }
            str = str.concat(UnitUtil.formatDecimal(2, Math.abs(indx >> 1) / 100.0F))
              .concat(UnitUtil.getUnitNameC()).concat(", ");
          }
        }
        break;
      // -324 and -323 follow the same steps under keys 73 and 74, with two extra rules. A value
      // equal to the style's, ignoring the low bit, is skipped. When the whole array is marked
      // auto, Labels.AUTO is printed with no amount.
      case -324:
        if (indx != Integer.MIN_VALUE) {
          boolean sameAsStyle = false;
          if ((bHasStyle) && 
            (attributeStyleManager.getAttribute(
            new AttributeArraySet(style), -324) >> 1 == indx >> 1)) {
            sameAsStyle = true;
          }
          if (!sameAsStyle) {
            if (attributeStyleManager.getParaIsBeforeSpaceAuto(
              new AttributeArraySet(attrs)))
            {
              str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[73]).concat(": ")
                .concat(Labels.AUTO).concat(", ");
              break;
            }
            if (((indx & 0x1) == 0) && ((indx != 0) || (!SettingsAccessor.useCharUnitForZero()))) {
              if (bIs8or9) {
                str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[73]).concat(": ")
                  .concat(nullIfEmpty(UnitUtil.formatDecimal(2,
                  (double)(int)((indx >> 1) / 100.0F * 1.3333536F + 0.5))))
                  .concat(UnitUtil.getPixelUnitName()).concat(", ");
                break;
              }
              if ((indx <= 0) && (mode != -1) && (!bHasStyle)) {
                break;
              }
              // Absolute spacing prints with getUnitName3 and no unit conversion, unlike the
              // indents, while the low-bit-set form prints with getLineUnitName. Example: 2400
              // prints 12.00, and 101 prints 0.50 with the line unit.
              str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[73]).concat(": ")
                .concat(nullIfEmpty(UnitUtil.formatDecimal(2, (indx >> 1) / 100.0F)))
                .concat(UnitUtil.getUnitName3()).concat(", ");
              break;
            }
            if (bIs8or9) {
              str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[73]).concat(": ")
                .concat(nullIfEmpty(UnitUtil.formatDecimal(2,
                (double)(int)(UnitUtil.charToPoint((indx >> 1) / 100.0F) * 1.3333536F + 0.5))))
                .concat(UnitUtil.getPixelUnitName()).concat(", ");
              break;
            }
            if ((indx <= 1) && (mode != -1) && (!bHasStyle)) {
              break;
            }
            str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[73]).concat(": ")
              .concat(nullIfEmpty(UnitUtil.formatDecimal(2, (indx >> 1) / 100.0F)))
              .concat(UnitUtil.getLineUnitName()).concat(", ");
          }
        }
        break;
      case -323:
        if (indx != Integer.MIN_VALUE) {
          boolean sameAsStyle = false;
          if ((bHasStyle) && 
            (attributeStyleManager.getAttribute(
            new AttributeArraySet(style), -323) >> 1 == indx >> 1)) {
            sameAsStyle = true;
          }
          if (!sameAsStyle) {
            if (attributeStyleManager.getParaIsAfterSpaceAuto(
              new AttributeArraySet(attrs)))
            {
              str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[74]).concat(": ")
                .concat(Labels.AUTO).concat(", ");
              break;
            }
            if (((indx & 0x1) == 0) && ((indx != 0) || (!SettingsAccessor.useCharUnitForZero()))) {
              if (bIs8or9) {
                str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[74]).concat(": ")
                  .concat(nullIfEmpty(UnitUtil.formatDecimal(2,
                  (double)(int)((indx >> 1) / 100.0F * 1.3333536F + 0.5))))
                  .concat(UnitUtil.getPixelUnitName()).concat(", ");
                break;
              }
              if ((indx <= 0) && (mode != -1) && (!bHasStyle)) {
                break;
              }
              str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[74]).concat(": ")
                .concat(nullIfEmpty(UnitUtil.formatDecimal(2, (indx >> 1) / 100.0F)))
                .concat(UnitUtil.getUnitName3()).concat(", ");
              break;
            }
            if (bIs8or9) {
              str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[74]).concat(": ")
                .concat(nullIfEmpty(UnitUtil.formatDecimal(2,
                (double)(int)(UnitUtil.charToPoint((indx >> 1) / 100.0F) * 1.3333536F + 0.5))))
                .concat(UnitUtil.getPixelUnitName()).concat(", ");
              break;
            }
            if ((indx <= 1) && (mode != -1) && (!bHasStyle)) {
              break;
            }
            str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[74]).concat(": ")
              .concat(nullIfEmpty(UnitUtil.formatDecimal(2, (indx >> 1) / 100.0F)))
              .concat(UnitUtil.getLineUnitName()).concat(", ");
          }
        }
        break;
      // The value indexes LINE_SPACE directly.
      case -322:
        if (indx != Integer.MIN_VALUE)
          str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[75]).concat(": ")
            .concat(WpObjectConst.LINE_SPACE[indx]).concat(", ");
        break;
      // The amount is value / 100. It is followed by the multiple unit unless the -322 rule in the
      // same array is 3 or 4, which use getUnitName3. Example: 150 prints 1.50 with the multiple
      // unit; a missing -322 counts as neither 3 nor 4.
      case -321:
        if ((indx != Integer.MIN_VALUE) && 
          (indx >= 0)) {
          int linespacerule = 
            findAttributeValue(
            attrs, -322);
          if ((linespacerule != 3) && (linespacerule != 4))
          {
            str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[76]).concat(": ")
              .concat(nullIfEmpty(UnitUtil.formatDecimal(2, indx / 100.0F)))
              .concat(UnitUtil.getMultipleUnitName()).concat(", ");
          } else {
            str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[76]).concat(": ")
              .concat(nullIfEmpty(UnitUtil.formatDecimal(2, indx / 100.0F)))
              .concat(UnitUtil.getUnitName3()).concat(", ");
          }
        }
        break;
      // Three settings packed in the mergeFlags layout with valueCount 3: bits 0x8, 0x10 and 0x20
      // say whether bits 0x1, 0x2 and 0x4 are set. A set value is written only when the style
      // lacks it, and a cleared value only when the style has it. With no style every comparison
      // value stays false, so only set values print.
      case -320:
        if (indx != Integer.MIN_VALUE) {
          boolean is = false;
          boolean ir = false;
          boolean isgrid = false;
          if (bHasStyle) {
            AttributeArraySet styleAttrs = new AttributeArraySet(style);
            is = 
              attributeStyleManager.isNoSpaceBetweenSamePara(styleAttrs);
            ir = 
              attributeStyleManager.isAutoFitRightIndentToGrid(styleAttrs);
            isgrid = 
              attributeStyleManager.isParaSnapToGrid(styleAttrs);
          }
          // Example: 0x9, with a style that lacks the setting, writes NO_SPACE_BETWEEN_SAME_PARA.
          // 0x8 writes SPACE_BETWEEN_SAME_PARA only when the style has the setting.
          if ((indx & 0x8) != 0) {
            if ((indx & 0x1) == 1) {
              if (!is)
                str = str.concat(Labels.NO_SPACE_BETWEEN_SAME_PARA).concat(", ");
            }
            else if (((indx & 0x1) == 0) && (is))
              str = str.concat(Labels.SPACE_BETWEEN_SAME_PARA).concat(", ");
          }
          if ((indx & 0x10) != 0) {
            if ((indx & 0x2) == 2) {
              if (!ir)
                str = str.concat(Labels.AUTO_FIT_RIGHT_INDENT).concat(", ");
            }
            else if (((indx & 0x2) == 0) && (ir))
              str = str.concat(Labels.NO_AUTO_FIT_RIGHT_INDENT).concat(", ");
          }
          if ((indx & 0x20) != 0)
            if ((indx & 0x4) == 4) {
              if (!isgrid)
                str = str.concat(WpObjectConst.ATTRIBUTE_EXT_KEY_NAMES[4]).concat(", ");
            }
            else if (((indx & 0x4) == 0) && (isgrid))
            {
              str = str.concat(Labels.NO_SNAP_TO_GRID).concat(", ");
            }
        }
        break;
      // Six settings in the mergeFlags layout with valueCount 6: flags 0x40 to 0x800 pair with
      // values 0x1 to 0x20. Each is compared with the style's setting in the same way as for -320.
      case -319:
        if (indx != Integer.MIN_VALUE) {
          boolean isolatedPage = false;
          boolean keepWithNext = false;
          boolean keepInPage = false;
          boolean beginWithNewPage = false;
          boolean showLineNum = false;
          boolean keepWord = false;
          if (bHasStyle) {
            AttributeArraySet styleAttrs = new AttributeArraySet(style);
            isolatedPage = 
              attributeStyleManager.isIsolatedParaControl(styleAttrs);
            keepWithNext = 
              attributeStyleManager.isInSamePageWithNextPara(styleAttrs);
            keepInPage = 
              attributeStyleManager.isNoNewPageInPara(styleAttrs);
            beginWithNewPage = 
              attributeStyleManager.isNewPageBeforePara(styleAttrs);

            showLineNum = 
              attributeStyleManager.isNoLinenumber(styleAttrs);
            keepWord = attributeStyleManager.isNoDispartWord(styleAttrs);
          }

          if ((indx & 0x40) != 0) {
            if ((indx & 0x1) == 1) {
              if (!isolatedPage)
                str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[81]).concat(", ");
            }
            else if (isolatedPage) {
              str = str.concat(Labels.NO_ISOLATED_PARA_CONTROL).concat(", ");
            }
          }
          if ((indx & 0x80) != 0) {
            if ((indx & 0x2) == 2) {
              if (!keepWithNext)
                str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[83]).concat(", ");
            }
            else if (keepWithNext) {
              str = str.concat(Labels.NOT_SAME_PAGE_WITH_NEXT).concat(", ");
            }
          }
          if ((indx & 0x100) != 0)
            if ((indx & 0x4) == 4) {
              if (!keepInPage)
                str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[82]).concat(", ");
            }
            else if (keepInPage) {
              str = str.concat(Labels.ALLOW_NEW_PAGE_IN_PARA).concat(", ");
            }
          if ((indx & 0x200) != 0) {
            if ((indx & 0x8) == 8) {
              if (!beginWithNewPage)
                str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[84]).concat(", ");
            }
            else if (beginWithNewPage) {
              str = str.concat(Labels.NO_NEW_PAGE_BEFORE_PARA).concat(", ");
            }
          }
          if ((indx & 0x400) != 0) {
            if ((indx & 0x10) == 16) {
              if (!showLineNum)
                str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[85]).concat(", ");
            }
            else if (showLineNum) {
              str = str.concat(Labels.WITH_LINE_NUMBER).concat(", ");
            }
          }
          if ((indx & 0x800) != 0)
            if ((indx & 0x20) == 32) {
              if (!keepWord)
                str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[86]).concat(", ");
            }
            else if (keepWord)
              str = str.concat(Labels.ALLOW_DISPART_WORD).concat(", ");
        }
        break;
      // The same six-pair layout, for the ATTRIBUTE_PARA_CHINESESETTING labels. When pair k is
      // set, entry k of that array prints. When it is cleared and the style has it, entry k of the
      // _NON array prints.
      case -318:
        if (indx != Integer.MIN_VALUE) {
          boolean controlStartEnd = false;
          boolean englishNewLine = false;
          boolean punctuationOverflow = false;
          boolean punctuationCompress = false;
          boolean chineseEnglishSpace = false;
          boolean chineseNumberSpace = false;
          if (bHasStyle) {
            AttributeArraySet styleAttrs = new AttributeArraySet(style);
            controlStartEnd = attributeStyleManager.isControlStartEndChar(styleAttrs);
            englishNewLine = attributeStyleManager.isAllowEnglishNewLineInWord(styleAttrs);
            punctuationOverflow = attributeStyleManager.isAllowPunctuationOverflow(styleAttrs);
            punctuationCompress = attributeStyleManager.isAllowLineStartPuncuationCompress(styleAttrs);
            chineseEnglishSpace = attributeStyleManager.isAutoFitChineseEnglishSpace(styleAttrs);
            chineseNumberSpace = attributeStyleManager.isAutoFitChineseNumberSpace(styleAttrs);
          }
          if ((indx & 0x40) != 0) {
            if ((indx & 0x1) == 1) {
              if (!controlStartEnd)
                str = str.concat(WpObjectConst.ATTRIBUTE_PARA_CHINESESETTING[0]).concat(", ");
            }
            else if (((indx & 0x1) == 0) && (controlStartEnd)) {
              str = str.concat(WpObjectConst.ATTRIBUTE_PARA_CHINESESETTING_NON[0]).concat(", ");
            }
          }
          if ((indx & 0x80) != 0) {
            if ((indx & 0x2) == 2) {
              if (!englishNewLine)
                str = str.concat(WpObjectConst.ATTRIBUTE_PARA_CHINESESETTING[1]).concat(", ");
            }
            else if (englishNewLine) {
              str = str.concat(WpObjectConst.ATTRIBUTE_PARA_CHINESESETTING_NON[1]).concat(", ");
            }
          }
          if ((indx & 0x100) != 0) {
            if ((indx & 0x4) == 4) {
              if (!punctuationOverflow)
                str = str.concat(WpObjectConst.ATTRIBUTE_PARA_CHINESESETTING[2]).concat(", ");
            }
            else if (((indx & 0x4) == 0) && (punctuationOverflow)) {
              str = str.concat(WpObjectConst.ATTRIBUTE_PARA_CHINESESETTING_NON[2]).concat(", ");
            }
          }
          if ((indx & 0x200) != 0) {
            if ((indx & 0x8) == 8) {
              if (!punctuationCompress)
                str = str.concat(WpObjectConst.ATTRIBUTE_PARA_CHINESESETTING[3]).concat(", ");
            }
            else if (punctuationCompress) {
              str = str.concat(WpObjectConst.ATTRIBUTE_PARA_CHINESESETTING_NON[3]).concat(", ");
            }
          }
          if ((indx & 0x400) != 0) {
            if ((indx & 0x10) == 16) {
              if (!chineseEnglishSpace)
                str = str.concat(WpObjectConst.ATTRIBUTE_PARA_CHINESESETTING[4]).concat(", ");
            }
            else if (((indx & 0x10) == 0) && (chineseEnglishSpace)) {
              str = str.concat(WpObjectConst.ATTRIBUTE_PARA_CHINESESETTING_NON[4]).concat(", ");
            }
          }
          if ((indx & 0x800) != 0) {
            if ((indx & 0x20) == 32) {
              if (!chineseNumberSpace)
                str = str.concat(WpObjectConst.ATTRIBUTE_PARA_CHINESESETTING[5]).concat(", ");
            }
            else if (((indx & 0x20) == 0) && (chineseNumberSpace)) {
              str = str.concat(WpObjectConst.ATTRIBUTE_PARA_CHINESESETTING_NON[5]).concat(", ");
            }
          }
        }
        break;
      // WORDALIGNMENT is indexed with the value directly.
      case -317:
        if (indx != Integer.MIN_VALUE) {
          str = str.concat(WpObjectConst.ATTRIBUTE_PARA_CHINESESETTING[6]).concat(": ")
            .concat(WpObjectConst.WORDALIGNMENT[indx]).concat(", ");
        }
        break;
      // When bit 0 is on, key 3 prints. When it is off, the "not" form prints only in mode -1 or
      // with a style. -305 does the same with key 4.
      case -306:
        if (indx != Integer.MIN_VALUE) {
          if ((indx & 0x1) == 1)
            str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[3]).concat(", ");
          else if (((indx & 0x1) == 0) && ((mode == -1) || (bHasStyle))) {
            str = str.concat(Labels.NOT_PREFIX.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[3]))
              .concat(", ");
          }
        }
        break;
      case -305:
        if (indx != Integer.MIN_VALUE) {
          if ((indx & 0x1) == 1)
            str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[4]).concat(", ");
          else if (((indx & 0x1) == 0) && ((mode == -1) || (bHasStyle))) {
            str = str.concat(Labels.NOT_PREFIX.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[4]))
              .concat(", ");
          }
        }
        break;
      case -11:
      case -302:
      case -304:
        // the font size is described only once
        if ((indx != Integer.MIN_VALUE) && 
          (!IsU1andSha)) {
          str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[2]).concat(": ");
          // Sizes are stored in thousandths, so 10500 becomes 10.5. An exact float match in
          // SIZE_VALUE prints the entry at the same index of SIZE_ARRAY; otherwise the size prints
          // with one decimal and the point unit.
          float sizeValue = indx / 1000.0F;
          boolean found = false;
          IsU1andSha = true;

          int length = WpFuncsConst.SIZE_VALUE.length;
          for (int i1 = 0; i1 < length; i1++) {
            // Example: 10500 / 1000.0F is exactly 10.5f, so a SIZE_VALUE entry of 10.5f matches. A
            // value such as 10.3, which a float cannot hold exactly, matches only an entry holding
            // the very same float.
            if (sizeValue != WpFuncsConst.SIZE_VALUE[i1]) {
              continue;
            }
            str = str.concat(WpFuncsConst.SIZE_ARRAY[i1]).concat(", ");
            found = true;
            break;
          }

          if (!found) {
            str = str.concat(UnitUtil.formatDecimal(1, sizeValue) + 
              UnitUtil.getUnitName3()).concat(", ");
          }
        }
        break;
      // -2147483647 is the automatic color and is written only in mode -1 or with a style. Any
      // other value goes through ShareObject.getColor and is written as a color name. -299 repeats
      // this under key 8.
      case -303:
        if (indx != Integer.MIN_VALUE) {
          if (indx == -2147483647)
          {
            if ((mode == -1) || (bHasStyle)) {
              str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[5]).concat(": ")
                .concat(InsertLabels.AUTO_COLOR).concat(", ");
            }
          }
          else {
            Color color = ShareObject.getColor(indx);
            str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[5]).concat(": ")
              .concat(ColorNames.getName(color)).concat(", ");
          }
        }
        break;
      // A positive value indexes NAME_UNDERLINE_TYPE. Zero or a negative value prints entry 0, in
      // mode -1 or with a style only.
      case -301:
        if (indx != Integer.MIN_VALUE)
          if (indx > 0) {
            str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[9]).concat(": ")
              .concat(WpObjectConst.NAME_UNDERLINE_TYPE[indx]).concat(", ");
          }
          else if ((mode == -1) || (bHasStyle)) {
            str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[9]).concat(": ")
              .concat(WpObjectConst.NAME_UNDERLINE_TYPE[0]).concat(", ");
          }

        break;
      case -299:
        if (indx != Integer.MIN_VALUE) {
          if (indx == -2147483647)
          {
            if ((mode == -1) || (bHasStyle)) {
              str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[8]).concat(": ")
                .concat(InsertLabels.AUTO_COLOR).concat(", ");
            }
          }
          else {
            Color color = ShareObject.getColor(indx);
            str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[8]).concat(": ")
              .concat(ColorNames.getName(color)).concat(", ");
          }
        }
        break;
      // Three states: 0 prints the "not" form of keys 10 and 11 joined by "/", 1 prints key 10 and
      // 2 prints key 11; other values print nothing. -297 repeats this for keys 12 and 13.
      case -298:
        if (indx != Integer.MIN_VALUE)
          if (indx == 0) {
            str = str.concat(Labels.NOT_PREFIX.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[10])
              .concat("/").concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[11])).concat(", ");
          }
          else if (indx == 1) {
            str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[10]).concat(", ");
          }
          else if (indx == 2) {
            str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[11]).concat(", ");
          }

        break;
      case -297:
        if (indx != Integer.MIN_VALUE)
          if (indx == 0) {
            str = str.concat(Labels.NOT_PREFIX.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[12]))
              .concat("/").concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[13]).concat(", ");
          }
          else if (indx == 1) {
            str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[12]).concat(", ");
          }
          else if (indx == 2) {
            str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[13]).concat(", ");
          }

        break;
      // Bits 0x1 and 0x2 each print a key when set, or its "not" form when clear and the style has
      // it. Keys 16 and 17 print only when the low four bits are exactly 4 or exactly 8, so 0x5
      // prints key 14 but neither key 16 nor key 17. The "not" form of 16/17 needs the style to
      // have both settings.
      case -296:
        if (indx != Integer.MIN_VALUE) {
          boolean shadow = false;
          boolean hollow = false;
          boolean emboss = false;
          boolean engrave = false;
          if (bHasStyle) {
            AttributeArraySet styleAttrs = new AttributeArraySet(style);
            shadow = 
              attributeStyleManager.isShadow(styleAttrs);
            hollow = 
              attributeStyleManager.isHollow(styleAttrs);
            emboss = 
              attributeStyleManager.isEmboss(styleAttrs);
            engrave = 
              attributeStyleManager.isEngrave(styleAttrs);
          }
          if ((indx & 0x1) == 1) {
            str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[14]).concat(", ");
          }
          else if (((indx & 0x1) == 0) && (shadow)) {
            str = str.concat(Labels.NOT_PREFIX.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[14]))
              .concat(", ");
          }

          if ((indx & 0x2) == 2) {
            str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[15]).concat(", ");
          }
          else if (((indx & 0x2) == 0) && (hollow)) {
            str = str.concat(Labels.NOT_PREFIX.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[15]))
              .concat(", ");
          }

          if ((indx & 0xF) == 4) {
            str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[16]).concat(", ");
          }
          else if ((indx & 0xF) == 8) {
            str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[17]).concat(", ");
          }
          else if (((indx & 0xF) == 0) && (emboss) && (engrave)) {
            str = str.concat(Labels.NOT_PREFIX.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[16])
              .concat("/").concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[17])).concat(", ");
          }
        }

        break;
      // 0 prints the "not" form of key 19, 1 prints key 18 and 2 prints key 19. -294 has only the
      // states 0 and 1.
      case -295:
        if (indx != Integer.MIN_VALUE)
          if (indx == 0) {
            str = str.concat(Labels.NOT_PREFIX.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[19]))
              .concat(", ");
          }
          else if (indx == 1) {
            str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[18]).concat(", ");
          }
          else if (indx == 2) {
            str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[19]).concat(", ");
          }

        break;
      case -294:
        if (indx != Integer.MIN_VALUE)
          if (indx == 0) {
            str = str.concat(Labels.NOT_PREFIX.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[20]))
              .concat(", ");
          }
          else if (indx == 1) {
            str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[20]).concat(", ");
          }

        break;
      // The sign picks the label: 0 gives NAME_FONT_SPACING[2], a positive value [0] and a
      // negative value [1]. The amount is |value| / 100, printed as a whole number when it divides
      // evenly. Example: -150 prints [1] then 1.5, and 200 prints [0] then 2.
      case -293:
        if (indx != Integer.MIN_VALUE)
          str = (indx == 0
            ? str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[22]).concat(": ")
            .concat(WpObjectConst.NAME_FONT_SPACING[2])
            : indx > 0
            ? str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[22]).concat(": ")
            .concat(WpObjectConst.NAME_FONT_SPACING[0])
            : str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[22]).concat(": ")
            .concat(WpObjectConst.NAME_FONT_SPACING[1]))
            .concat(indx / 100 == indx / 100.0F ? Integer.toString(Math.abs(indx) / 100)
            : nullIfEmpty(Float.toString(Math.abs(indx) / 100.0F)))
            .concat(UnitUtil.getUnitName3()).concat(", ");

        break;
      // Uses the same sign rule with NAME_FONT_POSITION, but the amount always goes through
      // formatDecimal with two decimals. For example, 300 passes 3.0 to it.
      case -292:
        if (indx != Integer.MIN_VALUE) {
          str = (indx == 0
            ? str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[23]).concat(": ")
            .concat(WpObjectConst.NAME_FONT_POSITION[2])
            : indx > 0
            ? str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[23]).concat(": ")
            .concat(WpObjectConst.NAME_FONT_POSITION[0])
            : str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[23]).concat(": ")
            .concat(WpObjectConst.NAME_FONT_POSITION[1]))
            .concat(UnitUtil.formatDecimal(2, Math.abs(indx) / 100.0F))
            .concat(UnitUtil.getUnitName3()).concat(", ");
        }
        break;
      // There is no ": " separator here; the key is followed directly by the number and "%", for
      // example key 21 then "100%".
      case -290:
        if (indx != Integer.MIN_VALUE) {
          str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[21]).concat(Integer.toString(indx))
            .concat("%").concat(", ");
        }

        break;
      case -289:
        if (indx != Integer.MIN_VALUE)
          if (indx == 0) {
            str = str.concat(Labels.NO_SNAP_TO_GRID).concat(", ");
          }
          else if (indx == 1) {
            str = str.concat(WpObjectConst.ATTRIBUTE_EXT_KEY_NAMES[4]).concat(", ");
          }

        break;
      // Integer division truncates toward zero, so any value from -199 to 199 prints nothing.
      // Otherwise value / 100 is formatted and compared with getSizeName's name for it. A match
      // prints the number after a space, with the unit; a mismatch prints the name. Example: 250
      // formats 2.5 with two decimals.
      case -288:
        if ((indx != Integer.MIN_VALUE) && (indx / 100 != 0) && 
          (indx / 100 != 1)) {
          String desc = UnitUtil.formatDecimal(2, 
            indx / 100.0F);
          String desc0 = UnitUtil.getSizeName(false, indx / 100.0F, 0);
          if (desc.equals(desc0)) {
            str = str.concat(Labels.SIZE_PREFIX).concat(" ").concat(desc)
              .concat(UnitUtil.getUnitName3()).concat(", ");
          }
          else {
            str = str.concat(Labels.SIZE_PREFIX).concat(desc0).concat(", ");
          }
        }
        break;
      // Unlike the other codes, Integer.MIN_VALUE is written here, as NAME_BORDER_SETTING[0].
      // -2147483647 is the automatic color, written in mode -1 or with a style only. Any other
      // value is written as a color name.
      case -287:
        if (indx == Integer.MIN_VALUE) {
          str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[220]).concat(": ")
            .concat(WpObjectConst.NAME_BORDER_SETTING[0]).concat(", ");
        }
        else if (indx == -2147483647) {
          if ((mode == -1) || (bHasStyle)) {
            str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[220]).concat(": ")
              .concat(InsertLabels.AUTO_COLOR).concat(", ");
          }
        }
        else {
          Color color = ShareObject.getColor(indx);
          str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[220]).concat(": ")
            .concat(ColorNames.getName(color)).concat(", ");
        }
        break;
      // 0 prints OPTION_OFF in mode -1 or with a style, 1 and 2 print OPTION_ON, and 3 prints
      // OPTION_OTHER.
      case -279:
        if (indx != Integer.MIN_VALUE)
          if ((indx == 0) && ((mode == -1) || (bHasStyle)))
            str = str.concat(MessageLabels.OPTION_OFF).concat(", ");
          else if ((indx == 1) || (indx == 2))
            str = str.concat(MessageLabels.OPTION_ON).concat(", ");
          else if (indx == 3) {
            str = str.concat(InsertLabels.OPTION_OTHER).concat(", ");
          }

        break;
      // Describes the bullet or number at index value, but only when the level from getBNLevel is
      // 0 or more and the bullet is not hidden. An empty label adds nothing.
      case -10:
        if (indx >= 0)
        {
          AttributeArraySet paraAttrs = new AttributeArraySet(attrs);
          byte kind = 
            attributeStyleManager.getBNLevel(paraAttrs);
          if ((kind >= 0) && 
            (!attributeStyleManager.isHideBulletNumber(paraAttrs)))
          {
            String bn_desc = 
              BulletUtils.getLabelDescription(doc, indx, kind);
            if (bn_desc.length() > 0) {
              str = str.concat(bn_desc).concat(", ");
            }
          }
        }
        break;
      // Unlike the side pieces above, this piece is built on str itself and assigned back. It
      // holds key 42, the shared shadow label, and one border row from the 268435478 table.
      case 51:
        if (indx >= 0) {
          short[] bd = 
            attributeStyleManager.getLib()
            .cellArray(268435478, indx);
          String desc = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[42]).concat(": ").concat("( ");
          if (attributeStyleManager.getBorderHasShadow(
            attributeStyleManager.getBorderSetting(
            new AttributeArraySet(
            attrs))))
          {
            desc = desc.concat(Labels.SHADOW);
          }
          if (attributeStyleManager.getBorderLineType(bd) >= 0) {
            desc = desc.concat(
              WpObjectConst.NAME_BORDER_STYLE[attributeStyleManager
              .getBorderLineType(bd)]);
          }

          str = desc.concat(", ").concat(ColorNames.getName(attributeStyleManager.getBorderColor(bd)))
            .concat(", ")
            .concat(nullIfEmpty(Float.toString(attributeStyleManager.getBorderWidth(bd))))
            .concat(UnitUtil.getUnitName3()).concat(" ), ");
        }

        break;
      // The tab list is row value of the 536870969 table. When the array names a style that has
      // tabs, the positions of the style's tabs are first removed from this list, so only the tabs
      // added on top of the style are listed.
      case 145:
        if (indx != Integer.MIN_VALUE) {
          short[] tabset = (short[])attributeStyleManager.getLib()
            .cellValue(536870969, indx);
          String tabDesc;
          if (styleId >= 0)
          {
            short[] tbs = attributeStyleManager.getTabset(new AttributeArraySet(
              style));
            if ((tbs != null) && (tbs.length != 0)) {
              int count = countAttrEntries(tbs);
              float[] nos = new float[count];
              for (int j = 0; j < count; j++) {
                nos[j] = ClipSupport.getAttributeValue(tbs, j);
              }

              tabDesc = AreaUtil.formatPositions(ClipSupport.removeAttributes(tabset, nos), doc);
            } else {
              tabDesc = AreaUtil.formatPositions(tabset, doc);
            }
          } else {
            tabDesc = AreaUtil.formatPositions(tabset, doc);
          }

          // A formatted list that equals "" adds nothing.
          String trimmed = nullIfEmpty(tabDesc);
          if (!trimmed.equals("")) {
            str = str.concat(trimmed).concat(", ");
          }
        }
        break;
      // The name is an object in the 536870972 table and is written only when that table holds an
      // object for the value. Code 107 does the same under key 1.
      case 106:
        if ((indx != Integer.MIN_VALUE) && 
          (attributeStyleManager.getObject(536870972, indx) != null)) {
          str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[0]).concat(": ")
            .concat((String)attributeStyleManager.getObject(536870972, indx))
            .concat(", ");
        }
        break;
      case 107:
        if ((indx != Integer.MIN_VALUE) && 
          (attributeStyleManager.getObject(536870972, indx) != null)) {
          str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[1]).concat(": ")
            .concat((String)attributeStyleManager.getObject(536870972, indx))
            .concat(", ");
        }
        break;
      // Shading row from the 268435479 table. Pattern index 0 prints the pattern and the
      // background (key 47). Any other index of 0 or more adds the foreground under key 48 between
      // them. A negative index prints nothing.
      case 62:
        if (indx >= 0) {
          short[] SHD = 
            attributeStyleManager.getLib()
            .cellArray(268435479, indx);
          if (attributeStyleManager.getShadingIndex(SHD) >= 0) {
            if (attributeStyleManager.getShadingIndex(SHD) == 0)
            {
              str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[49]).concat(": ")
                .concat(Strings.SHADING_PATTERNS[attributeStyleManager.getShadingIndex(SHD)])
                .concat(", ").concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[47]).concat(": ")
                .concat(ColorNames.getName(attributeStyleManager.getShadingBackground(SHD)))
                .concat(", ");
            }
            else {
              str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[49]).concat(": ")
                .concat(Strings.SHADING_PATTERNS[attributeStyleManager.getShadingIndex(SHD)])
                .concat(", ").concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[48]).concat(": ")
                .concat(ColorNames.getName(attributeStyleManager.getShadingForeground(SHD)))
                .concat(", ").concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[47]).concat(": ")
                .concat(ColorNames.getName(attributeStyleManager.getShadingBackground(SHD)))
                .concat(", ");
            }
          }

        }
        else if ((indx == Integer.MIN_VALUE) && (mode == -1))
        {
          // In mode -1, an explicit Integer.MIN_VALUE is written under key 50 with
          // NAME_BORDER_SETTING[0]. Code 154 has no such case.
          str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[50]).concat(": ")
            .concat(WpObjectConst.NAME_BORDER_SETTING[0]).concat(", ");
        }
        break;
      // Handled like 62, with keys 105, 104 and 103.
      case 154:
        if (indx >= 0) {
          short[] SHD = 
            attributeStyleManager.getLib()
            .cellArray(268435479, indx);
          if (attributeStyleManager.getShadingIndex(SHD) >= 0) {
            if (attributeStyleManager.getShadingIndex(SHD) == 0)
            {
              str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[105]).concat(": ")
                .concat(Strings.SHADING_PATTERNS[attributeStyleManager.getShadingIndex(SHD)])
                .concat(", ").concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[103]).concat(": ")
                .concat(ColorNames.getName(attributeStyleManager.getShadingBackground(SHD)))
                .concat(", ");
            }
            else {
              str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[105]).concat(": ")
                .concat(Strings.SHADING_PATTERNS[attributeStyleManager.getShadingIndex(SHD)])
                .concat(", ").concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[104]).concat(": ")
                .concat(ColorNames.getName(attributeStyleManager.getShadingForeground(SHD)))
                .concat(", ").concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[103]).concat(": ")
                .concat(ColorNames.getName(attributeStyleManager.getShadingBackground(SHD)))
                .concat(", ");
            }
          }

        }
        break;
      default:
        break;
      }
    }

    // The border summary always comes after the per-code pieces, whatever order the codes had in
    // the array.
    if (bHasBorder) {
      str = str.concat(bddesc);
    }

    // Mode 3 keeps the trailing ", " before the end label. Other modes cut it, and keep a string
    // of two characters or fewer as it is.
    if (mode == 3) {
      str = str.concat(Labels.DESCRIPTION_END);
    } else if (str.length() > 2) {
      str = str.substring(0, str.length() - 2);
    }

    // An array that is exactly one -271 triple gets DEFAULT_STYLE appended after the trimming,
    // whatever that triple's value is.
    if ((attrs.length == 3) && (attrs[0] == -271)) {
      str = str.concat(Labels.DEFAULT_STYLE);
    }
    return str;
  }



    /**
     * Makes sure the document holds every built-in style. For editor types 0, 1, 2, 3 and -1, each
     * style id is created with its preset attributes when getStyleByID returns null; otherwise
     * only its name is reset to the canonical one. Repeated calls therefore add nothing and only
     * correct names, plus the border widths of styles 0 and 31. Editor types outside that group
     * that EditOps does not handle only get a follow style stored in the aux sheet.
     */
    public static void initDefaultStyles(DocumentModel doc) {
        AttrStyleManager manager = doc.getAttributeStyleManager();

        // bSimpleDoc is true when the system sheet's id is 265537. In that case style 31 is
        // created without its below border, and the repair of style 31 is skipped.
        boolean bSimpleDoc = doc.getSysSheet().getID() == 265537;

        int defType = manager.getEditorType();

        // For every editor type, the line style data at (19, 3) of the system sheet is filled from
        // DocumentConstants.lineStyles, but only when it is empty.
        if (DocDoorsKit.getData(doc.getSysSheet(), 19, 3) == null) {
            DocDoorsKit.setData(doc, doc.getSysSheet(), 19, 3, (int[]) DocumentConstants.lineStyles);
        }

        // Called before any style is added, whatever the editor type.
        ClipSupport.fixAuxSheetData(doc);
        // One set is reused for every style. Each branch empties it with clearAttributes first, so
        // no entries carry over from the previous style.
        AttributeArraySet attrs = new AttributeArraySet();

        // Add the built-in styles for the default editor types
        if ((defType == 0) || (defType == 2) || (defType == 1)
                || (defType == 3) || (defType == -1)) {

            // Style 0 comes first; most presets below pass 0 as their based and follow style.
            if (manager.getStyleByID(0) == null) {
                clearAttributes(attrs);

                // The Asian and Latin fonts come from slots 0 and 2 of the theme's fallback chain,
                // the same slots that getDefaultAsiaFont and getDefaultLatinFont read.
                manager.setAsiaName(attrs, Theme.fontFallbackChain[0]);
                manager.setLatinName(attrs, Theme.fontFallbackChain[2]);
                // The preset: size 10.5, auto space size 1, align type 3, single line spacing,
                // isolated control off and follow style 0.
                manager.setFontSize(attrs, 10.5f);
                manager.setAutoSpaceFontSize(attrs, 1.0f);
                manager.setNoFareastLanguageMark(attrs, 1033);
                manager.setLanguageMark(attrs, 2052/*zh-cn*/);
                manager.setParaAlignType(attrs, 3);
                manager.setParaLineSpaceType(attrs, 0); //single

                manager.setIsolatedParaControl(attrs, false);
                manager.setFollowStyle(attrs, 0);

                // Added with 1 as the third argument and the id 0 last. Both branches then call
                // addStyleInUse(0).
                manager.addStyle(attrs.getAttributes(null), WpObjectConst.ALL_STYLES_NAMES_ENG[0], 1, 0);

                manager.addStyleInUse(0);
            } else {
                AttributeArraySet attrSet = null;
                // For an existing style 0, any side border wider than 6 is reset to width 0.75,
                // and the style is rewritten once at the end, only if a side changed.
                short[] attrArray = manager.getStyleByID(0);
                attrSet = new AttributeArraySet(attrArray);
                boolean changed = false;

                short[] brAttr;
                brAttr = manager.getParaBelowBorder(attrSet);
                // Example: a below border of width 12 becomes 0.75, while one of exactly 6 is
                // kept.
                if (manager.getBorderWidth(brAttr) > 6.0f) {
                    manager.setParaBelowBorder(attrSet, manager.setBorderWidth(0.75f, brAttr));
                    changed = true;
                }
                brAttr = manager.getParaAboveBorder(attrSet);
                if (manager.getBorderWidth(brAttr) > 6.0f) {
                    manager.setParaAboveBorder(attrSet, manager.setBorderWidth(0.75f, brAttr));
                    changed = true;
                }
                brAttr = manager.getParaLeftBorder(attrSet);
                if (manager.getBorderWidth(brAttr) > 6.0f) {
                    manager.setParaLeftBorder(attrSet, manager.setBorderWidth(0.75f, brAttr));
                    changed = true;
                }
                brAttr = manager.getParaRightBorder(attrSet);
                if (manager.getBorderWidth(brAttr) > 6.0f) {
                    manager.setParaRightBorder(attrSet, manager.setBorderWidth(0.75f, brAttr));
                    changed = true;
                }

                if (changed) {
                    manager.setStyleById(0, attrSet.getAttributes(doc));
                }

                // Renaming works by the style's index rather than its id, so getStyleIndexByID is
                // looked up first.
                int index = manager.getStyleIndexByID(0);

                // This compare-and-rename step repeats for every style below. A stored name that
                // differs from the canonical one is replaced through setStyleName2, so the names
                // are restored on every call.
                if (!manager.getStyleName(index).equals(WpObjectConst.ALL_STYLES_NAMES_ENG[0])) {
                    manager.setStyleName2(index, WpObjectConst.ALL_STYLES_NAMES_ENG[0]);
                }

                manager.addStyleInUse(0);
            }

            // heading 1
            //
            if (manager.getStyleByID(1) == null) {
                clearAttributes(attrs);

                manager.setBold(attrs, true);

                manager.setFontSize(attrs, 22);
                manager.setAutoSpaceFontSize(attrs, 22);

                manager.setParaLineSpaceType(attrs, 5);
                manager.setParaLineSpaceValue(attrs, 2.41f);
                manager.setParaBeforeSpace(attrs, 17f);
                manager.setParaAfterSpace(attrs, 16.5f);
                manager.setParaLevel(attrs, 1);

                manager.setInSamePageWithNextPara(attrs, true);
                manager.setNoNewPageInPara(attrs, true);

                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, 0);

                manager.addStyle(attrs.getAttributes(null), WpObjectConst.ALL_STYLES_NAMES_ENG[21], 1, 1);
            } else {
                int index = manager.getStyleIndexByID(1);

                if (!manager.getStyleName(index).equals(WpObjectConst.ALL_STYLES_NAMES_ENG[21])) {
                    manager.setStyleName2(index, WpObjectConst.ALL_STYLES_NAMES_ENG[21]);
                }
            }

            // heading 2
            //
            if (manager.getStyleByID(2) == null) {
                clearAttributes(attrs);

                // Heading 2 sets both fonts through the helpers, as headings 4, 6, 8 and 9 also
                // do; headings 1, 3, 5 and 7 leave the fonts unset. The rest of the preset: bold,
                // size 16, line type 5 at 1.73, 13 before and after, level 2.
                manager.setLatinName(attrs, getDefaultLatinFont());
                manager.setAsiaName(attrs, getDefaultAsiaFont());
                manager.setBold(attrs, true);
                manager.setFontSize(attrs, 16);

                manager.setParaLineSpaceType(attrs, 5);
                manager.setParaLineSpaceValue(attrs, 1.73f);
                manager.setParaBeforeSpace(attrs, 13f);
                manager.setParaAfterSpace(attrs, 13f);
                manager.setParaLevel(attrs, 2);
                manager.setInSamePageWithNextPara(attrs, true);
                manager.setNoNewPageInPara(attrs, true);

                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, 0);

                manager.addStyle(attrs.getAttributes(null), WpObjectConst.ALL_STYLES_NAMES_ENG[22], 1, 2);
            } else {
                int index = manager.getStyleIndexByID(2);

                if (!manager.getStyleName(index).equals(WpObjectConst.ALL_STYLES_NAMES_ENG[22])) {
                    manager.setStyleName2(index, WpObjectConst.ALL_STYLES_NAMES_ENG[22]);
                }
            }

            // heading 3
            //
            if (manager.getStyleByID(3) == null) {
                // Heading 3 matches heading 2, except that it sets no fonts and uses level 3.
                clearAttributes(attrs);

                manager.setBold(attrs, true);
                manager.setFontSize(attrs, 16f);

                manager.setParaLineSpaceType(attrs, 5);
                manager.setParaLineSpaceValue(attrs, 1.73f);
                manager.setParaBeforeSpace(attrs, 13f);
                manager.setParaAfterSpace(attrs, 13f);
                manager.setParaLevel(attrs, 3);
                manager.setInSamePageWithNextPara(attrs, true);
                manager.setNoNewPageInPara(attrs, true);

                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, 0);

                manager.addStyle(attrs.getAttributes(null), WpObjectConst.ALL_STYLES_NAMES_ENG[23], 1, 3);
            } else {
                int index = manager.getStyleIndexByID(3);

                if (!manager.getStyleName(index).equals(WpObjectConst.ALL_STYLES_NAMES_ENG[23])) {
                    manager.setStyleName2(index, WpObjectConst.ALL_STYLES_NAMES_ENG[23]);
                }
            }

            // heading 4
            //
            if (manager.getStyleByID(4) == null) {
                // Headings 4 and 5: bold, size 14, line type 5 at 1.57, 14 before and 14.5 after.
                // Only heading 4 sets fonts.
                clearAttributes(attrs);

                manager.setLatinName(attrs, getDefaultLatinFont());
                manager.setAsiaName(attrs, getDefaultAsiaFont());
                manager.setBold(attrs, true);
                manager.setFontSize(attrs, 14.0f);

                manager.setParaLineSpaceType(attrs, 5);
                manager.setParaLineSpaceValue(attrs, 1.57f);
                manager.setParaBeforeSpace(attrs, 14f);
                manager.setParaAfterSpace(attrs, 14.5f);
                manager.setParaLevel(attrs, 4);

                manager.setInSamePageWithNextPara(attrs, true);
                manager.setNoNewPageInPara(attrs, true);

                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, 0);

                manager.addStyle(attrs.getAttributes(null), WpObjectConst.ALL_STYLES_NAMES_ENG[24], 1, 4);
            } else {
                int index = manager.getStyleIndexByID(4);

                if (!manager.getStyleName(index).equals(WpObjectConst.ALL_STYLES_NAMES_ENG[24])) {
                    manager.setStyleName2(index, WpObjectConst.ALL_STYLES_NAMES_ENG[24]);
                }
            }

            // heading 5
            //
            if (manager.getStyleByID(5) == null) {
                clearAttributes(attrs);

                manager.setBold(attrs, true);
                manager.setFontSize(attrs, 14.0f);

                manager.setParaLineSpaceType(attrs, 5);
                manager.setParaLineSpaceValue(attrs, 1.57f);
                manager.setParaBeforeSpace(attrs, 14f);
                manager.setParaAfterSpace(attrs, 14.5f);
                manager.setParaLevel(attrs, 5);

                manager.setInSamePageWithNextPara(attrs, true);
                manager.setNoNewPageInPara(attrs, true);

                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, 0);

                manager.addStyle(attrs.getAttributes(null), WpObjectConst.ALL_STYLES_NAMES_ENG[25], 1, 5);
            } else {
                int index = manager.getStyleIndexByID(5);

                if (!manager.getStyleName(index).equals(WpObjectConst.ALL_STYLES_NAMES_ENG[25])) {
                    manager.setStyleName2(index, WpObjectConst.ALL_STYLES_NAMES_ENG[25]);
                }
            }

            // heading 6
            //
            if (manager.getStyleByID(6) == null) {
                // Headings 6 to 9: line type 5 at 1.33, 12 before and 3.2 after. Headings 6 to 8
                // have size 12 and heading 9 has no size. Headings 8 and 9 are not bold.
                clearAttributes(attrs);

                manager.setLatinName(attrs, getDefaultLatinFont());
                manager.setAsiaName(attrs, getDefaultAsiaFont());
                manager.setBold(attrs, true);
                manager.setFontSize(attrs, 12.0f);

                manager.setParaLineSpaceType(attrs, 5);
                manager.setParaLineSpaceValue(attrs, 1.33f);
                manager.setParaBeforeSpace(attrs, 12f);
                manager.setParaAfterSpace(attrs, 3.2f);
                manager.setParaLevel(attrs, 6);

                manager.setInSamePageWithNextPara(attrs, true);
                manager.setNoNewPageInPara(attrs, true);

                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, 0);

                manager.addStyle(attrs.getAttributes(null), WpObjectConst.ALL_STYLES_NAMES_ENG[26], 1, 6);
            } else {
                int index = manager.getStyleIndexByID(6);

                if (!manager.getStyleName(index).equals(WpObjectConst.ALL_STYLES_NAMES_ENG[26])) {
                    manager.setStyleName2(index, WpObjectConst.ALL_STYLES_NAMES_ENG[26]);
                }
            }

            // heading 7
            //
            if (manager.getStyleByID(7) == null) {
                clearAttributes(attrs);

                manager.setBold(attrs, true);
                manager.setFontSize(attrs, 12.0f);

                manager.setParaLineSpaceType(attrs, 5);
                manager.setParaLineSpaceValue(attrs, 1.33f);
                manager.setParaBeforeSpace(attrs, 12f);
                manager.setParaAfterSpace(attrs, 3.2f);
                manager.setParaLevel(attrs, 7);

                manager.setInSamePageWithNextPara(attrs, true);
                manager.setNoNewPageInPara(attrs, true);

                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, 0);

                manager.addStyle(attrs.getAttributes(null), WpObjectConst.ALL_STYLES_NAMES_ENG[27], 1, 7);
            } else {
                int index = manager.getStyleIndexByID(7);

                if (!manager.getStyleName(index).equals(WpObjectConst.ALL_STYLES_NAMES_ENG[27])) {
                    manager.setStyleName2(index, WpObjectConst.ALL_STYLES_NAMES_ENG[27]);
                }
            }

            // heading 8
            //
            if (manager.getStyleByID(8) == null) {
                clearAttributes(attrs);

                manager.setLatinName(attrs, getDefaultLatinFont());
                manager.setAsiaName(attrs, getDefaultAsiaFont());
                manager.setFontSize(attrs, 12.0f);

                manager.setParaLineSpaceType(attrs, 5);
                manager.setParaLineSpaceValue(attrs, 1.33f);
                manager.setParaBeforeSpace(attrs, 12f);
                manager.setParaAfterSpace(attrs, 3.2f);
                manager.setParaLevel(attrs, 8);

                manager.setInSamePageWithNextPara(attrs, true);
                manager.setNoNewPageInPara(attrs, true);

                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, 0);

                manager.addStyle(attrs.getAttributes(null), WpObjectConst.ALL_STYLES_NAMES_ENG[28], 1, 8);
            } else {
                int index = manager.getStyleIndexByID(8);

                if (!manager.getStyleName(index).equals(WpObjectConst.ALL_STYLES_NAMES_ENG[28])) {
                    manager.setStyleName2(index, WpObjectConst.ALL_STYLES_NAMES_ENG[28]);
                }
            }

            // heading 9
            //
            if (manager.getStyleByID(9) == null) {
                clearAttributes(attrs);

                manager.setLatinName(attrs, getDefaultLatinFont());
                manager.setAsiaName(attrs, getDefaultAsiaFont());

                manager.setParaLineSpaceType(attrs, 5);
                manager.setParaLineSpaceValue(attrs, 1.33f);
                manager.setParaBeforeSpace(attrs, 12f);
                manager.setParaAfterSpace(attrs, 3.2f);
                manager.setParaLevel(attrs, 9);

                manager.setInSamePageWithNextPara(attrs, true);
                manager.setNoNewPageInPara(attrs, true);

                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, 0);

                manager.addStyle(attrs.getAttributes(null), WpObjectConst.ALL_STYLES_NAMES_ENG[29], 1, 9);
            } else {
                int index = manager.getStyleIndexByID(9);

                if (!manager.getStyleName(index).equals(WpObjectConst.ALL_STYLES_NAMES_ENG[29])) {
                    manager.setStyleName2(index, WpObjectConst.ALL_STYLES_NAMES_ENG[29]);
                }
            }

            // Style 65 has no attributes at all, not even a based or follow style, and is added
            // with 0 as the third argument.
            if (manager.getStyleByID(65) == null) {
                clearAttributes(attrs);

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_65, 0, 65);
            } else {
                int index = manager.getStyleIndexByID(65);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_65)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_65);
                }
            }

            // Styles 10 to 27 are added with 3 as the third argument. Styles 10 and 19 carry only
            // based and follow style 0. Styles 11 to 18 indent by 21 × (id − 10), from 21 to 168,
            // and styles 20 to 27 by 21 × (id − 19). Their names come from ALL_STYLES_NAMES_ENG
            // entries 30 to 32, 44 to 49, and 34 to 42.
            if (manager.getStyleByID(10) == null) {
                clearAttributes(attrs);

                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, 0);

                manager.addStyle(attrs.getAttributes(null), WpObjectConst.ALL_STYLES_NAMES_ENG[30], 3, 10);
            } else {
                int index = manager.getStyleIndexByID(10);

                if (!manager.getStyleName(index).equals(WpObjectConst.ALL_STYLES_NAMES_ENG[30])) {
                    manager.setStyleName2(index, WpObjectConst.ALL_STYLES_NAMES_ENG[30]);
                }
            }

            if (manager.getStyleByID(11) == null) {
                clearAttributes(attrs);

                manager.setParaLeftIndent(attrs, 21);

                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, 0);

                manager.addStyle(attrs.getAttributes(null), WpObjectConst.ALL_STYLES_NAMES_ENG[31], 3, 11);
            } else {
                int index = manager.getStyleIndexByID(11);

                if (!manager.getStyleName(index).equals(WpObjectConst.ALL_STYLES_NAMES_ENG[31])) {
                    manager.setStyleName2(index, WpObjectConst.ALL_STYLES_NAMES_ENG[31]);
                }
            }

            if (manager.getStyleByID(12) == null) {
                clearAttributes(attrs);

                manager.setParaLeftIndent(attrs, 42);

                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, 0);

                manager.addStyle(attrs.getAttributes(null), WpObjectConst.ALL_STYLES_NAMES_ENG[32], 3, 12);
            } else {
                int index = manager.getStyleIndexByID(12);

                if (!manager.getStyleName(index).equals(WpObjectConst.ALL_STYLES_NAMES_ENG[32])) {
                    manager.setStyleName2(index, WpObjectConst.ALL_STYLES_NAMES_ENG[32]);
                }
            }

            if (manager.getStyleByID(13) == null) {
                clearAttributes(attrs);

                manager.setParaLeftIndent(attrs, 63);

                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, 0);

                manager.addStyle(attrs.getAttributes(null), WpObjectConst.ALL_STYLES_NAMES_ENG[44], 3, 13);
            } else {
                int index = manager.getStyleIndexByID(13);

                if (!manager.getStyleName(index).equals(WpObjectConst.ALL_STYLES_NAMES_ENG[44])) {
                    manager.setStyleName2(index, WpObjectConst.ALL_STYLES_NAMES_ENG[44]);
                }
            }

            if (manager.getStyleByID(14) == null) {
                clearAttributes(attrs);

                manager.setParaLeftIndent(attrs, 84);

                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, 0);

                manager.addStyle(attrs.getAttributes(null), WpObjectConst.ALL_STYLES_NAMES_ENG[45], 3, 14);
            } else {
                int index = manager.getStyleIndexByID(14);

                if (!manager.getStyleName(index).equals(WpObjectConst.ALL_STYLES_NAMES_ENG[45])) {
                    manager.setStyleName2(index, WpObjectConst.ALL_STYLES_NAMES_ENG[45]);
                }
            }

            if (manager.getStyleByID(15) == null) {
                clearAttributes(attrs);

                manager.setParaLeftIndent(attrs, 105);

                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, 0);

                manager.addStyle(attrs.getAttributes(null), WpObjectConst.ALL_STYLES_NAMES_ENG[46], 3, 15);
            } else {
                int index = manager.getStyleIndexByID(15);

                if (!manager.getStyleName(index).equals(WpObjectConst.ALL_STYLES_NAMES_ENG[46])) {
                    manager.setStyleName2(index, WpObjectConst.ALL_STYLES_NAMES_ENG[46]);
                }
            }

            if (manager.getStyleByID(16) == null) {
                clearAttributes(attrs);

                manager.setParaLeftIndent(attrs, 126);

                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, 0);

                manager.addStyle(attrs.getAttributes(null), WpObjectConst.ALL_STYLES_NAMES_ENG[47], 3, 16);
            } else {
                int index = manager.getStyleIndexByID(16);

                if (!manager.getStyleName(index).equals(WpObjectConst.ALL_STYLES_NAMES_ENG[47])) {
                    manager.setStyleName2(index, WpObjectConst.ALL_STYLES_NAMES_ENG[47]);
                }
            }

            if (manager.getStyleByID(17) == null) {
                clearAttributes(attrs);

                manager.setParaLeftIndent(attrs, 147);

                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, 0);

                manager.addStyle(attrs.getAttributes(null), WpObjectConst.ALL_STYLES_NAMES_ENG[48], 3, 17);
            } else {
                int index = manager.getStyleIndexByID(17);

                if (!manager.getStyleName(index).equals(WpObjectConst.ALL_STYLES_NAMES_ENG[48])) {
                    manager.setStyleName2(index, WpObjectConst.ALL_STYLES_NAMES_ENG[48]);
                }
            }

            if (manager.getStyleByID(18) == null) {
                clearAttributes(attrs);

                manager.setParaLeftIndent(attrs, 168);

                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, 0);

                manager.addStyle(attrs.getAttributes(null), WpObjectConst.ALL_STYLES_NAMES_ENG[49], 3, 18);
            } else {
                int index = manager.getStyleIndexByID(18);

                if (!manager.getStyleName(index).equals(WpObjectConst.ALL_STYLES_NAMES_ENG[49])) {
                    manager.setStyleName2(index, WpObjectConst.ALL_STYLES_NAMES_ENG[49]);
                }
            }

            if (manager.getStyleByID(19) == null) {
                clearAttributes(attrs);

                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, 0);

                manager.addStyle(attrs.getAttributes(null), WpObjectConst.ALL_STYLES_NAMES_ENG[34], 3, 19);
            } else {
                int index = manager.getStyleIndexByID(19);

                if (!manager.getStyleName(index).equals(WpObjectConst.ALL_STYLES_NAMES_ENG[34])) {
                    manager.setStyleName2(index, WpObjectConst.ALL_STYLES_NAMES_ENG[34]);
                }
            }

            if (manager.getStyleByID(20) == null) {
                clearAttributes(attrs);

                manager.setParaLeftIndent(attrs, 21);

                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, 0);

                manager.addStyle(attrs.getAttributes(null), WpObjectConst.ALL_STYLES_NAMES_ENG[35], 3, 20);
            } else {
                int index = manager.getStyleIndexByID(20);

                if (!manager.getStyleName(index).equals(WpObjectConst.ALL_STYLES_NAMES_ENG[35])) {
                    manager.setStyleName2(index, WpObjectConst.ALL_STYLES_NAMES_ENG[35]);
                }
            }

            if (manager.getStyleByID(21) == null) {
                clearAttributes(attrs);

                manager.setParaLeftIndent(attrs, 42);

                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, 0);

                manager.addStyle(attrs.getAttributes(null), WpObjectConst.ALL_STYLES_NAMES_ENG[36], 3, 21);
            } else {
                int index = manager.getStyleIndexByID(21);

                if (!manager.getStyleName(index).equals(WpObjectConst.ALL_STYLES_NAMES_ENG[36])) {
                    manager.setStyleName2(index, WpObjectConst.ALL_STYLES_NAMES_ENG[36]);
                }
            }

            if (manager.getStyleByID(22) == null) {
                clearAttributes(attrs);

                manager.setParaLeftIndent(attrs, 63);

                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, 0);

                manager.addStyle(attrs.getAttributes(null), WpObjectConst.ALL_STYLES_NAMES_ENG[37], 3, 22);
            } else {
                int index = manager.getStyleIndexByID(22);

                if (!manager.getStyleName(index).equals(WpObjectConst.ALL_STYLES_NAMES_ENG[37])) {
                    manager.setStyleName2(index, WpObjectConst.ALL_STYLES_NAMES_ENG[37]);
                }
            }

            if (manager.getStyleByID(23) == null) {
                clearAttributes(attrs);

                manager.setParaLeftIndent(attrs, 84);

                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, 0);

                manager.addStyle(attrs.getAttributes(null), WpObjectConst.ALL_STYLES_NAMES_ENG[38], 3, 23);
            } else {
                int index = manager.getStyleIndexByID(23);

                if (!manager.getStyleName(index).equals(WpObjectConst.ALL_STYLES_NAMES_ENG[38])) {
                    manager.setStyleName2(index, WpObjectConst.ALL_STYLES_NAMES_ENG[38]);
                }
            }

            if (manager.getStyleByID(24) == null) {
                clearAttributes(attrs);

                manager.setParaLeftIndent(attrs, 105);

                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, 0);

                manager.addStyle(attrs.getAttributes(null), WpObjectConst.ALL_STYLES_NAMES_ENG[39], 3, 24);
            } else {
                int index = manager.getStyleIndexByID(24);

                if (!manager.getStyleName(index).equals(WpObjectConst.ALL_STYLES_NAMES_ENG[39])) {
                    manager.setStyleName2(index, WpObjectConst.ALL_STYLES_NAMES_ENG[39]);
                }
            }

            if (manager.getStyleByID(25) == null) {
                clearAttributes(attrs);

                manager.setParaLeftIndent(attrs, 126);

                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, 0);

                manager.addStyle(attrs.getAttributes(null), WpObjectConst.ALL_STYLES_NAMES_ENG[40], 3, 25);
            } else {
                int index = manager.getStyleIndexByID(25);

                if (!manager.getStyleName(index).equals(WpObjectConst.ALL_STYLES_NAMES_ENG[40])) {
                    manager.setStyleName2(index, WpObjectConst.ALL_STYLES_NAMES_ENG[40]);
                }
            }

            if (manager.getStyleByID(26) == null) {
                clearAttributes(attrs);

                manager.setParaLeftIndent(attrs, 147);

                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, 0);

                manager.addStyle(attrs.getAttributes(null), WpObjectConst.ALL_STYLES_NAMES_ENG[41], 3, 26);
            } else {
                int index = manager.getStyleIndexByID(26);

                if (!manager.getStyleName(index).equals(WpObjectConst.ALL_STYLES_NAMES_ENG[41])) {
                    manager.setStyleName2(index, WpObjectConst.ALL_STYLES_NAMES_ENG[41]);
                }
            }

            if (manager.getStyleByID(27) == null) {
                clearAttributes(attrs);

                manager.setParaLeftIndent(attrs, 168);

                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, 0);

                manager.addStyle(attrs.getAttributes(null), WpObjectConst.ALL_STYLES_NAMES_ENG[42], 3, 27);
            } else {
                int index = manager.getStyleIndexByID(27);

                if (!manager.getStyleName(index).equals(WpObjectConst.ALL_STYLES_NAMES_ENG[42])) {
                    manager.setStyleName2(index, WpObjectConst.ALL_STYLES_NAMES_ENG[42]);
                }
            }

            // Style 28: special indent type 1 of 21. Its follow style is whatever preAddStyle
            // returns when asked just before addStyle, as with many styles below.
            if (manager.getStyleByID(28) == null) {
                clearAttributes(attrs);

                manager.setParaSpecialIndentType(attrs, 1);
                manager.setParaSpecialIndentValue(attrs, 21.0f);

                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, manager.preAddStyle());

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_28, 1, 28);
            } else {
                int index = manager.getStyleIndexByID(28);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_28)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_28);
                }
            }

            // Style 29: align type 0, size 9, grid snapping off. Style 30 below sets only align
            // type 0; style 106 later takes 30's index as its based and follow style.
            if (manager.getStyleByID(29) == null) {
                clearAttributes(attrs);

                manager.setParaAlignType(attrs, 0);
                manager.setFontSize(attrs, 9.0f);

                manager.setParaSnapToGrid(attrs, false);

                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, manager.preAddStyle());

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_29, 1, 29);
            } else {
                int index = manager.getStyleIndexByID(29);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_29)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_29);
                }
            }

            if (manager.getStyleByID(30) == null) {
                clearAttributes(attrs);

                manager.setParaAlignType(attrs, 0);
                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, manager.preAddStyle());

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_30, 1, 30);
            } else {
                int index = manager.getStyleIndexByID(30);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_30)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_30);
                }
            }

            // Style 31: size 9, grid snapping off, two tabs and align type 1. Except in the simple
            // document, it also gets a below border built with null, 0 and 0.75.
            if (manager.getStyleByID(31) == null) {
                clearAttributes(attrs);

                manager.setFontSize(attrs, 9.0f);

                manager.setParaSnapToGrid(attrs, false);

                // center tab at 207.65 and right tab at 415.35
                manager.setTabset(attrs,
                        addAttribute(ClipSupport.createAttributeArray(207.65f, 1, 0), 415.35f, 2, 0));

                if (!bSimpleDoc) {
                    // The border row is interned in the 268435478 table, and replaceRefs receives
                    // its id and the system sheet's id. The same array is then set as the below
                    // border.
                    short[] border = manager.createBorderAttribute(null, 0, 0.75f);

                    int borderID = manager.getLib().internCell(border, 268435478);
                    manager.getLib().replaceRefs(-1, -1, -1, 268435478, borderID,
                            doc.getSysSheet().getID());

                    manager.getLib().replaceRefs(-1, -1, -1, 268435478, borderID,
                            doc.getSysSheet().getID());
                    manager.setParaBelowBorder(attrs, border);
                }

                manager.setParaAlignType(attrs, 1);
                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, manager.preAddStyle());

                manager.addStyle(attrs.getAttributes(null), WpObjectConst.ALL_STYLES_NAMES_ENG[20], 1, 31);
            } else {
                // Repair of an existing style 31, skipped for the simple document. If code 48
                // holds a value of 0 or more but no below border resolves, a new border is built
                // with null, 0 and 0.75. Any side wider than 6 drops to 0.75.
                if (!bSimpleDoc) {
                    short[] attr = manager.getStyleByID(31);

                    AttributeArraySet attrSet = new AttributeArraySet(attr);
                    boolean changed = false;

                    short[] brAttr;
                    brAttr = manager.getParaBelowBorder(attrSet);
                    if ((findAttributeValue(attr, 48) >= 0)
                            && (brAttr == null)) {
                        changed = true;
                        brAttr = manager.createBorderAttribute(null, 0, 0.75f);

                        manager.setParaBelowBorder(attrSet, brAttr);
                    }
                    if (manager.getBorderWidth(brAttr) > 6.0f) {
                        brAttr = manager.setBorderWidth(0.75f, brAttr);
                        manager.setParaBelowBorder(attrSet, brAttr);
                        changed = true;
                    }

                    // Each side's border, changed or not, is interned and passed to replaceRefs.
                    // The style is rewritten at the end only if something changed.
                    int brid = manager.getLib().internCell(brAttr, 268435478);
                    manager.getLib().replaceRefs(-1, -1, -1, 268435478, brid,
                            doc.getSysSheet().getID());

                    brAttr = manager.getParaAboveBorder(attrSet);
                    if (manager.getBorderWidth(brAttr) > 6.0f) {
                        brAttr = manager.setBorderWidth(0.75f, brAttr);
                        manager.setParaAboveBorder(attrSet, brAttr);
                        changed = true;
                    }

                    brid = manager.getLib().internCell(brAttr, 268435478);
                    manager.getLib().replaceRefs(-1, -1, -1, 268435478, brid,
                            doc.getSysSheet().getID());

                    brAttr = manager.getParaLeftBorder(attrSet);
                    if (manager.getBorderWidth(brAttr) > 6.0f) {
                        brAttr = manager.setBorderWidth(0.75f, brAttr);
                        manager.setParaLeftBorder(attrSet, brAttr);
                        changed = true;
                    }

                    brid = manager.getLib().internCell(brAttr, 268435478);
                    manager.getLib().replaceRefs(-1, -1, -1, 268435478, brid,
                            doc.getSysSheet().getID());

                    brAttr = manager.getParaRightBorder(attrSet);
                    if (manager.getBorderWidth(brAttr) > 6.0f) {
                        brAttr = manager.setBorderWidth(0.75f, brAttr);
                        manager.setParaRightBorder(attrSet, brAttr);
                        changed = true;
                    }

                    brid = manager.getLib().internCell(brAttr, 268435478);
                    manager.getLib().replaceRefs(-1, -1, -1, 268435478, brid,
                            doc.getSysSheet().getID());
                    if (changed) {
                        manager.setStyleById(31,
                                attrSet.getAttributes(doc));
                    }
                }
                int index = manager.getStyleIndexByID(31);

                if (!manager.getStyleName(index).equals(WpObjectConst.ALL_STYLES_NAMES_ENG[20])) {
                    manager.setStyleName2(index, WpObjectConst.ALL_STYLES_NAMES_ENG[20]);
                }
            }

            // Style 32 is like style 31's preset without the border: size 9, align type 0, grid
            // off and the same two tabs.
            if (manager.getStyleByID(32) == null) {
                clearAttributes(attrs);

                manager.setFontSize(attrs, 9.0f);
                manager.setParaAlignType(attrs, 0);
                manager.setParaSnapToGrid(attrs, false);
                manager.setTabset(attrs,
                        addAttribute(ClipSupport.createAttributeArray(207.65f, 1, 0), 415.35f, 2, 0));

                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, manager.preAddStyle());

                manager.addStyle(attrs.getAttributes(null), WpObjectConst.ALL_STYLES_NAMES_ENG[18], 1, 32);
            } else {
                int index = manager.getStyleIndexByID(32);

                if (!manager.getStyleName(index).equals(WpObjectConst.ALL_STYLES_NAMES_ENG[18])) {
                    manager.setStyleName2(index, WpObjectConst.ALL_STYLES_NAMES_ENG[18]);
                }
            }

            // Style 33 follows style 10, looked up by index. Style 10 exists by this point because
            // it is handled earlier in this method, so this block must stay after it.
            if (manager.getStyleByID(33) == null) {
                clearAttributes(attrs);

                manager.setLatinName(attrs, getDefaultLatinFont());
                manager.setBold(attrs, true);

                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, manager.getStyleIndexByID(10));

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_33, 1, 33);
            } else {
                int index = manager.getStyleIndexByID(33);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_33)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_33);
                }
            }

            // Style 34: both fonts, bold, size 10. Style 35 below has only based and follow style
            // 0.
            if (manager.getStyleByID(34) == null) {
                clearAttributes(attrs);

                manager.setLatinName(attrs, getDefaultLatinFont());
                manager.setAsiaName(attrs, getDefaultAsiaFont());
                manager.setBold(attrs, true);
                manager.setFontSize(attrs, 10);

                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, 0);

                manager.addStyle(attrs.getAttributes(null), WpObjectConst.ALL_STYLES_NAMES_ENG[12], 1, 34);
            } else {
                int index = manager.getStyleIndexByID(34);

                if (!manager.getStyleName(index).equals(WpObjectConst.ALL_STYLES_NAMES_ENG[12])) {
                    manager.setStyleName2(index, WpObjectConst.ALL_STYLES_NAMES_ENG[12]);
                }
            }

            if (manager.getStyleByID(35) == null) {
                clearAttributes(attrs);

                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, 0);

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_35, 1, 35);
            } else {
                int index = manager.getStyleIndexByID(35);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_35)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_35);
                }
            }

            // Style 36: Latin font, size 12, left indent 18 × 8 = 144, grid off.
            if (manager.getStyleByID(36) == null) {
                clearAttributes(attrs);

                manager.setLatinName(attrs, getDefaultLatinFont());
                manager.setFontSize(attrs, 12.0f);
                manager.setParaLeftIndent(attrs, 18.0f * 8.0f);

                manager.setParaSnapToGrid(attrs, false);

                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, manager.preAddStyle());

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_36, 1, 36);
            } else {
                int index = manager.getStyleIndexByID(36);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_36)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_36);
                }
            }

            // Style 37 sets only the Latin font and turns grid snapping off.
            if (manager.getStyleByID(37) == null) {
                clearAttributes(attrs);

                manager.setLatinName(attrs, getDefaultLatinFont());

                manager.setParaSnapToGrid(attrs, false);

                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, manager.preAddStyle());

                manager.addStyle(attrs.getAttributes(null), WpObjectConst.ALL_STYLES_NAMES_ENG[17], 1, 37);
            } else {
                int index = manager.getStyleIndexByID(37);

                if (!manager.getStyleName(index).equals(WpObjectConst.ALL_STYLES_NAMES_ENG[17])) {
                    manager.setStyleName2(index, WpObjectConst.ALL_STYLES_NAMES_ENG[17]);
                }
            }

            // Styles 38 to 42 are added with 0 as the third argument and use style 10 as both
            // based and follow style. 38 and 42 set script type 1, 39 sets size 10.5, and 40 and
            // 41 set nothing else.
            if (manager.getStyleByID(38) == null) {
                clearAttributes(attrs);
                manager.setScriptType(attrs, 1);
                manager.setBasedStyle(attrs, 10);
                manager.setFollowStyle(attrs, 10);

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_38, 0, 38);
            } else {
                int index = manager.getStyleIndexByID(38);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_38)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_38);
                }
            }

            if (manager.getStyleByID(39) == null) {
                clearAttributes(attrs);
                manager.setFontSize(attrs, 10.5f);
                manager.setBasedStyle(attrs, 10);
                manager.setFollowStyle(attrs, 10);

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_39, 0, 39);
            } else {
                int index = manager.getStyleIndexByID(39);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_39)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_39);
                }
            }

            if (manager.getStyleByID(40) == null) {
                clearAttributes(attrs);
                manager.setBasedStyle(attrs, 10);
                manager.setFollowStyle(attrs, 10);

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_40, 0, 40);
            } else {
                int index = manager.getStyleIndexByID(40);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_40)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_40);
                }
            }

            if (manager.getStyleByID(41) == null) {
                clearAttributes(attrs);
                manager.setBasedStyle(attrs, 10);
                manager.setFollowStyle(attrs, 10);

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_41, 0, 41);
            } else {
                int index = manager.getStyleIndexByID(41);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_41)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_41);
                }
            }

            if (manager.getStyleByID(42) == null) {
                clearAttributes(attrs);
                manager.setScriptType(attrs, 1);
                manager.setBasedStyle(attrs, 10);
                manager.setFollowStyle(attrs, 10);

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_42, 0, 42);
            } else {
                int index = manager.getStyleIndexByID(42);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_42)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_42);
                }
            }

            // Style 43: align type 0 and grid off. Style 44 below indents by 21.
            if (manager.getStyleByID(43) == null) {
                clearAttributes(attrs);
                manager.setParaAlignType(attrs, 0);
                manager.setParaSnapToGrid(attrs, false);
                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, manager.preAddStyle());

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_43, 1, 43);
            } else {
                int index = manager.getStyleIndexByID(43);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_43)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_43);
                }
            }

            if (manager.getStyleByID(44) == null) {
                clearAttributes(attrs);
                manager.setParaLeftIndent(attrs, 21f);
                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, 0);

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_44, 1, 44);
            } else {
                int index = manager.getStyleIndexByID(44);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_44)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_44);
                }
            }

            // Style 45: a fixed Latin font with the chain's Asian font, size 12 and align type 0.
            // It turns off isolated control, start/end control, punctuation overflow, both Chinese
            // auto spacings and grid snapping, and adds nine tabs.
            if (manager.getStyleByID(45) == null) {
                clearAttributes(attrs);
                manager.setLatinName(attrs, "Courier New");
                manager.setAsiaName(attrs, Theme.fontFallbackChain[0]);
                manager.setFontSize(attrs, 12f);
                manager.setParaAlignType(attrs, 0);
                manager.setIsolatedParaControl(attrs, false);
                manager.setControlStartEndChar(attrs, false);
                manager.setAllowPunctuationOverflow(attrs, false);
                manager.setAutoFitChineseEnglishSpace(attrs, false);
                manager.setAutoFitChineseNumberSpace(attrs, false);
                manager.setParaSnapToGrid(attrs, false);
                // Each nested addAttribute appends one tab, at positions 0.5 × 48 to 4.5 × 48 (24,
                // 48, … up to 216), with 0 for both trailing arguments.
                manager.setTabset(attrs, addAttribute(
                        addAttribute(
                                addAttribute(
                                        addAttribute(
                                                addAttribute(
                                                        addAttribute(
                                                                addAttribute(
                                                                        addAttribute(
                                                                                ClipSupport.createAttributeArray(0.5f * 48, 0, 0),
                                                                                1.0f * 48, 0, 0),
                                                                        1.5f * 48, 0, 0),
                                                                2.0f * 48, 0, 0),
                                                        2.5f * 48, 0, 0),
                                                3.0f * 48, 0, 0),
                                        3.5f * 48, 0, 0),
                                4.0f * 48, 0, 0),
                        4.5f * 48, 0, 0));
                // Style 45 sets no based style, only the follow style.
                manager.setFollowStyle(attrs, manager.preAddStyle());

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_45, 1, 45);
            } else {
                int index = manager.getStyleIndexByID(45);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_45)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_45);
                }
            }

            // Style 46: Latin font, size 12, 6 before.
            if (manager.getStyleByID(46) == null) {
                clearAttributes(attrs);
                manager.setLatinName(attrs, getDefaultLatinFont());
                manager.setFontSize(attrs, 12f);
                manager.setParaBeforeSpace(attrs, 6f);
                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, 0);

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_46, 1, 46);
            } else {
                int index = manager.getStyleIndexByID(46);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_46)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_46);
                }
            }

            // Style 47: left indent 0 and special indent type 2 of 21. Styles 50 to 53 use the
            // same special indent with left indents of 21 × (id − 49), from 21 to 84.
            if (manager.getStyleByID(47) == null) {
                clearAttributes(attrs);
                manager.setParaLeftIndent(attrs, 0f);
                manager.setParaSpecialIndentType(attrs, 2);
                manager.setParaSpecialIndentValue(attrs, 21f);
                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, manager.preAddStyle());

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_47, 1, 47);
            } else {
                int index = manager.getStyleIndexByID(47);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_47)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_47);
                }
            }

            // List styles 48, 49 and 54 to 61 each get a list format made by
            // BulletUtils.createListFormat for their own id, at level 0.
            if (manager.getStyleByID(48) == null) {
                clearAttributes(attrs);
                manager.setBNIndex(attrs, BulletUtils.createListFormat(doc, 48));
                manager.setBNLevel(attrs, (byte) 0);
                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, manager.preAddStyle());

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_48, 1, 48);
            } else {
                int index = manager.getStyleIndexByID(48);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_48)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_48);
                }
            }

            if (manager.getStyleByID(49) == null) {
                clearAttributes(attrs);
                manager.setBNIndex(attrs, BulletUtils.createListFormat(doc, 49));
                manager.setBNLevel(attrs, (byte) 0);
                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, manager.preAddStyle());

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_49, 1, 49);
            } else {
                int index = manager.getStyleIndexByID(49);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_49)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_49);
                }
            }

            if (manager.getStyleByID(50) == null) {
                clearAttributes(attrs);
                manager.setParaLeftIndent(attrs, 21f);
                manager.setParaSpecialIndentType(attrs, 2);
                manager.setParaSpecialIndentValue(attrs, 21f);
                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, manager.preAddStyle());

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_50, 1, 50);
            } else {
                int index = manager.getStyleIndexByID(50);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_50)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_50);
                }
            }

            if (manager.getStyleByID(51) == null) {
                clearAttributes(attrs);
                manager.setParaLeftIndent(attrs, 42f);
                manager.setParaSpecialIndentType(attrs, 2);
                manager.setParaSpecialIndentValue(attrs, 21f);
                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, manager.preAddStyle());

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_51, 1, 51);
            } else {
                int index = manager.getStyleIndexByID(51);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_51)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_51);
                }
            }

            if (manager.getStyleByID(52) == null) {
                clearAttributes(attrs);
                manager.setParaLeftIndent(attrs, 63f);
                manager.setParaSpecialIndentType(attrs, 2);
                manager.setParaSpecialIndentValue(attrs, 21f);
                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, manager.preAddStyle());

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_52, 1, 52);
            } else {
                int index = manager.getStyleIndexByID(52);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_52)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_52);
                }
            }

            if (manager.getStyleByID(53) == null) {
                clearAttributes(attrs);
                manager.setParaLeftIndent(attrs, 84f);
                manager.setParaSpecialIndentType(attrs, 2);
                manager.setParaSpecialIndentValue(attrs, 21f);
                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, manager.preAddStyle());

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_53, 1, 53);
            } else {
                int index = manager.getStyleIndexByID(53);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_53)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_53);
                }
            }

            if (manager.getStyleByID(54) == null) {
                clearAttributes(attrs);
                manager.setBNIndex(attrs, BulletUtils.createListFormat(doc, 54));
                manager.setBNLevel(attrs, (byte) 0);
                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, manager.preAddStyle());

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_54, 1, 54);
            } else {
                int index = manager.getStyleIndexByID(54);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_54)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_54);
                }
            }

            if (manager.getStyleByID(55) == null) {
                clearAttributes(attrs);
                manager.setBNIndex(attrs, BulletUtils.createListFormat(doc, 55));
                manager.setBNLevel(attrs, (byte) 0);
                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, manager.preAddStyle());

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_55, 1, 55);
            } else {
                int index = manager.getStyleIndexByID(55);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_55)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_55);
                }
            }

            if (manager.getStyleByID(56) == null) {
                clearAttributes(attrs);
                manager.setBNIndex(attrs, BulletUtils.createListFormat(doc, 56));
                manager.setBNLevel(attrs, (byte) 0);
                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, manager.preAddStyle());

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_56, 1, 56);
            } else {
                int index = manager.getStyleIndexByID(56);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_56)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_56);
                }
            }

            if (manager.getStyleByID(57) == null) {
                clearAttributes(attrs);
                manager.setBNIndex(attrs, BulletUtils.createListFormat(doc, 57));
                manager.setBNLevel(attrs, (byte) 0);
                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, manager.preAddStyle());

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_57, 1, 57);
            } else {
                int index = manager.getStyleIndexByID(57);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_57)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_57);
                }
            }

            if (manager.getStyleByID(58) == null) {
                clearAttributes(attrs);
                manager.setBNIndex(attrs, BulletUtils.createListFormat(doc, 58));
                manager.setBNLevel(attrs, (byte) 0);
                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, manager.preAddStyle());

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_58, 1, 58);
            } else {
                int index = manager.getStyleIndexByID(58);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_58)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_58);
                }
            }

            if (manager.getStyleByID(59) == null) {
                clearAttributes(attrs);
                manager.setBNIndex(attrs, BulletUtils.createListFormat(doc, 59));
                manager.setBNLevel(attrs, (byte) 0);
                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, manager.preAddStyle());

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_59, 1, 59);
            } else {
                int index = manager.getStyleIndexByID(59);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_59)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_59);
                }
            }

            if (manager.getStyleByID(60) == null) {
                clearAttributes(attrs);
                manager.setBNIndex(attrs, BulletUtils.createListFormat(doc, 60));
                manager.setBNLevel(attrs, (byte) 0);
                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, manager.preAddStyle());

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_60, 1, 60);
            } else {
                int index = manager.getStyleIndexByID(60);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_60)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_60);
                }
            }

            if (manager.getStyleByID(61) == null) {
                clearAttributes(attrs);
                manager.setBNIndex(attrs, BulletUtils.createListFormat(doc, 61));
                manager.setBNLevel(attrs, (byte) 0);
                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, manager.preAddStyle());

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_61, 1, 61);
            } else {
                int index = manager.getStyleIndexByID(61);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_61)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_61);
                }
            }

            // Style 62: Latin font, bold, size 16, align type 1, 12 before and 3 after, level 1.
            if (manager.getStyleByID(62) == null) {
                clearAttributes(attrs);
                manager.setLatinName(attrs, getDefaultLatinFont());
                manager.setBold(attrs, true);
                manager.setFontSize(attrs, 16f);
                manager.setParaAlignType(attrs, 1);
                manager.setParaBeforeSpace(attrs, 12f);
                manager.setParaAfterSpace(attrs, 3f);
                manager.setParaLevel(attrs, 1);
                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, manager.preAddStyle());

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_62, 1, 62);
            } else {
                int index = manager.getStyleIndexByID(62);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_62)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_62);
                }
            }

            // Styles 63 and 64 share one preset: a left indent of 216.
            if (manager.getStyleByID(63) == null) {
                clearAttributes(attrs);
                manager.setParaLeftIndent(attrs, 216f);
                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, manager.preAddStyle());

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_63, 1, 63);
            } else {
                int index = manager.getStyleIndexByID(63);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_63)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_63);
                }
            }

            if (manager.getStyleByID(64) == null) {
                clearAttributes(attrs);
                manager.setParaLeftIndent(attrs, 216f);
                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, manager.preAddStyle());

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_64, 1, 64);
            } else {
                int index = manager.getStyleIndexByID(64);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_64)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_64);
                }
            }

            // Styles 66 to 72 all have 6 after. 66 has no indent, 67 and 68 indent 21, and 69 to
            // 72 indent 42, 63, 84 and 105.
            if (manager.getStyleByID(66) == null) {
                clearAttributes(attrs);
                manager.setParaAfterSpace(attrs, 6f);
                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, manager.preAddStyle());

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_66, 1, 66);
            } else {
                int index = manager.getStyleIndexByID(66);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_66)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_66);
                }
            }

            if (manager.getStyleByID(67) == null) {
                clearAttributes(attrs);
                manager.setParaLeftIndent(attrs, 21f);
                manager.setParaAfterSpace(attrs, 6f);
                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, manager.preAddStyle());

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_67, 1, 67);
            } else {
                int index = manager.getStyleIndexByID(67);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_67)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_67);
                }
            }

            if (manager.getStyleByID(68) == null) {
                clearAttributes(attrs);
                manager.setParaLeftIndent(attrs, 21f);
                manager.setParaAfterSpace(attrs, 6f);
                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, manager.preAddStyle());

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_68, 1, 68);
            } else {
                int index = manager.getStyleIndexByID(68);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_68)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_68);
                }
            }

            if (manager.getStyleByID(69) == null) {
                clearAttributes(attrs);
                manager.setParaLeftIndent(attrs, 42f);
                manager.setParaAfterSpace(attrs, 6f);
                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, manager.preAddStyle());

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_69, 1, 69);
            } else {
                int index = manager.getStyleIndexByID(69);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_69)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_69);
                }
            }

            if (manager.getStyleByID(70) == null) {
                clearAttributes(attrs);
                manager.setParaLeftIndent(attrs, 63f);
                manager.setParaAfterSpace(attrs, 6f);
                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, manager.preAddStyle());

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_70, 1, 70);
            } else {
                int index = manager.getStyleIndexByID(70);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_70)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_70);
                }
            }

            if (manager.getStyleByID(71) == null) {
                clearAttributes(attrs);
                manager.setParaLeftIndent(attrs, 84f);
                manager.setParaAfterSpace(attrs, 6f);
                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, manager.preAddStyle());

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_71, 1, 71);
            } else {
                int index = manager.getStyleIndexByID(71);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_71)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_71);
                }
            }

            if (manager.getStyleByID(72) == null) {
                clearAttributes(attrs);
                manager.setParaLeftIndent(attrs, 105f);
                manager.setParaAfterSpace(attrs, 6f);
                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, manager.preAddStyle());

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_72, 1, 72);
            } else {
                int index = manager.getStyleIndexByID(72);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_72)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_72);
                }
            }

            // Style 73: Latin font, size 12, and a left indent and a type 2 special indent of 5
            // characters each. It also gets a box of four borders and a shading built with pattern
            // 4.
            if (manager.getStyleByID(73) == null) {
                short[] shading;
                short[] border1, border2, border3, border4;
                int borderID;
                int shadID;
                clearAttributes(attrs);
                manager.setLatinName(attrs, getDefaultLatinFont());
                manager.setFontSize(attrs, 12.0f);
                manager.setParaLeftIndentByChar(attrs, 5f);
                manager.setParaSpecialIndentType(attrs, 2);
                manager.setParaSpecialIndentByChar(attrs, 5f);

                // 设置边框
                border1 = manager.createBorderAttribute(null, 0, 0.75f);
                border2 = manager.createBorderAttribute(null, 0, 0.75f);
                border3 = manager.createBorderAttribute(null, 0, 0.75f);
                border4 = manager.createBorderAttribute(null, 0, 0.75f);

                // Only the first of the four equal border arrays is interned, and replaceRefs runs
                // four times with that one id. Each array is then set on its own side.
                borderID = manager.getLib().internCell(border1, 268435478);
                manager.getLib().replaceRefs(-1, -1, -1, 268435478, borderID, doc.getSysSheet().getID());
                manager.getLib().replaceRefs(-1, -1, -1, 268435478, borderID, doc.getSysSheet().getID());
                manager.getLib().replaceRefs(-1, -1, -1, 268435478, borderID, doc.getSysSheet().getID());
                manager.getLib().replaceRefs(-1, -1, -1, 268435478, borderID, doc.getSysSheet().getID());
                manager.setParaAboveBorder(attrs, border1);
                manager.setParaBelowBorder(attrs, border2);
                manager.setParaLeftBorder(attrs, border3);
                manager.setParaRightBorder(attrs, border4);
                // 设置底纹
                shading = manager.createShadingAttribute(4, null, null);

                // The shading row is interned in the 268435479 table, the same table
                // describeAttributes reads shading rows from.
                shadID = manager.getLib().internCell(shading, 268435479);
                manager.getLib().replaceRefs(-1, -1, -1, 268435479, shadID, doc.getSysSheet().getID());

                manager.setParaShading(attrs, shading);
                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, manager.preAddStyle());
                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_73, 1, 73);
            } else {
                int index = manager.getStyleIndexByID(73);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_73)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_73);
                }
            }

            // Style 74: Latin font, bold, size 16 with auto space 14, align type 1, line type 5 at
            // 1.3, 12 before and 3 after, level 2.
            if (manager.getStyleByID(74) == null) {
                clearAttributes(attrs);
                manager.setLatinName(attrs, getDefaultLatinFont());
                manager.setFontSize(attrs, 16f);
                manager.setBold(attrs, true);
                manager.setAutoSpaceFontSize(attrs, 14f);
                manager.setParaAlignType(attrs, 1);
                manager.setParaLineSpaceType(attrs, 5);
                manager.setParaLineSpaceValue(attrs, 1.3f);
                manager.setParaBeforeSpace(attrs, 12f);
                manager.setParaAfterSpace(attrs, 3f);
                manager.setParaLevel(attrs, 2);
                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, manager.preAddStyle());

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_74, 1, 74);
            } else {
                int index = manager.getStyleIndexByID(74);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_74)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_74);
                }
            }

            // Style 75 carries only based and follow style 0. Style 76 adds a left indent of 25
            // characters.
            if (manager.getStyleByID(75) == null) {
                clearAttributes(attrs);
                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, 0);

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_75, 1, 75);
            } else {
                int index = manager.getStyleIndexByID(75);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_75)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_75);
                }
            }

            if (manager.getStyleByID(76) == null) {
                clearAttributes(attrs);
                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, 0);
                manager.setParaLeftIndentByChar(attrs, 25f);
                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_76, 1, 76);
            } else {
                int index = manager.getStyleIndexByID(76);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_76)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_76);
                }
            }

            // Styles 77 and 78 take styles 66 and 67 as their base, looked up by index; both were
            // created above. Each adds special indent type 1 of 21.
            if (manager.getStyleByID(77) == null) {
                clearAttributes(attrs);
                manager.setParaSpecialIndentType(attrs, 1);
                manager.setParaSpecialIndentValue(attrs, 21f);
                manager.setBasedStyle(attrs, manager.getStyleIndexByID(66));
                manager.setFollowStyle(attrs, manager.preAddStyle());

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_77, 1, 77);
            } else {
                int index = manager.getStyleIndexByID(77);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_77)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_77);
                }
            }

            if (manager.getStyleByID(78) == null) {
                clearAttributes(attrs);
                manager.setParaSpecialIndentType(attrs, 1);
                manager.setParaSpecialIndentValue(attrs, 21f);
                manager.setBasedStyle(attrs, manager.getStyleIndexByID(67));
                manager.setFollowStyle(attrs, manager.preAddStyle());

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_78, 1, 78);
            } else {
                int index = manager.getStyleIndexByID(78);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_78)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_78);
                }
            }

            // Style 79 sets only align type 1.
            if (manager.getStyleByID(79) == null) {
                clearAttributes(attrs);
                manager.setParaAlignType(attrs, 1);
                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, 0);

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_79, 1, 79);
            } else {
                int index = manager.getStyleIndexByID(79);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_79)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_79);
                }
            }

            // Styles 80 to 84 all have 6 after. 80 adds line type 2, 81 size 8, 82 indent 21 with
            // line type 2, 83 size 8 with indent 21, and 84 a right indent of 7 characters with a
            // left indent of 7.
            if (manager.getStyleByID(80) == null) {
                clearAttributes(attrs);
                manager.setParaLineSpaceType(attrs, 2);
                manager.setParaAfterSpace(attrs, 6f);
                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, manager.preAddStyle());

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_80, 1, 80);
            } else {
                int index = manager.getStyleIndexByID(80);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_80)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_80);
                }
            }

            if (manager.getStyleByID(81) == null) {
                clearAttributes(attrs);
                manager.setFontSize(attrs, 8f);
                manager.setParaAfterSpace(attrs, 6f);
                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, manager.preAddStyle());

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_81, 1, 81);
            } else {
                int index = manager.getStyleIndexByID(81);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_81)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_81);
                }
            }

            if (manager.getStyleByID(82) == null) {
                clearAttributes(attrs);
                manager.setParaLeftIndent(attrs, 21f);
                manager.setParaLineSpaceType(attrs, 2);
                manager.setParaAfterSpace(attrs, 6f);
                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, manager.preAddStyle());

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_82, 1, 82);
            } else {
                int index = manager.getStyleIndexByID(82);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_82)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_82);
                }
            }

            if (manager.getStyleByID(83) == null) {
                clearAttributes(attrs);
                manager.setFontSize(attrs, 8f);
                manager.setParaLeftIndent(attrs, 21f);
                manager.setParaAfterSpace(attrs, 6f);
                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, manager.preAddStyle());

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_83, 1, 83);
            } else {
                int index = manager.getStyleIndexByID(83);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_83)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_83);
                }
            }

            if (manager.getStyleByID(84) == null) {
                clearAttributes(attrs);
                manager.setParaRightIndentByChar(attrs, 7f);
                manager.setParaLeftIndent(attrs, 7f);
                manager.setParaAfterSpace(attrs, 6f);
                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, manager.preAddStyle());

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_84, 1, 84);
            } else {
                int index = manager.getStyleIndexByID(84);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_84)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_84);
                }
            }

            // Style 85: underline type 2 in blue. Style 86: the same in RGB (128, 0, 128). Both
            // use style 10 as based and follow style, like styles 38 to 42.
            if (manager.getStyleByID(85) == null) {
                clearAttributes(attrs);
                manager.setUnderlineType(attrs, 2);
                manager.setFontColor(attrs, Color.blue);
                manager.setBasedStyle(attrs, 10);
                manager.setFollowStyle(attrs, 10);

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_85, 0, 85);
            } else {
                int index = manager.getStyleIndexByID(85);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_85)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_85);
                }
            }

            if (manager.getStyleByID(86) == null) {
                clearAttributes(attrs);
                manager.setUnderlineType(attrs, 2);
                manager.setFontColor(attrs, new Color(128, 0, 128));
                manager.setBasedStyle(attrs, 10);
                manager.setFollowStyle(attrs, 10);

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_86, 0, 86);
            } else {
                int index = manager.getStyleIndexByID(86);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_86)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_86);
                }
            }

            // Style 87 is bold and style 88 italic, both on style 10.
            if (manager.getStyleByID(87) == null) {
                clearAttributes(attrs);
                manager.setBold(attrs, true);
                manager.setBasedStyle(attrs, 10);
                manager.setFollowStyle(attrs, 10);

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_87, 0, 87);
            } else {
                int index = manager.getStyleIndexByID(87);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_87)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_87);
                }
            }

            if (manager.getStyleByID(88) == null) {
                clearAttributes(attrs);
                manager.setItalic(attrs, true);
                manager.setBasedStyle(attrs, 10);
                manager.setFollowStyle(attrs, 10);

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_88, 0, 88);
            } else {
                int index = manager.getStyleIndexByID(88);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_88)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_88);
                }
            }

            if (manager.getStyleByID(89) == null) {
                clearAttributes(attrs);
                // The shading fill (background) is RGB (0, 0, 128), navy. The pattern is 0 here, where
                // style 73 passes 4.
                short[] shading = manager.createShadingAttribute(0, null, new Color(0, 0, 128));
                int shadID = manager.getLib().internCell(shading, 268435479);
                manager.getLib().replaceRefs(-1, -1, -1, 268435479, shadID, doc.getSysSheet().getID());
                manager.setParaShading(attrs, shading);
                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, manager.preAddStyle());

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_89, 1, 89);
            } else {
                int index = manager.getStyleIndexByID(89);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_89)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_89);
                }
            }

            // Style 90: the fixed Latin font with the chain's Asian font. Style 91 is empty apart
            // from its based and follow style.
            if (manager.getStyleByID(90) == null) {
                clearAttributes(attrs);
                manager.setLatinName(attrs, "Courier New");
                manager.setAsiaName(attrs, Theme.fontFallbackChain[0]);
                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, manager.preAddStyle());

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_90, 1, 90);
            } else {
                int index = manager.getStyleIndexByID(90);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_90)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_90);
                }
            }

            if (manager.getStyleByID(91) == null) {
                clearAttributes(attrs);
                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, manager.preAddStyle());

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_91, 1, 91);
            } else {
                int index = manager.getStyleIndexByID(91);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_91)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_91);
                }
            }

            // Style 94: size 12. Style 95 below has no attributes beyond style 10 as base and
            // follow.
            if (manager.getStyleByID(94) == null) {
                clearAttributes(attrs);
                manager.setFontSize(attrs, 12f);
                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, manager.preAddStyle());

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_94, 1, 94);
            } else {
                int index = manager.getStyleIndexByID(94);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_94)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_94);
                }
            }

            if (manager.getStyleByID(95) == null) {
                clearAttributes(attrs);
                manager.setBasedStyle(attrs, 10);
                manager.setFollowStyle(attrs, 10);

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_95, 0, 95);
            } else {
                int index = manager.getStyleIndexByID(95);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_95)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_95);
                }
            }

            // Style 96 is italic on style 0 and added with 1; style 97 is italic on style 10 and
            // added with 0.
            if (manager.getStyleByID(96) == null) {
                clearAttributes(attrs);
                manager.setItalic(attrs, true);
                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, manager.preAddStyle());

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_96, 1, 96);
            } else {
                int index = manager.getStyleIndexByID(96);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_96)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_96);
                }
            }

            if (manager.getStyleByID(97) == null) {
                clearAttributes(attrs);
                manager.setItalic(attrs, true);
                manager.setBasedStyle(attrs, 10);
                manager.setFollowStyle(attrs, 10);

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_97, 0, 97);
            } else {
                int index = manager.getStyleIndexByID(97);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_97)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_97);
                }
            }

            // Styles 98 to 104 alternate presets on style 10: 98, 100 and 103 use a fixed Latin
            // font at size 10, 99 and 104 are italic, and 102 uses the fixed font without a size.
            // Style 101 is the fixed font at size 10 on style 0.
            if (manager.getStyleByID(98) == null) {
                clearAttributes(attrs);
                manager.setLatinName(attrs, "Courier New");
                manager.setFontSize(attrs, 10f);
                manager.setBasedStyle(attrs, 10);
                manager.setFollowStyle(attrs, 10);

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_98, 0, 98);
            } else {
                int index = manager.getStyleIndexByID(98);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_98)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_98);
                }
            }

            if (manager.getStyleByID(99) == null) {
                clearAttributes(attrs);
                manager.setItalic(attrs, true);
                manager.setBasedStyle(attrs, 10);
                manager.setFollowStyle(attrs, 10);

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_99, 0, 99);
            } else {
                int index = manager.getStyleIndexByID(99);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_99)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_99);
                }
            }

            if (manager.getStyleByID(100) == null) {
                clearAttributes(attrs);
                manager.setLatinName(attrs, "Courier New");
                manager.setFontSize(attrs, 10f);
                manager.setBasedStyle(attrs, 10);
                manager.setFollowStyle(attrs, 10);

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_100, 0, 100);
            } else {
                int index = manager.getStyleIndexByID(100);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_100)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_100);
                }
            }

            if (manager.getStyleByID(101) == null) {
                clearAttributes(attrs);
                manager.setLatinName(attrs, "Courier New");
                manager.setFontSize(attrs, 10f);
                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, manager.preAddStyle());

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_101, 1, 101);
            } else {
                int index = manager.getStyleIndexByID(101);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_101)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_101);
                }
            }

            if (manager.getStyleByID(102) == null) {
                clearAttributes(attrs);
                manager.setLatinName(attrs, "Courier New");
                manager.setBasedStyle(attrs, 10);
                manager.setFollowStyle(attrs, 10);

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_102, 0, 102);
            } else {
                int index = manager.getStyleIndexByID(102);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_102)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_102);
                }
            }

            if (manager.getStyleByID(103) == null) {
                clearAttributes(attrs);
                manager.setLatinName(attrs, "Courier New");
                manager.setFontSize(attrs, 10f);
                manager.setBasedStyle(attrs, 10);
                manager.setFollowStyle(attrs, 10);

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_103, 0, 103);
            } else {
                int index = manager.getStyleIndexByID(103);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_103)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_103);
                }
            }

            if (manager.getStyleByID(104) == null) {
                clearAttributes(attrs);
                manager.setItalic(attrs, true);
                manager.setBasedStyle(attrs, 10);
                manager.setFollowStyle(attrs, 10);

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_104, 0, 104);
            } else {
                int index = manager.getStyleIndexByID(104);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_104)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_104);
                }
            }

            // Style 106: bold, with style 30, looked up by index, as both based and follow style.
            if (manager.getStyleByID(106) == null) {
                clearAttributes(attrs);
                manager.setBold(attrs, true);
                manager.setBasedStyle(attrs, manager.getStyleIndexByID(30));
                manager.setFollowStyle(attrs, manager.getStyleIndexByID(30));

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_106, 1, 106);
            } else {
                int index = manager.getStyleIndexByID(106);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_106)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_106);
                }
            }

            // Style 153: size 9. Style 333 below has only 6 after.
            if (manager.getStyleByID(153) == null) {
                clearAttributes(attrs);
                manager.setFontSize(attrs, 9f);
                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, 0);

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_153, 1, 153);
            } else {
                int index = manager.getStyleIndexByID(153);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_153)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_153);
                }
            }

            if (manager.getStyleByID(333) == null) {
                clearAttributes(attrs);
                manager.setParaAfterSpace(attrs, 6f);
                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, 0);

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_333, 1, 333);
            } else {
                int index = manager.getStyleIndexByID(333);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_333)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_333);
                }
            }

            // Styles 334 to 342 are added with 3 and indent 12. Sizes are 14 for 334 to 336 (335
            // also gets a fixed Latin font), 12 for 337 and 338, 10 for 339 and 340, and 8 for 341
            // and 342.
            if (manager.getStyleByID(334) == null) {
                clearAttributes(attrs);
                manager.setParaLeftIndent(attrs, 12f);
                manager.setFontSize(attrs, 14f);
                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, 0);

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_334, 3, 334);
            } else {
                int index = manager.getStyleIndexByID(334);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_334)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_334);
                }
            }

            if (manager.getStyleByID(335) == null) {
                clearAttributes(attrs);
                manager.setParaLeftIndent(attrs, 12f);
                manager.setFontSize(attrs, 14f);
                manager.setLatinName(attrs, "Arial");
                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, 0);

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_335, 3, 335);
            } else {
                int index = manager.getStyleIndexByID(335);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_335)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_335);
                }
            }

            if (manager.getStyleByID(336) == null) {
                clearAttributes(attrs);
                manager.setParaLeftIndent(attrs, 12f);
                manager.setFontSize(attrs, 14f);
                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, 0);

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_336, 3, 336);
            } else {
                int index = manager.getStyleIndexByID(336);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_336)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_336);
                }
            }

            if (manager.getStyleByID(337) == null) {
                clearAttributes(attrs);
                manager.setFontSize(attrs, 12f);
                manager.setParaLeftIndent(attrs, 12f);
                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, 0);

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_337, 3, 337);
            } else {
                int index = manager.getStyleIndexByID(337);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_337)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_337);
                }
            }

            if (manager.getStyleByID(338) == null) {
                clearAttributes(attrs);
                manager.setFontSize(attrs, 12f);
                manager.setParaLeftIndent(attrs, 12f);
                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, 0);

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_338, 3, 338);
            } else {
                int index = manager.getStyleIndexByID(338);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_338)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_338);
                }
            }

            if (manager.getStyleByID(339) == null) {
                clearAttributes(attrs);
                manager.setFontSize(attrs, 10f);
                manager.setParaLeftIndent(attrs, 12f);
                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, 0);

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_339, 3, 339);
            } else {
                int index = manager.getStyleIndexByID(339);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_339)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_339);
                }
            }

            if (manager.getStyleByID(340) == null) {
                clearAttributes(attrs);
                manager.setFontSize(attrs, 10f);
                manager.setParaLeftIndent(attrs, 12f);
                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, 0);

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_340, 3, 340);
            } else {
                int index = manager.getStyleIndexByID(340);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_340)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_340);
                }
            }

            if (manager.getStyleByID(341) == null) {
                clearAttributes(attrs);
                manager.setFontSize(attrs, 8f);
                manager.setParaLeftIndent(attrs, 12f);
                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, 0);

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_341, 3, 341);
            } else {
                int index = manager.getStyleIndexByID(341);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_341)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_341);
                }
            }

            if (manager.getStyleByID(342) == null) {
                clearAttributes(attrs);
                manager.setFontSize(attrs, 8f);
                manager.setParaLeftIndent(attrs, 12f);
                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, 0);

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_342, 3, 342);
            } else {
                int index = manager.getStyleIndexByID(342);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_342)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_342);
                }
            }

            // Like the data at (19, 3), the fixed five-value list at (19, 4) is written only when
            // that slot is empty.
            if (DocDoorsKit.getData(doc.getSysSheet(), 19, 4) == null) {
                DocDoorsKit.setData(doc, doc.getSysSheet(), 19, 4, new int[]{10, 0, 1, 2, 3});
            }
        } else if (!EditOps.isEditorTypeHandled(defType)) {
            // Other editor types only keep the follow style in the aux sheet
            manager.setFollowStyle(attrs, 0);
            // For the other editor types, the aux sheet gets one name, "1" followed by
            // ALL_STYLES_NAMES_ENG[1], at (50, 0), and the attributes at (50, 2).
            String[] names = {Integer.toString(1).concat(WpObjectConst.ALL_STYLES_NAMES_ENG[1])};
            DocDoorsKit.setData(doc, doc.getAuxSheet(), 50, 0, names);
            // attrs here is the set made at the start of the method, to which only the follow
            // style has been applied.
            DocDoorsKit.setData(doc, doc.getAuxSheet(), 50, 2, attrs.getAttributes(null));
        }
    }

    /**
     * Whether the attribute array (code, high, low triples) holds the code.
     */
    public static boolean containsAttribute(short[] attrs, int code) {
        // describeAttributes uses this to test whether the style sets each border side.
        return ClipSupport.containsAttribute(attrs, code);
    }

    /**
     * The code of entry index of an attribute array (its triples counted from 0).
     */
    public static int getKeyAt(short[] attrs, int index) {
        // There is no bounds check. Index k reads attrs[3k], so index 2 reads attrs[6], and an
        // index past the end of the array throws ArrayIndexOutOfBoundsException.
        return attrs[index * 3];
    }

    /**
     * Sets the value of entry index of an attribute array, in place.
     */
    public static void setValueAt(short[] attrs, int index, int value) {
        // Index 2 writes at slot 7, the short right after the code at attrs[6].
        ClipSupport.putValue(attrs, index * 3 + 1, value);
    }

    /**
     * The attribute array with the entries of more put over those of attrs (ClipSupport.
     * applyAttributes; attrs itself is left unchanged).
     */
    public static short[] merge(short[] attrs, short[] more) {
        // A null attrs returns more itself, the same array object, not a merged copy.
        return attrs == null ? more : ClipSupport.applyAttributes(attrs, more);
    }

    /** Puts the attributes of more over those of attrs, in attrs. */
    public static void merge(AttributeArraySet attrs, AttributeArraySet more) {
        // The merged array replaces the contents of attrs; more is only read.
        attrs.setAttributes(merge(attrs.getAttributes(null), more.getAttributes(null)));
    }

    /**
     * Writes value into the attribute array at slot (the high half there, the low half after it),
     * in place: slot is the array index right after an entry's code.
     */
    public static void setIntAt(short[] attrs, int slot, int value) {
        // Unlike setValueAt, slot is a raw array index: for entry 2, pass 7.
        ClipSupport.putValue(attrs, slot, value);
    }

    /**
     * Whether the attribute set, resolved in doc, holds the code.
     */
    public static boolean containsAttribute(TextAttributes attrs, int code, DocumentModel doc) {
        return ClipSupport.hasAttributeValue(attrs, code, doc);
    }

    /**
     * Whether the two attribute arrays are equal entry by entry (both null counts as equal).
     */
    public static boolean sameAttributes(short[] attrs1, short[] attrs2) {
        return ClipSupport.arraysEqual(attrs1, attrs2);
    }

    /**
     * Whether the two attribute sets are based on the same style.
     */
    public static boolean hasSameStyle(DocumentModel doc, TextAttributes attrs1, TextAttributes attrs2) {
        return ClipSupport.haveSameBasedStyle(doc, attrs1, attrs2);
    }

    /**
     * The attributes whose values differ between the two arrays, valued as in defaultAttrs
     * (ClipSupport.diffAttributes).
     */
    public static short[] diffAttributes(short[] attrs1, short[] attrs2, short[] defaultAttrs, DocumentModel doc) {
        return ClipSupport.diffAttributes(attrs1, attrs2, defaultAttrs, doc);
    }

    /**
     * The value of the code in the attribute array, Integer.MIN_VALUE when it is not there (the
     * callers test for that value or for a negative one).
     */
    public static int findAttributeValue(short[] attrs, int code) {
        // describeAttributes reads codes -307, 47, -322 and -487 through this method, and
        // getElementStyle reads 16362.
        return ClipSupport.findAttributeValue(attrs, code);
    }

    /**
     * The attribute array with the code set to value.
     */
    public static short[] putAttribute(short[] attrs, int code, int value) {
        // Passes false as the last argument of CellOps.setIntEntryNoFlags. The caller must keep
        // the returned array, as removeAttributeRange does.
        return CellOps.setIntEntryNoFlags(attrs, code, value, false);
    }

    /**
     * The attribute array without the code.
     */
    public static short[] removeAttribute(short[] attrs, int code) {
        // Returns the array from CellOps.removeEntry, and callers should keep that returned array.
        return CellOps.removeEntry(attrs, code);
    }
}
