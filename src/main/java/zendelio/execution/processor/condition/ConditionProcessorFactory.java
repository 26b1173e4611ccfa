/*
 * Picks the processor for a condition. == and != get the shared singleton processors that also
 * compare references. Every other comparison gets a new NumericConditionProcessor, which keeps the
 * expression so it can tell which operator it checks.
 */
package zendelio.execution.processor.condition;

import zendelio.execution.processor.condition.reflike.EqualConditionProcessor;
import zendelio.execution.processor.condition.reflike.NotEqualConditionProcessor;

import soot.jimple.ConditionExpr;
import soot.jimple.EqExpr;
import soot.jimple.NeExpr;

public class ConditionProcessorFactory {

    public static IConditionProcessor getConditionProcessor(ConditionExpr conditionExpr) {
        if(conditionExpr instanceof EqExpr)return EqualConditionProcessor.v();
        if(conditionExpr instanceof NeExpr)return NotEqualConditionProcessor.v();
        return new NumericConditionProcessor(conditionExpr);
    }
}
