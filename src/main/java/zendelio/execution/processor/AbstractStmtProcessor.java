package zendelio.execution.processor;

import java.util.List;

import zendelio.entity.ContextMessage;
import zendelio.entity.GlobalMessage;
import zendelio.exception.analysis.AndrolicClassCastException;
import zendelio.exception.analysis.ReflectionInvalidArgumentException;
import zendelio.exception.entity.SymbolicValueProcessException;

import soot.Unit;
import soot.jimple.Stmt;

/**
 * Executes one kind of statement on a path and chooses where the path goes next.
 */
public abstract class AbstractStmtProcessor {

    public abstract void process(Stmt currentStmt, ContextMessage context, GlobalMessage globalMessage)
            throws AndrolicClassCastException, ReflectionInvalidArgumentException, SymbolicValueProcessException;

    /**
     * By default every successor in the control-flow graph.
     */
    public List<Unit> getSuccedUnit(Stmt currentStmt, ContextMessage context, GlobalMessage globalMessage) {
        return context.getControlFlowGraph().getSuccsOf(currentStmt);
    }
}
