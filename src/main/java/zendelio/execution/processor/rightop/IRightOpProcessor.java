/*
 * Contract for computing the value an assignment's right operand gives in a path's context; an
 * implementation may throw the cast exception when a value cannot be converted.
 */
package zendelio.execution.processor.rightop;

import zendelio.entity.ContextMessage;
import zendelio.entity.GlobalMessage;
import zendelio.entity.value.IBasicValue;
import zendelio.exception.analysis.AndrolicClassCastException;

import soot.Value;
import soot.jimple.AssignStmt;

/**
 * Works out the value of an assignment's right operand.
 */
public interface IRightOpProcessor {

	IBasicValue getRightValue(AssignStmt stmt, Value rightOp, ContextMessage context, GlobalMessage globalMessage) throws AndrolicClassCastException;
}
