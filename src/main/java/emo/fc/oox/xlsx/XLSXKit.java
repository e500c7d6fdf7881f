/*
 * Static helpers that turn a cached cell's XML element into a Java value: getCellValue reads the
 * text of the "v" child and chooses a type from the t attribute, handing error cells to
 * getErrorFormula, which maps the error text to a FormulaCommonError.
 */
package emo.fc.oox.xlsx;

import emo.fc.attr.NumberParser;
import emo.ss.model.data.FormulaCommonError;

import org.dom4j.Element;

/**
 * XLSX工具方法集合
 *
 */
public class XLSXKit {
	
	/**
	 * A null t parses a number, "str" keeps the text, "b" gives false for 0 and true otherwise,
	 * and "e" gives an error object; other types, a missing "v" child or any parse failure give
	 * null.
	 */
	public static Object getCellValue(Element iElement, String t) {
		Object value = null;
		try {
			String v = null; // 单元格数据
			Element elem = iElement.element("v");
			if (null != elem) {
				v = elem.getText();
				if (null == t) {
					double d = Double.parseDouble(v);
					// Both branches are double, so the value is always a boxed Double; for example
					// "3" becomes 3.0.
					value = (long) d == d ? (double) (long) d : d;
				} else if ("str".equalsIgnoreCase(t)) {
					value = v;
				} else if ("b".equalsIgnoreCase(t)) {
					int r = NumberParser.parseInt(v);
					if( r==0){
						value =  false ;
					}else{
						value =  true ;
					}
				} else if ("e".equalsIgnoreCase(t)) {
					value =  getErrorFormula(v) ;
				}
			}
		} catch (Exception e) {
		}

		return value;
	}
	

	/**
	 * 从xml文件获得的错误字符串来构造错误公式
	 * @param errorStr xml中的错误字符串
	 * @return 对应的错误公式
	 */
	public static FormulaCommonError getErrorFormula(String errorStr){
		FormulaCommonError ferr = null;
		if(errorStr.indexOf("NULL")!=-1){
			ferr =  FormulaCommonError.getError("*NULL!");
		}else if(errorStr.indexOf("DIV")!=-1){
			ferr =  FormulaCommonError.getError("*DIV/0!");
		}else if(errorStr.indexOf("VALUE")!=-1){
			ferr =  FormulaCommonError.getError("*VALUE!");
		}else if(errorStr.indexOf("REF")!=-1){
			ferr =  FormulaCommonError.getError("*REF!");
		}else if(errorStr.indexOf("NAME")!=-1){
			ferr =  FormulaCommonError.getError("*NAME?");
		}else if(errorStr.indexOf("NUM")!=-1){
			ferr =  FormulaCommonError.getError("*NUM!");
		}else if(errorStr.indexOf("N/A")!=-1){
			ferr = FormulaCommonError.getError("*N/A");
		}else{
			ferr =  FormulaCommonError.getError("*NULL!");
		}
		return ferr;
	}
}
