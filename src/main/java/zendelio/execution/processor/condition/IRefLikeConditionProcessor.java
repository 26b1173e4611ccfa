package zendelio.execution.processor.condition;

/**
 * Marks the processors that also compare references.
 */
public interface IRefLikeConditionProcessor extends IConditionProcessor {
}
