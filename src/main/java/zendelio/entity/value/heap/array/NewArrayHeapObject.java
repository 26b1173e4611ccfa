/*
 * The list holds one length per dimension, outermost first, and the first entry is the array's
 * length.
 */
package zendelio.entity.value.heap.array;

import java.util.List;

import zendelio.entity.value.numeric.AbstractNumericValue;

import soot.ArrayType;
import soot.jimple.Stmt;

/**
 * An array made by the analysed code, with the length of each dimension.
 */
public class NewArrayHeapObject extends AbstractArrayHeapObject {
	private List<AbstractNumericValue> dimensionLengthList;

	public NewArrayHeapObject(Stmt stmt, List<AbstractNumericValue> dimensionLengthList, ArrayType type) {
		super(stmt, type);
		this.dimensionLengthList = dimensionLengthList;
	}

	public List<AbstractNumericValue> getDimensionLengthList() {
		return dimensionLengthList;
	}

	@Override
	public AbstractNumericValue getLength() {
		// Example: new int[2][4] has the list [2, 4], so its length is 2; BasicArrayRef drops the
		// first entry to make each row.
		return dimensionLengthList.get(0);
	}

	@Override
	public String toString() {
		return "NewArray " + getType() + dimensionLengthList + "(" + stmt + ")";
	}
}
