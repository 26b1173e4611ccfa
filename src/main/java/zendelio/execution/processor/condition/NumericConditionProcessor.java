/*
 * Turns the comparison sign into the outcome of whichever of <, <=, > or >= the stored expression
 * is, so one class serves all four operators.
 */
package zendelio.execution.processor.condition;

import soot.jimple.ConditionExpr;
import soot.jimple.GtExpr;
import soot.jimple.LeExpr;
import soot.jimple.LtExpr;

/**
 * The comparisons <, <=, > and >=.
 */
public class NumericConditionProcessor extends AbstractConditionProcessor {

    private ConditionExpr conditionExpr;

    public NumericConditionProcessor(ConditionExpr conditionExpr){
        this.conditionExpr = conditionExpr;
    }

    @Override
    protected boolean isSatisfied(int comparison) {
        if(conditionExpr instanceof LtExpr)return comparison < 0;
        if(conditionExpr instanceof LeExpr)return comparison <= 0;
        if(conditionExpr instanceof GtExpr)return comparison > 0;
        // Any expression that is not <, <= or > is treated as >=. Since the factory sends == and
        // != to other processors, from the factory this branch is reached by >=.
        return comparison >= 0;
    }
}
