/*
 * Evaluates a cast on the right side of an assignment. The operand is resolved through the
 * context, then a primitive cast either folds a numeric constant into a new constant or wraps a
 * symbolic number in a cast expression. A reference cast returns the operand's value unchanged.
 */
package zendelio.execution.processor.rightop.expr.op;

import zendelio.entity.ContextMessage;
import zendelio.entity.GlobalMessage;
import zendelio.entity.value.IBasicValue;
import zendelio.entity.value.numeric.AbstractNumericValue;
import zendelio.entity.value.numeric.BasicNumericConstant;
import zendelio.entity.value.numeric.expr.BasicCastNumericExpr;
import zendelio.exception.analysis.AndrolicClassCastException;
import zendelio.execution.processor.rightop.IRightOpProcessor;
import zendelio.util.NumericProcess;

import soot.PrimType;
import soot.Value;
import soot.jimple.AssignStmt;
import soot.jimple.CastExpr;

public class CastExprRightProcessor implements IRightOpProcessor {
	
	/**
	 * Single shared instance, created lazily by v().
	 */
	private static CastExprRightProcessor processor;
	
	private CastExprRightProcessor() {
		
	}
	
	public static CastExprRightProcessor v() {
		if(processor == null) {
			processor = new CastExprRightProcessor();
		}
		return processor;
	}

	@Override
	public IBasicValue getRightValue(AssignStmt stmt, Value rightOp, ContextMessage context,
			GlobalMessage globalMessage) throws AndrolicClassCastException {
		CastExpr castExpr = (CastExpr) rightOp;
		// A constant operand, such as the front end folds into the cast, is taken as it stands.
		IBasicValue heapValue = context.getValue(castExpr.getOp());
		// The type of a cast expression is its target type, so this branch covers numeric and
		// other primitive targets.
		if(rightOp.getType() instanceof PrimType) {
			if(heapValue instanceof BasicNumericConstant) {
				return NumericProcess.calculateCastExpr(castExpr.getCastType(), ((BasicNumericConstant) heapValue).getNumericValue());
			}
			else {
				// A non-constant operand is assumed to be numeric and stays symbolic, with the
				// target type recorded for later evaluation.
				return new BasicCastNumericExpr(castExpr.getCastType(), (AbstractNumericValue) heapValue);
			}
		}
		else {
			// A reference cast does not change the object, so the same value is passed on; no type
			// check is made here.
			return heapValue;
		}
	}

}
