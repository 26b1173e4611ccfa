package zendelio.execution.processor.leftop;

import zendelio.entity.ContextMessage;
import zendelio.entity.GlobalMessage;
import zendelio.entity.value.IBasicValue;

import soot.Value;
import soot.jimple.AssignStmt;

/**
 * Stores an assignment's right value into its left operand.
 */
public abstract class AbstractLeftOpProcessor {

    public abstract void process(IBasicValue rightValue, AssignStmt stmt, Value leftOp, Value rightOp, ContextMessage context, GlobalMessage globalMessage);
}
