/*
 * Wraps a Soot string constant. Equality and hash follow the wrapped literal, so two wrappers of
 * the same text are equal and can share a map key.
 */
package zendelio.entity.value.string;

import zendelio.entity.value.AbstractValue;

import soot.jimple.StringConstant;

public class BasicStringConstant extends AbstractValue {
	private StringConstant constantObject;

	public BasicStringConstant(StringConstant constantObject) {
		this.constantObject = constantObject;
	}

	public StringConstant getConstantObject() {
		return constantObject;
	}

	// equal literals are one interned object
	@Override
	public boolean equals(Object obj) {
		return obj instanceof BasicStringConstant && constantObject.equals(((BasicStringConstant) obj).constantObject);
	}

	@Override
	public int hashCode() {
		return constantObject.hashCode();
	}

	@Override
	public String toString() {
		return constantObject.toString();
	}
}
