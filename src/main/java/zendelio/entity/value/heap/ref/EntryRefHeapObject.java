package zendelio.entity.value.heap.ref;

import zendelio.entity.value.heap.AbstractHeapObject;

import soot.jimple.IdentityStmt;

/**
 * This, or a reference parameter, of the method being analysed.
 */
public class EntryRefHeapObject extends AbstractHeapObject {

	public EntryRefHeapObject(IdentityStmt stmt) {
		super(stmt, null);
	}
}
