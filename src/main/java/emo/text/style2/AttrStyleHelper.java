package emo.text.style2;

import emo.unit.UnitUtil;
import emo.wp.model.AttrStyleManager;

// Shared style managers and static helpers that compute spacing, map attribute ids to kinds,
// look up default attribute values and merge flag bits.
public class AttrStyleHelper {
	/**
	 * Created once when the class loads and shared by every caller of this class. The second
	 * argument is -1 here and 19 for altStyleManager.
	 */
	private static AttrStyleManager styleManager = new AttrStyleManager(null, -1);
	private static AttrStyleManager altStyleManager = new AttrStyleManager(null, 19);
	
	/**
	 * Width of one column when columnNum columns share the rectangle after both margins, the gaps
	 * and, unless firstColIndex is 1, a further scale amount are removed. Only colSpace[0] is
	 * read, so every gap is taken to be that width, and colSpace must have at least one element.
	 * Example: rectWidth 600, leftM 50, rightM 50, firstColIndex 1, colSpace[0] 20 and columnNum 3
	 * give (600 - 100 - 40) / 3 = 153.33. With any other firstColIndex and scale 10, the result is
	 * 450 / 3 = 150. A columnNum of 0 divides a float by zero and yields Infinity or NaN instead
	 * of throwing. Wide gaps or margins can make the result negative.
	 */
	public static float computeAverageSpacing(int columnNum, float rectWidth, float leftM, float rightM, float scale, int firstColIndex, float[] colSpace){
		float spacing = (rectWidth - leftM - rightM - (firstColIndex == 1 ? 0 : scale) - colSpace[0] * (columnNum - 1)) / columnNum;
		return spacing;
	}
	
	/**
	 * 获得样式种类
	 */
	public static int getStyleKind(int id){
		// The initial 3 is returned only for the four ids in the empty case group below. Any id
		// not listed gets 8, so 3 is not a fallback.
		int kind = 3;
		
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
		// Returns the default value of attribute index for object kind. Kinds are grouped into
		// branches, and any kind not named falls into the last else. Within a branch, listed ids
		// that only break return 0. Ids not listed at all return Integer.MIN_VALUE, so callers can
		// tell "no default for this kind" from a real 0. The same id can differ between branches:
		// -404 and -403 give 0 from kind 13 onward but Integer.MIN_VALUE in the first two
		// branches, and -58 has a default only for kinds 6, 15 to 18, 14, 10, 11, 8 and 9.
		int temp = 0;
		if (kind == 0 || kind == 2 || kind == 1 || kind == 3 || kind == 23 || kind == 25) {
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
				temp = 1;
				break;
			case -462:
			case -275:
				temp = 100;
				break;
			case -406:
				temp = 2100;
				break;
			case -405:
			case -36:
				temp = 1;
				break;
			case -401:
			case -45:
			case -44:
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
				temp = 3;
				break;
			case -372:
				temp = 1;
				break;
			case -359:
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
				temp = 53;
				break;
			case -317:
				temp = 4;
				break;
			case -304:
				temp = 10000;
				break;
			case -303:
			case -299:
			case -229:
			case -212:
			case -204:
				// Integer.MIN_VALUE + 1, one above the not-found result, so it is returned as a
				// real default. Every branch uses it for these same five ids.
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
				temp = 1033;
				break;
			case -46:
				temp = 7200;
				break;
			case -41:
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
				temp = 1430;
				break;
			default:
				temp = Integer.MIN_VALUE;
				break;
			}
		} else if (kind == 7|| kind == 24) {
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
				// Computed from UnitUtil.pixelScale on every call and truncated by the int cast.
				// For example, a pixelScale of 2.0 gives 50, and 3.0 gives 33. The result changes
				// if pixelScale changes between calls.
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
				temp = (int) (200.0F / UnitUtil.pixelScale);
				break;
			case -44:
				temp = (int) (300.0F / UnitUtil.pixelScale);
				break;
			case -31:
				temp = 9;
				break;
			case -30:
				// Kinds 7 and 24 return Integer.MAX_VALUE for -30 and -29, while the first branch
				// and kind 13 return fixed values for them.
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
		} else if (kind == 19) {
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
				// Always true inside this branch, so kind 13 gets 3 here.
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
				// Always 53 in this branch, since kind is 13.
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
				// Never true inside the kind 12 branch. temp stays 0, so -396 and -372 return 0
				// for kind 12 rather than the 3 and 1 kind 13 gets.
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
				// Always 1 in this branch, since kind is 12 and not 13.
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
				// Only this branch splits -406 by kind: 2700 for kind 11, 7200 for kinds 8 and 9.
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
			// Reached for every kind not named above, including negative and unknown kinds, so no
			// kind ever gets the not-found value for all ids.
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
	 * Copies selected bits from src into dest. Bits 0 to valueCount-1 hold values, and bit
	 * i+valueCount marks that value bit i is given in src. A value bit is copied only when its
	 * marker is on in src, and that marker is then set in dest too. Values whose marker is off in
	 * src keep whatever dest had. Example with valueCount 2: dest 0b0011 and src 0b0100 give
	 * 0b0110. Bit 0's marker (bit 2) is on and src bit 0 is 0, so bit 0 is cleared and bit 2 set.
	 * Bit 1's marker (bit 3) is off, so dest bit 1 stays 1.
	 */
	public static int mergeFlags(int dest, int src, int valueCount) {
		for (int i = 0; i < valueCount; i++) {
			// 位标志
			int dFlag = (int) (1 << (i + valueCount));
			if ((src & dFlag) == dFlag) {
				int dVal = 1 << i;
				int sVal = src & dVal;
				if (sVal == dVal) {
					dest = dest | dVal;
				} else {
					// Clears value bit i when src gives it as 0.
					dest = (int) (dest & (Integer.MAX_VALUE - dVal));
				}
				// The marker is set whether the value was set or cleared, so dest records that a
				// value was given, including a given 0.
				dest = dest | dFlag;
			}
		}
		return dest;
	}
	
}
