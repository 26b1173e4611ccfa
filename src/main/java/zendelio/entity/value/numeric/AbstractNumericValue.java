/*
 * Base of the number values: constants, library results and casts.
 */
package zendelio.entity.value.numeric;

import zendelio.entity.value.AbstractValue;

public abstract class AbstractNumericValue extends AbstractValue {
}
