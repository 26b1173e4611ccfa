/*
 * Models the static methods of java.lang.reflect.Array for the symbolic executor, keeping array
 * contents in the shared array map of the global message. Void calls are treated as element writes
 * and stored under the array object and index. Calls that return a value are sent by method name
 * to a length lookup, an array creation or an element read. Array and index arguments are resolved
 * by getBasicArrayRef, from a constant or through the context's local-to-object map.
 */
package zendelio.execution.processor.library.worker.lang.reflect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import zendelio.entity.BasicArrayRef;
import zendelio.entity.ContextMessage;
import zendelio.entity.GlobalMessage;
import zendelio.entity.value.AbstractValue;
import zendelio.entity.value.IBasicValue;
import zendelio.entity.value.heap.array.AbstractArrayHeapObject;
import zendelio.entity.value.heap.array.LibraryArrayHeapObject;
import zendelio.entity.value.heap.array.NewArrayHeapObject;
import zendelio.entity.value.numeric.AbstractNumericValue;
import zendelio.entity.value.numeric.BasicNumericConstant;
import zendelio.entity.value.reflect.BasicClassConstant;
import zendelio.exception.analysis.ReflectionInvalidArgumentException;
import zendelio.exception.entity.SymbolicValueProcessException;

import soot.ArrayType;
import soot.NullType;
import soot.Type;
import soot.Value;
import soot.VoidType;
import soot.jimple.AssignStmt;
import soot.jimple.ClassConstant;
import soot.jimple.Constant;
import soot.jimple.InstanceInvokeExpr;
import soot.jimple.IntConstant;
import soot.jimple.NumericConstant;
import soot.jimple.StaticInvokeExpr;

public class ArrayReflectLibraryInvocationProcessor extends AbstractReflectLibraryInvocationProcessor{
	
	/**
	 * Single shared instance, created on the first call to v() and returned by every later call.
	 */
	private static ArrayReflectLibraryInvocationProcessor processor;
	
	private ArrayReflectLibraryInvocationProcessor(){
		
	}
	
	public static ArrayReflectLibraryInvocationProcessor v() {
		if(processor == null) {
			processor = new ArrayReflectLibraryInvocationProcessor();
		}
		return processor;
	}

	/**
	 * Array's reflective methods are all static, so an instance call is never handled here and
	 * this returns false.
	 */
	@Override
	public boolean processInstanceInvocation(InstanceInvokeExpr libraryInvokeExpr, ContextMessage context,
			GlobalMessage globalMessage) {
		return false;
	}

	/**
	 * Gives no value for instance calls, matching processInstanceInvocation.
	 */
	@Override
	public AbstractValue getInstanceInvocationReturnValue(AssignStmt stmt,
			InstanceInvokeExpr libraryInvokeExpr, ContextMessage context,
			GlobalMessage globalMessage) {
		return null;
	}

	@Override
	public boolean processStaticInvocation(StaticInvokeExpr libraryInvokeExpr, ContextMessage context,
			GlobalMessage globalMessage) throws ReflectionInvalidArgumentException, SymbolicValueProcessException {
		// Array.set*(array, index, value) methods return void
		if(libraryInvokeExpr.getMethod().getReturnType().equals(VoidType.v())) {
			List<Value> argList = libraryInvokeExpr.getArgs();
			BasicArrayRef arrayRef = getBasicArrayRef(argList, context);
			IBasicValue androlicValue = null;
			// The third argument is the value being stored; a constant is turned into a basic
			// constant, while a local is looked up as the object it currently holds.
			Value sootValue = argList.get(2);
			if(sootValue instanceof Constant) {
				androlicValue = AbstractValue.getBasicConstant((Constant) sootValue);
			}
			else {
				androlicValue = context.getLocalToObject().get(sootValue);
			}
			// The per-array index map is created before the put, so the first write to an array
			// does not find a missing entry; a later write to the same index replaces the earlier
			// value.
			globalMessage.getArrayRefToObject().putIfAbsent(arrayRef.getArrayObject(), new HashMap<>());
			globalMessage.getArrayRefToObject().get(arrayRef.getArrayObject()).put(arrayRef.getIndex(), androlicValue);
		}
		// Returns true for every static call, including value-returning ones that store nothing
		// here.
		return true;
	}

	@Override
	public IBasicValue getStaticInvocationReturnValue(AssignStmt stmt,
			StaticInvokeExpr libraryInvokeExpr, ContextMessage context,
			GlobalMessage globalMessage) throws ReflectionInvalidArgumentException, SymbolicValueProcessException {
		String methodName = libraryInvokeExpr.getMethod().getName();
		List<Value> argList = libraryInvokeExpr.getArgs();
		// getLength must be checked before the "get" prefix test below, or it would be read as an
		// element access such as getInt.
		if(methodName.equals("getLength")) {
			return getLength(argList.get(0), context);
		}
		else if(methodName.equals("newInstance")) {
			return newInstance(argList, stmt, context, globalMessage);
		}
		else if(methodName.startsWith("get")) {
			return getObject(argList, stmt, context, globalMessage);
		}
		else {
			throw new ReflectionInvalidArgumentException("Unknown method "+methodName+" for java.lang.reflect.Array");
		}
	}
	
	private IBasicValue getObject(List<Value> argList, AssignStmt stmt, ContextMessage context, GlobalMessage globalMessage) throws ReflectionInvalidArgumentException, SymbolicValueProcessException {
		BasicArrayRef arrayRef = getBasicArrayRef(argList, context);
		return arrayRef.getValue(stmt, context, globalMessage);
	}
	
	/**
	 * Argument 0 must hold an array heap object and argument 1 is the index; an int constant index
	 * is wrapped directly, and any other index is assumed to map to a numeric value.
	 */
	private BasicArrayRef getBasicArrayRef(List<Value> argList, ContextMessage context) throws ReflectionInvalidArgumentException {
		IBasicValue arrayObject = context.getLocalToObject().get(argList.get(0));
		if(arrayObject instanceof AbstractArrayHeapObject) {
			AbstractNumericValue indexValue = null;
			Value index = argList.get(1);
			if(index instanceof IntConstant) {
				indexValue = new BasicNumericConstant((IntConstant) index);
			}
			else {
				indexValue = (AbstractNumericValue) context.getLocalToObject().get(index);
			}
			return new BasicArrayRef((AbstractArrayHeapObject) arrayObject, indexValue);
		}
		else {
			throw new ReflectionInvalidArgumentException(String.valueOf(arrayObject)+" is not an array");
		}
	}
	
	/**
	 * Builds the array produced by Array.newInstance(componentType, dims). The component type
	 * comes from a class literal or a tracked class constant; when neither is known it falls back
	 * to NullType.
	 */
	private AbstractArrayHeapObject newInstance(List<Value> argList, AssignStmt stmt, ContextMessage context, GlobalMessage globalMessage) throws SymbolicValueProcessException {
		Type arrayBaseType = null;
		Value classValue = argList.get(0);
		if(classValue instanceof ClassConstant) {
			arrayBaseType = ((ClassConstant) classValue).toSootType();
		}
		else {
			IBasicValue typeValue = context.getLocalToObject().get(classValue);
			if(typeValue instanceof BasicClassConstant) {
				arrayBaseType = ((BasicClassConstant) typeValue).getClassConstant().toSootType();
			}
			else {
				arrayBaseType = NullType.v();
			}
		}
		List<AbstractNumericValue> lengthList = new ArrayList<AbstractNumericValue>();
		Value dimensionValue = argList.get(1);
		// A single int dimension, given as a constant or a numeric local, makes a one-dimensional
		// array.
		if(dimensionValue instanceof IntConstant) {
			lengthList.add(new BasicNumericConstant((NumericConstant) dimensionValue));
		}
		else {
			IBasicValue value = context.getLocalToObject().get(dimensionValue);
			if(value instanceof AbstractNumericValue) {
				lengthList.add((AbstractNumericValue) value);
			}
			else if(value instanceof AbstractArrayHeapObject) {
				// dimensions given as an int[]: read every element when its length is known
				if(value instanceof NewArrayHeapObject) {
					// For an int[] of dimensions, its own first length says how many entries to
					// read; for example, new int[]{2, 3} gives lengthList [2, 3] and a
					// two-dimensional array type.
					AbstractNumericValue length = ((NewArrayHeapObject) value).getDimensionLengthList().get(0);
					if(length instanceof BasicNumericConstant) {
						int size = (int) ((BasicNumericConstant) length).getConstantValue();
						for(int i=0; i<size; i++) {
							BasicArrayRef arrayRef = new BasicArrayRef((AbstractArrayHeapObject) value, new BasicNumericConstant(IntConstant.v(i)));
							lengthList.add((AbstractNumericValue) arrayRef.getValue(stmt, context, globalMessage));
						}
					}
					else {
						// When the count of dimensions is not a constant, or the dimension value
						// is anything else, the result is a library array with no known lengths.
						return new LibraryArrayHeapObject(stmt, arrayBaseType);
					}
				}
				else {
					return new LibraryArrayHeapObject(stmt, arrayBaseType);
				}
			}
			else {
				return new LibraryArrayHeapObject(stmt, arrayBaseType);
			}
		}
		// The array type's dimension count equals the number of lengths gathered.
		return new NewArrayHeapObject(stmt, lengthList, ArrayType.v(arrayBaseType, lengthList.size()));
	}
	
	/**
	 * Returns the length the array heap object already tracks, and throws when the argument does
	 * not hold an array.
	 */
	private IBasicValue getLength(Value argValue, ContextMessage context) throws ReflectionInvalidArgumentException {
		IBasicValue arrayObject = context.getLocalToObject().get(argValue);
		if(arrayObject instanceof AbstractArrayHeapObject) {
			return ((AbstractArrayHeapObject) arrayObject).getLength();
		}
		else {
			throw new ReflectionInvalidArgumentException(argValue.toString()+" is not an array");
		}
	}

}
