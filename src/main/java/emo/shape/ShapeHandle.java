/*
 * Holds a main and an alternate formula, each with its computed position. compute evaluates both
 * formulas against a BaseShape, and swap exchanges the two pairs together so each formula stays
 * with its own value.
 */
package emo.shape;

public class ShapeHandle implements Cloneable{
	
	String formula;
	String altFormula;
	double position;
	double altPosition;
	
	int resolveIndex(boolean main){
		
		String s = main ? formula : altFormula;
		// The formula must be non-empty, since charAt(0) throws on an empty string; only a
		// '#'-prefixed reference yields an index, and anything else gives -1.
		if( s.charAt(0) == '#' ){			
			return FormulaEvaluator.parseType(s, 1, -1);
		}
		return -1;
	}
	void swap(){
		String t = altFormula;
		altFormula = formula;
		formula = t;
		double v = position;
		position = altPosition;
		altPosition = v;		
	}
	void compute(BaseShape shape){
		position = FormulaEvaluator.evaluate(shape,formula,true);
		altPosition = FormulaEvaluator.evaluate(shape, altFormula, false);        	
	}
	
	public String getFormula(){
		return formula;
	}
	public String getAltFormula(){
		return altFormula;
	}
	
	@Override
	public Object clone(){
		// super.clone copies the fields, so the copy shares the formula strings.
		ShapeHandle obj = null;		
		try{
			obj = (ShapeHandle)super.clone();
		} catch (CloneNotSupportedException e) {}
		return obj;
	}



}
