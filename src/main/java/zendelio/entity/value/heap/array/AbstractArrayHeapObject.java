/*
 * Base of the array objects; GlobalMessage keys element writes by these objects, and each kind
 * reports its length as a number.
 */
package zendelio.entity.value.heap.array;

import zendelio.entity.value.heap.AbstractHeapObject;
import zendelio.entity.value.numeric.AbstractNumericValue;

import soot.Type;
import soot.jimple.Stmt;

public abstract class AbstractArrayHeapObject extends AbstractHeapObject {

	public AbstractArrayHeapObject(Stmt stmt, Type type) {
		super(stmt, type);
	}

	public abstract AbstractNumericValue getLength();
}
