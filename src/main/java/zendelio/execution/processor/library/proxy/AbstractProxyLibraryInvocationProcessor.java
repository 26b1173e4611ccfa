/*
 * Base for a chain of library-call processors. Each proxy may answer a call itself and otherwise
 * passes it to nextProcessor, which the constructor links by calling the subclass's
 * setNextProcessor. There are two entry points: one for calls whose result is assigned and one for
 * call statements whose result is dropped.
 */
package zendelio.execution.processor.library.proxy;

import zendelio.entity.ContextMessage;
import zendelio.entity.GlobalMessage;
import zendelio.entity.value.IBasicValue;
import zendelio.exception.analysis.ReflectionInvalidArgumentException;
import zendelio.exception.entity.SymbolicValueProcessException;

import soot.jimple.AssignStmt;
import soot.jimple.InvokeExpr;
import soot.jimple.InvokeStmt;

/**
 * A link of the chain that models library calls: what a proxy does not answer goes to its next
 * processor.
 */
public abstract class AbstractProxyLibraryInvocationProcessor {

    public enum LibraryLevel {
        WORKER, DEFAULT
    }

    protected LibraryLevel level;

    protected AbstractProxyLibraryInvocationProcessor nextProcessor;

    protected AbstractProxyLibraryInvocationProcessor(){
        // This runs from the superclass constructor, before the subclass's field initializers and
        // constructor body, so an override must not rely on subclass state set there.
        setNextProcessor();
    }

    public abstract void setNextProcessor();

    public abstract IBasicValue getLibraryInvocationReturnValue(AssignStmt stmt, InvokeExpr libraryInvokeExpr, ContextMessage context, GlobalMessage globalMessage)
            throws ReflectionInvalidArgumentException, SymbolicValueProcessException;

    public abstract boolean processLibraryInvocation(InvokeStmt stmt, InvokeExpr libraryInvokeExpr, ContextMessage context, GlobalMessage globalMessage)
            throws ReflectionInvalidArgumentException, SymbolicValueProcessException;
}
