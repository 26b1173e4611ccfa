/*
 * Decides equality-style branch conditions during symbolic execution, answering TRUE, FALSE or
 * UNKNOWN. If either operand is primitive, the inherited numeric check decides. Reference-like
 * operands go through a cascade: literal nulls first, then string literals, then the abstract
 * objects the context binds the locals to. Each definite answer passes through the abstract
 * getRefLikeConditionResult so a subclass can map the equality outcome to its own operator.
 * Comparisons of library-produced objects with null return UNKNOWN directly, without that mapping.
 */
package zendelio.execution.processor.condition.reflike;

import zendelio.entity.ContextMessage;
import zendelio.entity.value.BasicNullConstant;
import zendelio.entity.value.IBasicValue;
import zendelio.entity.value.heap.ILibraryObject;
import zendelio.entity.value.heap.array.LibraryArrayHeapObject;
import zendelio.entity.value.heap.ref.EntryRefHeapObject;
import zendelio.entity.value.heap.ref.LibraryRefHeapObject;
import zendelio.entity.value.string.BasicStringConstant;
import zendelio.execution.processor.condition.AbstractConditionProcessor;
import zendelio.execution.processor.condition.IConditionProcessor.ConditionValue;
import zendelio.execution.processor.condition.IRefLikeConditionProcessor;

import soot.PrimType;
import soot.RefLikeType;
import soot.Value;
import soot.jimple.NullConstant;
import soot.jimple.StringConstant;

public abstract class AbstractEqualConditionProcessor extends AbstractConditionProcessor implements IRefLikeConditionProcessor {

    /**
     * Receives the outcome computed as if the operator were equality, and returns it unchanged or
     * transformed. notNullHeapObjectJudge also passes UNKNOWN through here, so implementations
     * must handle that value too.
     */
    public abstract ConditionValue getRefLikeConditionResult(ConditionValue result);

    @Override
    public ConditionValue isConditionSatisfied(Value leftOp, Value rightOp, ContextMessage context) {
        // A primitive type on either side takes precedence, so mixed comparisons are decided
        // numerically.
        if(leftOp.getType() instanceof PrimType || rightOp.getType() instanceof PrimType){
            return super.isNumericConditionSatisfied(leftOp, rightOp, context);
        }
        if(leftOp.getType() instanceof RefLikeType || rightOp.getType() instanceof RefLikeType){
            return isRefLikeConditionSatisfied(leftOp, rightOp, context);
        }
        // An operand pair whose types are neither primitive nor reference-like cannot be decided.
        return ConditionValue.UNKNOWN;
    }

    protected ConditionValue isRefLikeConditionSatisfied(Value leftOp, Value rightOp, ContextMessage context) {
        // Two literal nulls are equal. A literal null against anything else is decided from the
        // other operand alone.
        if(leftOp instanceof NullConstant && rightOp instanceof NullConstant)return getRefLikeConditionResult(ConditionValue.TRUE);
        if(leftOp instanceof NullConstant)return nullConstantJudge(rightOp, context);
        if(rightOp instanceof NullConstant)return nullConstantJudge(leftOp, context);
        // Two string literals compare by Jimple constant equality, which compares their text.
        if(leftOp instanceof StringConstant && rightOp instanceof StringConstant){
            if(leftOp.equals(rightOp)){
                return getRefLikeConditionResult(ConditionValue.TRUE);
            }else {
                return getRefLikeConditionResult(ConditionValue.FALSE);
            }
        }
        if(leftOp instanceof StringConstant)return stringConstantJudge(rightOp, (StringConstant) leftOp, context);
        if(rightOp instanceof StringConstant)return stringConstantJudge(leftOp, (StringConstant) rightOp, context);
        return heapObjectJudge(leftOp, rightOp, context);
    }

    private ConditionValue heapObjectJudge(Value leftOp, Value rightOp, ContextMessage context) {
        // Non-constant operands are resolved through the context's local-to-object map before
        // comparing.
        IBasicValue leftValue = context.getLocalToObject().get(leftOp);
        IBasicValue rightValue = context.getLocalToObject().get(rightOp);
        if(leftValue instanceof BasicNullConstant && rightValue instanceof BasicNullConstant){
            return getRefLikeConditionResult(ConditionValue.TRUE);
        }
        if(leftValue instanceof BasicNullConstant){
            return nullHeapObjectJudge(rightValue, context);
        }
        if(rightValue instanceof BasicNullConstant){
            return nullHeapObjectJudge(leftValue , context);
        }
        return notNullHeapObjectJudge(leftValue, rightValue);
    }

    private ConditionValue stringConstantJudge(Value operand, StringConstant constant, ContextMessage context) {
        IBasicValue operandValue = context.getLocalToObject().get(operand);
        if(operandValue instanceof BasicStringConstant){
            if(((BasicStringConstant) operandValue).getConstantObject().equals(constant)){
                return getRefLikeConditionResult(ConditionValue.TRUE);
            }else {
                return getRefLikeConditionResult(ConditionValue.FALSE);
            }
        }
        // An entry reference object is never equal to a string literal.
        if(operandValue instanceof EntryRefHeapObject){
            return getRefLikeConditionResult(ConditionValue.FALSE);
        }
        // Any other bound value for the operand leaves the comparison undecided.
        return ConditionValue.UNKNOWN;
    }

    private ConditionValue notNullHeapObjectJudge(IBasicValue leftValue, IBasicValue rightValue) {    // TODO: other type
        // If both sides are the same abstract library object, they are equal. Distinct library
        // objects are not proven different, so the result is UNKNOWN rather than FALSE.
        if(leftValue instanceof ILibraryObject && rightValue instanceof ILibraryObject){
            return leftValue.equals(rightValue) ? getRefLikeConditionResult(ConditionValue.TRUE) : getRefLikeConditionResult(ConditionValue.UNKNOWN);
        }
        // For other abstract objects, the identity of the abstract value decides, and distinct
        // objects compare as FALSE.
        if(leftValue.equals(rightValue)){
            return getRefLikeConditionResult(ConditionValue.TRUE);
        }else {
            return getRefLikeConditionResult(ConditionValue.FALSE);
        }
    }

    private ConditionValue nullHeapObjectJudge(IBasicValue abstractValue, ContextMessage context) {
        // Library reference and array objects may or may not be null, so comparing them with null
        // is UNKNOWN. Any other object counts as non-null.
        if(abstractValue instanceof LibraryRefHeapObject || abstractValue instanceof LibraryArrayHeapObject){
            return ConditionValue.UNKNOWN;
        }
        return getRefLikeConditionResult(ConditionValue.FALSE);
    }

    private ConditionValue nullConstantJudge(Value operand, ContextMessage context) {
        // A string literal is never null.
        if(operand instanceof StringConstant){
            return getRefLikeConditionResult(ConditionValue.FALSE);
        }
        IBasicValue abstractValue = context.getLocalToObject().get(operand);
        if(abstractValue instanceof BasicNullConstant){
            return getRefLikeConditionResult(ConditionValue.TRUE);
        }
        if(abstractValue instanceof LibraryRefHeapObject || abstractValue instanceof LibraryArrayHeapObject){
            return ConditionValue.UNKNOWN;
        }
        return getRefLikeConditionResult(ConditionValue.FALSE);
    }
}
