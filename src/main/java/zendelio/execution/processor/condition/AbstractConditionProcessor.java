/*
 * Works out whether a Jimple condition holds, giving TRUE, FALSE or UNKNOWN. Both operands are
 * looked up in the path context. When both hold numeric constants, they are compared with
 * Double.compare, and the subclass's isSatisfied turns the sign of that comparison into the
 * operator's outcome. Any other pair of values gives UNKNOWN.
 */
package zendelio.execution.processor.condition;

import zendelio.entity.ContextMessage;
import zendelio.entity.value.IBasicValue;
import zendelio.entity.value.numeric.BasicNumericConstant;

import soot.Value;
import soot.jimple.ConditionExpr;

public abstract class AbstractConditionProcessor implements IConditionProcessor {

    @Override
    public ConditionValue isConditionSatisfied(ConditionExpr conditionExpr, ContextMessage context) {
        return isConditionSatisfied(conditionExpr.getOp1(), conditionExpr.getOp2(), context);
    }

    public ConditionValue isConditionSatisfied(Value leftOp, Value rightOp, ContextMessage context) {
        return isNumericConditionSatisfied(leftOp, rightOp, context);
    }

    /**
     * Whether the operator holds, given the sign of the left operand compared with the right.
     */
    protected abstract boolean isSatisfied(int comparison);

    /**
     * TRUE or FALSE when both operands are known numeric constants, else UNKNOWN.
     */
    protected ConditionValue isNumericConditionSatisfied(Value leftOp, Value rightOp, ContextMessage context) {
        IBasicValue leftValue = context.getValue(leftOp);
        IBasicValue rightValue = context.getValue(rightOp);
        if(leftValue instanceof BasicNumericConstant && rightValue instanceof BasicNumericConstant){
            // Example: a left value of 3 and a right value of 5 give a negative sign, so a <
            // processor answers TRUE and a >= processor answers FALSE.
            int comparison = Double.compare(((BasicNumericConstant) leftValue).getConstantValue(), ((BasicNumericConstant) rightValue).getConstantValue());
            return isSatisfied(comparison) ? ConditionValue.TRUE : ConditionValue.FALSE;
        }
        return ConditionValue.UNKNOWN;
    }
}
