/*
 * Wraps a Soot numeric constant. Because equality and hash follow the wrapped constant, two
 * wrappers of one number are one key in an array's element map.
 */
package zendelio.entity.value.numeric;

import soot.jimple.NumericConstant;

public class BasicNumericConstant extends AbstractNumericValue {
	private NumericConstant numericValue;

	public BasicNumericConstant(NumericConstant numericValue) {
		this.numericValue = numericValue;
	}

	public NumericConstant getNumericValue() {
		return numericValue;
	}

	/**
	 * Widens to double: IntConstant 3 gives 3.0.
	 */
	public double getConstantValue() {
		return numericValue.getNumericValue().doubleValue();
	}

	// equal constants are one value: array indices are map keys
	@Override
	public boolean equals(Object obj) {
		return obj instanceof BasicNumericConstant && numericValue.equals(((BasicNumericConstant) obj).numericValue);
	}

	@Override
	public int hashCode() {
		return numericValue.hashCode();
	}

	@Override
	public String toString() {
		return numericValue.toString();
	}
}
