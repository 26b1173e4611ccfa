package zendelio.entity.value.heap;

import zendelio.entity.value.AbstractValue;

import soot.Type;
import soot.jimple.DefinitionStmt;
import soot.jimple.Stmt;

/**
 * An object made at a statement. Objects are equal only to themselves.
 */
public abstract class AbstractHeapObject extends AbstractValue {
	protected Stmt stmt;
	private Type type;

	/**
	 * Without a type, the object has the type of the local that the statement defines.
	 */
	public AbstractHeapObject(Stmt stmt, Type type) {
		this.stmt = stmt;
		this.type = type;
	}

	public Type getType() {
		return type != null ? type : ((DefinitionStmt) stmt).getLeftOp().getType();
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "(" + stmt + ")";
	}
}
