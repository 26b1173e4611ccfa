package zendelio.entity;

import java.util.HashMap;
import java.util.Map;

import zendelio.entity.value.IBasicValue;
import zendelio.entity.value.heap.array.AbstractArrayHeapObject;
import zendelio.entity.value.numeric.AbstractNumericValue;

/**
 * State shared by all paths of a method: the values written into arrays.
 */
public class GlobalMessage {
	private Map<AbstractArrayHeapObject, Map<AbstractNumericValue, IBasicValue>> arrayRefToObject = new HashMap<>();

	public Map<AbstractArrayHeapObject, Map<AbstractNumericValue, IBasicValue>> getArrayRefToObject() {
		return arrayRefToObject;
	}
}
