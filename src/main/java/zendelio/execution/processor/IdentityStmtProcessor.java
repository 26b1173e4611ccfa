/*
 * Binds the local of each identity statement, so every such local is a key in the path's map even
 * when it gets no value.
 */
package zendelio.execution.processor;

import zendelio.entity.ContextMessage;
import zendelio.entity.GlobalMessage;
import zendelio.entity.value.heap.ref.EntryRefHeapObject;

import soot.Local;
import soot.RefLikeType;
import soot.Value;
import soot.jimple.IdentityStmt;
import soot.jimple.ParameterRef;
import soot.jimple.Stmt;
import soot.jimple.ThisRef;

/**
 * Gives this and each reference parameter of the analysed method an entry object.
 */
public class IdentityStmtProcessor extends AbstractStmtProcessor {

    private static IdentityStmtProcessor processor;

    private IdentityStmtProcessor(){

    }

    public static IdentityStmtProcessor v(){
        if(processor == null)processor = new IdentityStmtProcessor();
        return processor;
    }

    @Override
    public void process(Stmt currentStmt, ContextMessage context, GlobalMessage globalMessage) {
        IdentityStmt stmt = (IdentityStmt) currentStmt;
        Value rightOp = stmt.getRightOp();
        // Example: r0 := @this and r1 := @parameter0: java.lang.String get entry objects; i0 :=
        // @parameter1: int and r2 := @caughtexception get null, which prints as "no value".
        boolean entry = rightOp instanceof ThisRef || (rightOp instanceof ParameterRef && rightOp.getType() instanceof RefLikeType);
        context.getLocalToObject().put((Local) stmt.getLeftOp(), entry ? new EntryRefHeapObject(stmt) : null);
    }
}
