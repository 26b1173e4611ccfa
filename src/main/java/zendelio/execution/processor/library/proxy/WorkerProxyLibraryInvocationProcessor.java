/*
 * Head of the library chain, created once through v(). A call declared in java.lang.reflect.Array
 * goes to the Array worker, split by its static or instance form. When the worker gives null or
 * false, and for calls on any other class, the call passes to the default processor. Both entry
 * points follow this same order.
 */
package zendelio.execution.processor.library.proxy;

import zendelio.entity.ContextMessage;
import zendelio.entity.GlobalMessage;
import zendelio.entity.value.IBasicValue;
import zendelio.exception.analysis.ReflectionInvalidArgumentException;
import zendelio.exception.entity.SymbolicValueProcessException;
import zendelio.execution.processor.library.worker.lang.reflect.AbstractReflectLibraryInvocationProcessor;
import zendelio.execution.processor.library.worker.lang.reflect.ArrayReflectLibraryInvocationProcessor;

import soot.jimple.AssignStmt;
import soot.jimple.InstanceInvokeExpr;
import soot.jimple.InvokeExpr;
import soot.jimple.InvokeStmt;
import soot.jimple.StaticInvokeExpr;

/**
 * The head of the library chain: hands a call to the worker that models its declaring class, and
 * every other call, or one the worker does not answer, to the default processor.
 */
public class WorkerProxyLibraryInvocationProcessor extends AbstractProxyLibraryInvocationProcessor {

    private static WorkerProxyLibraryInvocationProcessor processor;

    public static WorkerProxyLibraryInvocationProcessor v(){
        if(processor == null)processor = new WorkerProxyLibraryInvocationProcessor();
        return processor;
    }

    private WorkerProxyLibraryInvocationProcessor(){
        // level is set only after the superclass constructor has already linked nextProcessor
        // through setNextProcessor.
        this.level = LibraryLevel.WORKER;
    }

    private AbstractReflectLibraryInvocationProcessor getWorker(InvokeExpr libraryInvokeExpr){
        String className = libraryInvokeExpr.getMethodRef().getDeclaringClass().getName();
        // Only the declaring class name is checked, so every method of java.lang.reflect.Array,
        // static or not, reaches the Array worker, and any other class gets null.
        return className.equals("java.lang.reflect.Array") ? ArrayReflectLibraryInvocationProcessor.v() : null;
    }

    @Override
    public IBasicValue getLibraryInvocationReturnValue(AssignStmt stmt, InvokeExpr libraryInvokeExpr, ContextMessage context, GlobalMessage globalMessage)
            throws ReflectionInvalidArgumentException, SymbolicValueProcessException {
        AbstractReflectLibraryInvocationProcessor worker = getWorker(libraryInvokeExpr);
        IBasicValue value = null;
        if(worker != null && libraryInvokeExpr instanceof StaticInvokeExpr){
            value = worker.getStaticInvocationReturnValue(stmt, (StaticInvokeExpr) libraryInvokeExpr, context, globalMessage);
        }else if(worker != null){
            value = worker.getInstanceInvocationReturnValue(stmt, (InstanceInvokeExpr) libraryInvokeExpr, context, globalMessage);
        }
        // A null here comes either from having no worker or from a worker that does not model the
        // method. In both cases the call is sent on to the default processor, which decides the
        // value.
        return value != null ? value : nextProcessor.getLibraryInvocationReturnValue(stmt, libraryInvokeExpr, context, globalMessage);
    }

    @Override
    public boolean processLibraryInvocation(InvokeStmt stmt, InvokeExpr libraryInvokeExpr, ContextMessage context, GlobalMessage globalMessage)
            throws ReflectionInvalidArgumentException, SymbolicValueProcessException {
        AbstractReflectLibraryInvocationProcessor worker = getWorker(libraryInvokeExpr);
        boolean processed = false;
        if(worker != null && libraryInvokeExpr instanceof StaticInvokeExpr){
            processed = worker.processStaticInvocation((StaticInvokeExpr) libraryInvokeExpr, context, globalMessage);
        }else if(worker != null){
            processed = worker.processInstanceInvocation((InstanceInvokeExpr) libraryInvokeExpr, context, globalMessage);
        }
        // The || short-circuits, so the default processor sees the call only when the worker did
        // not handle it. A true from either one means the statement was processed.
        return processed || nextProcessor.processLibraryInvocation(stmt, libraryInvokeExpr, context, globalMessage);
    }

    @Override
    public void setNextProcessor() {
        // Called from the superclass constructor; the default processor is fetched through its own
        // v().
        this.nextProcessor = DefaultProxyLibraryInvocationProcessor.v();
    }
}
