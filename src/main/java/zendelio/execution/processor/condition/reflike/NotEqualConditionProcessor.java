/*
 * Answers != through one lazily created instance. A numeric comparison holds when the sign is
 * nonzero, and a reference-like result is turned into its opposite.
 */
package zendelio.execution.processor.condition.reflike;

/**
 * The condition !=: the outcome of == with TRUE and FALSE swapped.
 */
public class NotEqualConditionProcessor extends AbstractEqualConditionProcessor {

    private static NotEqualConditionProcessor processor;

    private NotEqualConditionProcessor(){

    }

    public static NotEqualConditionProcessor v(){
        if(processor == null)processor = new NotEqualConditionProcessor();
        return processor;
    }

    @Override
    public ConditionValue getRefLikeConditionResult(ConditionValue result) {
        // UNKNOWN is returned as it is, because not knowing whether two values are equal also
        // leaves != undecided.
        if(result == ConditionValue.TRUE)return ConditionValue.FALSE;
        if(result == ConditionValue.FALSE)return ConditionValue.TRUE;
        return result;
    }

    @Override
    protected boolean isSatisfied(int comparison) {
        return comparison != 0;
    }
}
