/*
 * Keeps a cast of an unknown number unevaluated, printed for example as "(int)
 * LibraryNumber(stmt)". It keeps identity equality.
 */
package zendelio.entity.value.numeric.expr;

import zendelio.entity.value.numeric.AbstractNumericValue;

import soot.Type;

/**
 * A cast of a number that is not known.
 */
public class BasicCastNumericExpr extends AbstractNumericValue {
	private Type castType;
	private AbstractNumericValue operand;

	public BasicCastNumericExpr(Type castType, AbstractNumericValue operand) {
		this.castType = castType;
		this.operand = operand;
	}

	@Override
	public String toString() {
		return "(" + castType + ") " + operand;
	}
}
