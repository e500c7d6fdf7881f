/*
 * Collects connector rules from a VML document and then attaches each elbow connector to the
 * shapes it links. loadRules must run first: it turns each R child of the RULES element into five
 * strings (connector id, start shape id and point, end shape id and point). applyRules later maps
 * those ids to cached shape objects. It then either records the link in SheetObjectUtil.groupLinks
 * or sets the connector's handles, and it discards the loaded rules afterwards, even on error, so
 * each load serves one apply.
 */
package emo.fc.vml;

import emo.shape.BaseShape;
import emo.shape.ElbowConnector;
import emo.draw.shape.ShapeObject;
import emo.fc.attr.NumberParser;
import emo.fc.drawing.ObjectCache;
import emo.fc.drawing.SheetObjectUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.dom4j.Element;
import org.dom4j.Node;

/**
 * vml图形连接对象中连接的识别规则 
 *
 */
public class RuleTable {

	/**
	 * rules表数据，即已加载到此的数据
	 * 格式：
	 * [0]连接线形状的id
	 * [1]起点连接的形状的id
	 * [2]起点连接的位置
	 * [3]终点连接的形状的id
	 * [4]终点连接的位置
	 */
	private ArrayList<String[]> rules;

	/**
	 * 规则表单实例，全局模块中，只有一个
	 */
	private static RuleTable rt;

	private RuleTable() {
	}

	public static RuleTable getInstance() {
		// Created on first request. reset drops the instance, so the next request starts with no
		// rules.
		if (rt == null)
			rt = new RuleTable();
		return rt;
	}
	
	public static void reset() {
		rt = null;
	}

	/**
	 * 应用rules表规则
	 */
	public void applyRules(int strategyMode) {

		// Any exception silently ends the remaining rules, and the finally block still clears
		// them.
		try {
			
			if (rules == null)
				return;
			
			int size = rules.size();
			if (size < 1)
				return;

			ShapeObject so, so1, so2;
			BaseShape csh;
			ElbowConnector elb;
			String[] strs;
			int ruleObjId, startId, endId, startPt, endPt;

			for (int j = 0; j < size; j++) {
				
				strs = rules.get(j);

				if (!ParseUtil.isNotEmpty(strs[0])) continue;
				// A rule whose connector id does not parse to an index is skipped. A missing start
				// or end side becomes -1 for both its shape and its point.
				if ((ruleObjId = VmlShapeParser.parseIndexAfterPrefix(strs[0],null)) == -1)
					continue;
				if (ParseUtil.isNotEmpty(strs[1])) {
					startId = VmlShapeParser.parseIndexAfterPrefix(strs[1],null); // 1
					startPt = NumberParser.parseInteger(strs[2]);
				} else {
					startId = -1;
					startPt = -1;
				}
				if (ParseUtil.isNotEmpty(strs[3])) {
					endId = VmlShapeParser.parseIndexAfterPrefix(strs[3],null); // 3
					endPt = NumberParser.parseInteger(strs[4]);
				} else {
					endId = -1;
					endPt = -1;
				}

				ObjectCache cache = ObjectCache.getInstance();
				so = cache.getObject(ruleObjId);
				if (so == null)
					continue;
				csh = so.getShape();

				int shapeType = csh.getShapeType();
				// Only shape types 32 to 40 go on, and only those reach the ElbowConnector cast
				// below.
				if (shapeType < 32 || shapeType > 40) 
					continue; // 非elbowconnector

				so1 = cache.getObject(startId);
				so2 = cache.getObject(endId);

				// Without a cell target, and in strategy mode 1 or 24, the link is stored under
				// the connector's kind as start kind, end kind, start point and end point, with -1
				// for a shape not found in the cache. Otherwise the handles and point indexes are
				// set on the connector directly.
				if (so.getCellTargetShape() == null && (strategyMode == 1 || strategyMode == 24))
				{
					if(SheetObjectUtil.groupLinks==null) {
						SheetObjectUtil.groupLinks = new HashMap<Integer, int[]>();
					}
					
					SheetObjectUtil.groupLinks.put(so.getKind(), new int[] {
							so1 == null ? -1 : so1.getKind(),
							so2 == null ? -1 : so2.getKind(), startPt,
							endPt });
				}
				else {
					elb = (ElbowConnector) csh;
					elb.setStartHandle(so, so1, false);
					elb.setEndHandle(so, so2, false);
					
					elb.setStartPointIndex(startPt);
					elb.setEndPointIndex(endPt);
				}
			}

		} catch (Exception e) {

		} finally {
			if (rules != null) {
				rules.clear();
				rules = null;
			}
		}
	}

	/**
	 * 把vml文档中的rules装载到rules表单中
	 * 
	 * @param root 根节点
	 */
	public void loadRules(Node root) {

		Node tem = ParseUtil.selectChild(root, "RULES");
		if (tem == null)
			return;

		if (tem.getNodeType() != Node.ELEMENT_NODE)
			return;

		Element elem = null;
		List<?> list = ((Element) tem).content();
		if (list == null)
			return;

		int size = list.size();
		rules = new ArrayList<String[]>(size);
		List<?> list1 = null;
		int size1 = 0;

		Node item = null;
		for (int i = 0; i < size; i++) {
			item = (Node) list.get(i);
			// Only children named R, in any case, become rules.
			if (item == null || !("R".equalsIgnoreCase(item.getName())))
				continue;

			String[] strs = new String[5];
			strs[0] = ParseUtil.attributeValue(((Element) item), "idref", true);

			if (item.getNodeType() != Node.ELEMENT_NODE)
				continue;
			
			list1 = ((Element) item).content();
			if (list1 == null)
				continue;

			size1 = list1.size();

			for (int j = 0; j < size1; j++) {
				tem = (Node) list1.get(j);
				if (tem == null)
					continue;

				// Of an R element's children, only PROXY elements count. One with a start
				// attribute fills the start slots, and otherwise one with an end attribute fills
				// the end slots. A later proxy overwrites an earlier one for the same side.
				if (!("PROXY".equalsIgnoreCase(tem.getName())))
					continue;

				elem = (Element) tem;

				String start = ParseUtil.attributeValue(elem, "start", true);
				String end = ParseUtil.attributeValue(elem, "end", true);
				String sortidref = ParseUtil.attributeValue(elem, "idref", true);
				String loc = ParseUtil.attributeValue(elem, "connectloc", true);

				if (start != null) {
					strs[1] = sortidref;
					strs[2] = loc;
				} else if (end != null) {
					strs[3] = sortidref;
					strs[4] = loc;
				}
			}

			// A rule is kept even when no proxy was found, leaving its start and end slots null.
			rules.add(strs);

		}
	}
}
