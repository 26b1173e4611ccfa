/*
 * Evaluates an instanceof expression to the int constant 1 or 0. A null operand, either as a
 * literal or as a local holding a null constant, always gives 0, as in Java. String and class
 * operands, whether literals or tracked constants, are tested as java.lang.String or
 * java.lang.Class against the checked type through the inheritance helper. Any other operand is
 * taken as a heap object and compared by its recorded type.
 */
package zendelio.execution.processor.rightop.expr;

import zendelio.entity.ContextMessage;
import zendelio.entity.GlobalMessage;
import zendelio.entity.value.BasicNullConstant;
import zendelio.entity.value.IBasicValue;
import zendelio.entity.value.heap.AbstractHeapObject;
import zendelio.entity.value.numeric.BasicNumericConstant;
import zendelio.entity.value.reflect.BasicClassConstant;
import zendelio.entity.value.string.BasicStringConstant;
import zendelio.execution.processor.rightop.IRightOpProcessor;
import zendelio.util.ClassInheritanceProcess;

import soot.RefType;
import soot.Type;
import soot.Value;
import soot.jimple.AssignStmt;
import soot.jimple.ClassConstant;
import soot.jimple.InstanceOfExpr;
import soot.jimple.IntConstant;
import soot.jimple.NullConstant;
import soot.jimple.StringConstant;

public class InstanceOfExprRightProcessor implements IRightOpProcessor {
	
	/**
	 * Single shared instance, created lazily by v().
	 */
	private static InstanceOfExprRightProcessor processor;
	
	private InstanceOfExprRightProcessor() {
		
	}
	
	public static InstanceOfExprRightProcessor v() {
		if(processor == null) {
			processor = new InstanceOfExprRightProcessor();
		}
		return processor;
	}

	@Override
	public IBasicValue getRightValue(AssignStmt stmt, Value rightOp, ContextMessage context,
			GlobalMessage globalMessage) {
		InstanceOfExpr ioe = (InstanceOfExpr) rightOp;
		Value operator = ioe.getOp();
		if(operator instanceof NullConstant) {
			return new BasicNumericConstant(IntConstant.v(0));
		}
		// A string constant matches java.lang.String and its supertypes, such as java.lang.Object.
		if(operator instanceof StringConstant) {
			return ClassInheritanceProcess.isInheritedFromGivenClass(RefType.v("java.lang.String"), ioe.getCheckType()) ? new BasicNumericConstant(IntConstant.v(1)) : new BasicNumericConstant(IntConstant.v(0));
		}
		if(operator instanceof ClassConstant) {
			return ClassInheritanceProcess.isInheritedFromGivenClass(RefType.v("java.lang.Class"), ioe.getCheckType()) ? new BasicNumericConstant(IntConstant.v(1)) : new BasicNumericConstant(IntConstant.v(0));
		}
		// Values that are not literals are resolved through the context's local-to-object map.
		IBasicValue value = context.getLocalToObject().get(operator);
		if(value instanceof BasicNullConstant) {
			return new BasicNumericConstant(IntConstant.v(0));
		}
		if(value instanceof BasicStringConstant) {
			return ClassInheritanceProcess.isInheritedFromGivenClass(RefType.v("java.lang.String"), ioe.getCheckType()) ? new BasicNumericConstant(IntConstant.v(1)) : new BasicNumericConstant(IntConstant.v(0));
		}
		if(value instanceof BasicClassConstant) {
			return ClassInheritanceProcess.isInheritedFromGivenClass(RefType.v("java.lang.Class"), ioe.getCheckType()) ? new BasicNumericConstant(IntConstant.v(1)) : new BasicNumericConstant(IntConstant.v(0));
		}
		else {
			// Here the value is assumed to be a heap object; the exact type match is tried first,
			// then the inheritance check. For example, an object of type java.util.ArrayList
			// tested against java.util.List gives 1 only if the helper finds that relation.
			Type valueType = ((AbstractHeapObject)value).getType();
			Type checkType = ioe.getCheckType();
			if(valueType.equals(checkType)) {
				return new BasicNumericConstant(IntConstant.v(1));
			}
			else if(ClassInheritanceProcess.isInheritedFromGivenClass(valueType, checkType)) {
				return new BasicNumericConstant(IntConstant.v(1));
			}
			else {
				return new BasicNumericConstant(IntConstant.v(0));
			}
		}
	}

}
