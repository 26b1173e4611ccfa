/*
 * The two constructors fill different fields: one records only a dimension count, the other only a
 * base type. toString prints the base type when one is set and the dimension count otherwise.
 */
package zendelio.entity.value.heap.array;

import zendelio.entity.value.heap.ILibraryObject;
import zendelio.entity.value.numeric.AbstractNumericValue;
import zendelio.entity.value.numeric.BasicNumericLibraryVariable;

import soot.Type;
import soot.jimple.Stmt;

/**
 * An array that a library call returned, or one whose dimensions are not known.
 */
public class LibraryArrayHeapObject extends AbstractArrayHeapObject implements ILibraryObject {
	private int dimensions;
	private Type baseType;

	public LibraryArrayHeapObject(Stmt stmt, int dimensions) {
		// A null type makes getType use the type of the local that stmt defines, so stmt must
		// define one.
		super(stmt, null);
		this.dimensions = dimensions;
	}

	public LibraryArrayHeapObject(Stmt stmt, Type baseType) {
		super(stmt, null);
		this.baseType = baseType;
	}

	@Override
	public AbstractNumericValue getLength() {
		// The length is not known, so each call makes a new unknown number tied to the statement.
		return new BasicNumericLibraryVariable(stmt);
	}

	@Override
	public String toString() {
		return "LibraryArray[" + (baseType == null ? dimensions + " dimensions" : baseType) + "](" + stmt + ")";
	}
}
