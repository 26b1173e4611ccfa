/*
 * Answers == through one lazily created instance. A numeric comparison holds when the sign is
 * zero, and a reference-like result passes through unchanged.
 */
package zendelio.execution.processor.condition.reflike;

/**
 * The condition ==.
 */
public class EqualConditionProcessor extends AbstractEqualConditionProcessor {

    private static EqualConditionProcessor processor;

    private EqualConditionProcessor(){

    }

    public static EqualConditionProcessor v(){
        if(processor == null)processor = new EqualConditionProcessor();
        return processor;
    }

    @Override
    public ConditionValue getRefLikeConditionResult(ConditionValue result) {
        return result;
    }

    @Override
    protected boolean isSatisfied(int comparison) {
        return comparison == 0;
    }
}
