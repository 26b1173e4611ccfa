/*
 * Base of all the analysis' values, with the factory that wraps a Jimple constant in the matching
 * value.
 */
package zendelio.entity.value;

import zendelio.entity.value.numeric.BasicNumericConstant;
import zendelio.entity.value.reflect.BasicClassConstant;
import zendelio.entity.value.string.BasicStringConstant;

import soot.jimple.ClassConstant;
import soot.jimple.Constant;
import soot.jimple.NullConstant;
import soot.jimple.NumericConstant;
import soot.jimple.StringConstant;

public abstract class AbstractValue implements IBasicValue {

	/**
	 * Wraps a null, string, class or numeric constant; any other constant has no value.
	 */
	public static AbstractValue getBasicConstant(Constant constant) {
		if(constant instanceof NullConstant) {
			return new BasicNullConstant();
		}
		if(constant instanceof StringConstant) {
			return new BasicStringConstant((StringConstant) constant);
		}
		if(constant instanceof ClassConstant) {
			return new BasicClassConstant((ClassConstant) constant);
		}
		if(constant instanceof NumericConstant) {
			// Example: IntConstant 3 is a NumericConstant and becomes a BasicNumericConstant
			// holding it.
			return new BasicNumericConstant((NumericConstant) constant);
		}
		// A local assigned such a constant shows as "no value" when a path is printed.
		return null;
	}
}
