/*
 * The value of Jimple's null and of unwritten reference elements of new arrays.
 */
package zendelio.entity.value;

public class BasicNullConstant extends AbstractValue {

	@Override
	public String toString() {
		return "null";
	}
}
