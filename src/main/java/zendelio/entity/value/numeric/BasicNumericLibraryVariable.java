/*
 * An unknown number, tied to the statement that made it. It keeps identity equality, so it is
 * equal only to itself, even as an array index.
 */
package zendelio.entity.value.numeric;

import zendelio.entity.value.heap.ILibraryObject;

import soot.jimple.Stmt;

/**
 * An unknown number that a library call returned.
 */
public class BasicNumericLibraryVariable extends AbstractNumericValue implements ILibraryObject {
	private Stmt stmt;

	public BasicNumericLibraryVariable(Stmt stmt) {
		this.stmt = stmt;
	}

	@Override
	public String toString() {
		return "LibraryNumber(" + stmt + ")";
	}
}
