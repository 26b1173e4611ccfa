/*
 * Executes a statement that is only a call, such as r0.<init>(), by passing it with its invoke
 * expression to the worker proxy's processLibraryInvocation. No local is bound here, and the path
 * then follows every control-flow successor by the default rule. v() makes one instance on first
 * use and returns it after that.
 */
package zendelio.execution.processor;

import zendelio.entity.ContextMessage;
import zendelio.entity.GlobalMessage;
import zendelio.exception.analysis.ReflectionInvalidArgumentException;
import zendelio.exception.entity.SymbolicValueProcessException;
import zendelio.execution.processor.library.proxy.WorkerProxyLibraryInvocationProcessor;

import soot.jimple.InvokeStmt;
import soot.jimple.Stmt;

/**
 * Hands a call whose result is not kept to the library processors; callees are not followed.
 */
public class InvokeStmtProcessor extends AbstractStmtProcessor {

    private static InvokeStmtProcessor processor;

    private InvokeStmtProcessor(){

    }

    public static InvokeStmtProcessor v(){
        if(processor == null)processor = new InvokeStmtProcessor();
        return processor;
    }

    @Override
    public void process(Stmt currentStmt, ContextMessage context, GlobalMessage globalMessage)
            throws ReflectionInvalidArgumentException, SymbolicValueProcessException {
        InvokeStmt stmt = (InvokeStmt) currentStmt;
        WorkerProxyLibraryInvocationProcessor.v().processLibraryInvocation(stmt, stmt.getInvokeExpr(), context, globalMessage);
    }
}
