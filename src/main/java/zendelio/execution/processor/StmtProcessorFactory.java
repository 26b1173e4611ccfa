/*
 * Picks the processor for a statement by its Jimple kind. if, assignment, identity and call
 * statements get their own singletons; each of these kinds is a distinct Jimple statement type, so
 * at most one test matches.
 */
package zendelio.execution.processor;

import zendelio.entity.ContextMessage;
import zendelio.entity.GlobalMessage;

import soot.jimple.AssignStmt;
import soot.jimple.IdentityStmt;
import soot.jimple.IfStmt;
import soot.jimple.InvokeStmt;
import soot.jimple.Stmt;

public class StmtProcessorFactory {

    // every other statement changes nothing
    private static final AbstractStmtProcessor OTHER_PROCESSOR = new AbstractStmtProcessor() {
        @Override
        public void process(Stmt currentStmt, ContextMessage context, GlobalMessage globalMessage) {
        }
    };

    public static AbstractStmtProcessor getStmtProcessor(Stmt stmt) {
        if(stmt instanceof IfStmt)return IfStmtProcessor.v();
        if(stmt instanceof AssignStmt)return AssignStmtProcessor.v();
        if(stmt instanceof IdentityStmt)return IdentityStmtProcessor.v();
        if(stmt instanceof InvokeStmt)return InvokeStmtProcessor.v();
        // This processor keeps the default successor rule. A goto goes on to its target, and a
        // switch forks to every case. A return or throw has no successor in the brief graph, so
        // SymbolicExecutor records that path as finished.
        return OTHER_PROCESSOR;
    }
}
