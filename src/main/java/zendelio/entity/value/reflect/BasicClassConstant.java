/*
 * Wraps a Soot class constant. Equality and hash follow the wrapped constant, so two wrappers of
 * one class literal are equal and hash alike.
 */
package zendelio.entity.value.reflect;

import zendelio.entity.value.AbstractValue;

import soot.jimple.ClassConstant;

public class BasicClassConstant extends AbstractValue {
	private ClassConstant classConstant;

	public BasicClassConstant(ClassConstant classConstant) {
		this.classConstant = classConstant;
	}

	public ClassConstant getClassConstant() {
		return classConstant;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof BasicClassConstant && classConstant.equals(((BasicClassConstant) obj).classConstant);
	}

	@Override
	public int hashCode() {
		return classConstant.hashCode();
	}

	@Override
	public String toString() {
		return classConstant.toString();
	}
}
