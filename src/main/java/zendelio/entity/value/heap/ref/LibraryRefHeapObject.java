package zendelio.entity.value.heap.ref;

import zendelio.entity.value.heap.AbstractHeapObject;
import zendelio.entity.value.heap.ILibraryObject;

import soot.jimple.Stmt;

/**
 * An object that a library call returned.
 */
public class LibraryRefHeapObject extends AbstractHeapObject implements ILibraryObject {

	public LibraryRefHeapObject(Stmt stmt) {
		super(stmt, null);
	}
}
