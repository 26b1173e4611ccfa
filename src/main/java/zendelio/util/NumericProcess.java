/*
 * Folds a cast of a known numeric constant into a new constant. The Number conversion methods give
 * Java's narrowing and widening results.
 */
package zendelio.util;

import zendelio.entity.value.numeric.BasicNumericConstant;
import zendelio.exception.analysis.AndrolicClassCastException;

import soot.ByteType;
import soot.CharType;
import soot.DoubleType;
import soot.FloatType;
import soot.IntType;
import soot.LongType;
import soot.ShortType;
import soot.Type;
import soot.jimple.DoubleConstant;
import soot.jimple.FloatConstant;
import soot.jimple.IntConstant;
import soot.jimple.LongConstant;
import soot.jimple.NumericConstant;

public class NumericProcess {

	/**
	 * The constant cast to a numeric type as Java casts it; byte, short and char stay ints.
	 */
	public static BasicNumericConstant calculateCastExpr(Type castType, NumericConstant constant) throws AndrolicClassCastException {
		Number value = constant.getNumericValue();
		if(castType instanceof IntType) {
			return new BasicNumericConstant(IntConstant.v(value.intValue()));
		}
		if(castType instanceof LongType) {
			return new BasicNumericConstant(LongConstant.v(value.longValue()));
		}
		if(castType instanceof FloatType) {
			return new BasicNumericConstant(FloatConstant.v(value.floatValue()));
		}
		if(castType instanceof DoubleType) {
			return new BasicNumericConstant(DoubleConstant.v(value.doubleValue()));
		}
		if(castType instanceof ByteType) {
			// byteValue keeps the low 8 bits with their sign, so 300 becomes 44 and 200 becomes
			// -56, stored as an int constant.
			return new BasicNumericConstant(IntConstant.v(value.byteValue()));
		}
		if(castType instanceof ShortType) {
			return new BasicNumericConstant(IntConstant.v(value.shortValue()));
		}
		if(castType instanceof CharType) {
			// The char cast keeps the low 16 bits without sign, so -1 becomes 65535.
			return new BasicNumericConstant(IntConstant.v((char) value.intValue()));
		}
		// Any other target type, for example boolean or a reference type, is rejected with the
		// cast exception.
		throw new AndrolicClassCastException("cannot cast " + constant + " to " + castType);
	}
}
