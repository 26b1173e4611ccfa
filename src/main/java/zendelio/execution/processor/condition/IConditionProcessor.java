package zendelio.execution.processor.condition;

import zendelio.entity.ContextMessage;

import soot.jimple.ConditionExpr;

/**
 * Decides whether an if statement's condition holds on a path.
 */
public interface IConditionProcessor {

    enum ConditionValue {
        TRUE, FALSE, UNKNOWN
    }

    ConditionValue isConditionSatisfied(ConditionExpr conditionExpr, ContextMessage context);
}
