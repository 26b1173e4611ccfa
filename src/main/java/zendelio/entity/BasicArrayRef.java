/*
 * Resolves one array element to an abstract value from its array object and index. The lookup goes
 * through GlobalMessage's map for that array, keyed by index, so a stored value is found only
 * under an equal index: constant indices match by number, while indices without their own equals
 * match only the same object. When nothing is stored, the element's default comes from the array's
 * kind and element type.
 */
package zendelio.entity;

import java.util.List;
import java.util.Map;

import zendelio.entity.value.BasicNullConstant;
import zendelio.entity.value.IBasicValue;
import zendelio.entity.value.heap.array.AbstractArrayHeapObject;
import zendelio.entity.value.heap.array.LibraryArrayHeapObject;
import zendelio.entity.value.heap.array.NewArrayHeapObject;
import zendelio.entity.value.heap.ref.LibraryRefHeapObject;
import zendelio.entity.value.numeric.AbstractNumericValue;
import zendelio.entity.value.numeric.BasicNumericConstant;
import zendelio.entity.value.numeric.BasicNumericLibraryVariable;
import zendelio.exception.analysis.AndrolicClassCastException;
import zendelio.exception.entity.SymbolicValueProcessException;
import zendelio.util.NumericProcess;

import soot.ArrayType;
import soot.PrimType;
import soot.Type;
import soot.jimple.AssignStmt;
import soot.jimple.IntConstant;

/**
 * One element of an array.
 */
public class BasicArrayRef {
	/**
	 * Compared by identity as the key of GlobalMessage's outer map, so each heap object has its
	 * own elements.
	 */
	private AbstractArrayHeapObject arrayObject;
	/**
	 * Key into that array's element map.
	 */
	private AbstractNumericValue index;

	public BasicArrayRef(AbstractArrayHeapObject arrayObject, AbstractNumericValue index) {
		this.arrayObject = arrayObject;
		this.index = index;
	}

	public AbstractArrayHeapObject getArrayObject() {
		return arrayObject;
	}

	public AbstractNumericValue getIndex() {
		return index;
	}

	/**
	 * The value stored at an equal index; an unwritten element of a new array is Java's default
	 * (a new array of the remaining lengths for a multi-dimensional one), and one of a library
	 * array a library value of the element type.
	 */
	public IBasicValue getValue(AssignStmt stmt, ContextMessage context, GlobalMessage globalMessage) throws SymbolicValueProcessException {
		// The map is null for an array that no path of this method has written into.
		Map<AbstractNumericValue, IBasicValue> values = globalMessage.getArrayRefToObject().get(arrayObject);
		if(values != null && values.containsKey(index)) {
			return values.get(index);
		}
		// getType falls back to the type of the local that the array's statement defines, so an
		// array held in an Object local has no element type here.
		if(!(arrayObject.getType() instanceof ArrayType)) {
			throw new SymbolicValueProcessException("the element type of " + arrayObject + " is not known");
		}
		Type elementType = ((ArrayType) arrayObject.getType()).getElementType();
		if(arrayObject instanceof NewArrayHeapObject) {
			List<AbstractNumericValue> lengths = ((NewArrayHeapObject) arrayObject).getDimensionLengthList();
			if(lengths.size() > 1) {
				// Example: new String[2][4] has lengths [2, 4], so a row is a new String[] of
				// lengths [4]; subList is a view on the parent's list.
				return new NewArrayHeapObject(stmt, lengths.subList(1, lengths.size()), (ArrayType) elementType);
			}
			// A reference element of a one-dimensional new array is null.
			if(!(elementType instanceof PrimType)) {
				return new BasicNullConstant();
			}
			try {
				// A primitive element is zero cast to the element type.
				return NumericProcess.calculateCastExpr(elementType, IntConstant.v(0));
			} catch (AndrolicClassCastException e) {
				// boolean: Jimple keeps it as an int
				return new BasicNumericConstant(IntConstant.v(0));
			}
		}
		if(elementType instanceof PrimType) {
			// Each read of an unwritten library element makes a fresh unknown number tied to this
			// statement.
			return new BasicNumericLibraryVariable(stmt);
		}
		if(elementType instanceof ArrayType) {
			// Example: an element of a String[][] has type String[], so it keeps one dimension.
			return new LibraryArrayHeapObject(stmt, ((ArrayType) elementType).numDimensions);
		}
		return new LibraryRefHeapObject(stmt);
	}
}
