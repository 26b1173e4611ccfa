/*
 * Contract for a worker that models one reflect class and is reached from the worker proxy. The
 * static and instance call forms each have two methods: one that processes a call statement and
 * one that gives the return value of an assignment.
 */
package zendelio.execution.processor.library.worker.lang.reflect;

import zendelio.entity.ContextMessage;
import zendelio.entity.GlobalMessage;
import zendelio.entity.value.IBasicValue;
import zendelio.exception.analysis.ReflectionInvalidArgumentException;
import zendelio.exception.entity.SymbolicValueProcessException;

import soot.jimple.AssignStmt;
import soot.jimple.InstanceInvokeExpr;
import soot.jimple.StaticInvokeExpr;

/**
 * Models the calls of one java.lang.reflect class. A call it does not model gives false or null,
 * and goes on down the library chain.
 */
public abstract class AbstractReflectLibraryInvocationProcessor {

	public abstract boolean processInstanceInvocation(InstanceInvokeExpr libraryInvokeExpr, ContextMessage context,
			GlobalMessage globalMessage);

	public abstract IBasicValue getInstanceInvocationReturnValue(AssignStmt stmt,
			InstanceInvokeExpr libraryInvokeExpr, ContextMessage context, GlobalMessage globalMessage);

	/**
	 * Only the static pair declares checked exceptions. The proxy declares the same exceptions and
	 * lets them pass up to its caller instead of catching them.
	 */
	public abstract boolean processStaticInvocation(StaticInvokeExpr libraryInvokeExpr, ContextMessage context,
			GlobalMessage globalMessage) throws ReflectionInvalidArgumentException, SymbolicValueProcessException;

	public abstract IBasicValue getStaticInvocationReturnValue(AssignStmt stmt,
			StaticInvokeExpr libraryInvokeExpr, ContextMessage context, GlobalMessage globalMessage)
			throws ReflectionInvalidArgumentException, SymbolicValueProcessException;
}
