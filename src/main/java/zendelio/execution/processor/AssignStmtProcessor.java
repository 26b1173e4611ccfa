/*
 * Dispatches on the kind of right operand: a local or constant is read from the path's context,
 * while an instanceof, a cast or a call goes to its own processor. Exactly one branch runs, since
 * these Jimple value kinds are distinct. Successors come from the default rule, every control-flow
 * successor.
 */
package zendelio.execution.processor;

import zendelio.entity.ContextMessage;
import zendelio.entity.GlobalMessage;
import zendelio.entity.value.IBasicValue;
import zendelio.exception.analysis.AndrolicClassCastException;
import zendelio.exception.analysis.ReflectionInvalidArgumentException;
import zendelio.exception.entity.SymbolicValueProcessException;
import zendelio.execution.processor.leftop.LocalLeftProcessor;
import zendelio.execution.processor.library.proxy.WorkerProxyLibraryInvocationProcessor;
import zendelio.execution.processor.rightop.expr.InstanceOfExprRightProcessor;
import zendelio.execution.processor.rightop.expr.op.CastExprRightProcessor;

import soot.Local;
import soot.Value;
import soot.jimple.AssignStmt;
import soot.jimple.CastExpr;
import soot.jimple.Constant;
import soot.jimple.InstanceOfExpr;
import soot.jimple.InvokeExpr;
import soot.jimple.Stmt;

/**
 * Works out the right operand's value and hands it to the left operand's processor. A right
 * operand of another kind has no value; a left operand other than a local changes nothing.
 */
public class AssignStmtProcessor extends AbstractStmtProcessor {

    private static AssignStmtProcessor processor;

    private AssignStmtProcessor(){

    }

    /**
     * Makes the single instance on first use and returns it after that; the private constructor
     * keeps it the only one.
     */
    public static AssignStmtProcessor v(){
        if(processor == null)processor = new AssignStmtProcessor();
        return processor;
    }

    @Override
    public void process(Stmt currentStmt, ContextMessage context, GlobalMessage globalMessage)
            throws AndrolicClassCastException, ReflectionInvalidArgumentException, SymbolicValueProcessException {
        AssignStmt stmt = (AssignStmt) currentStmt;
        Value leftOp = stmt.getLeftOp();
        Value rightOp = stmt.getRightOp();
        // This null is still handed to the left processor when the right operand is of another
        // kind, for example $i0 = $i1 + 1.
        IBasicValue rightValue = null;
        if(rightOp instanceof Local || rightOp instanceof Constant){
            // Example: $r1 = "a" gives a BasicStringConstant, while a local that this path never
            // assigned reads as null.
            rightValue = context.getValue(rightOp);
        }else if(rightOp instanceof InstanceOfExpr){
            rightValue = InstanceOfExprRightProcessor.v().getRightValue(stmt, rightOp, context, globalMessage);
        }else if(rightOp instanceof CastExpr){
            rightValue = CastExprRightProcessor.v().getRightValue(stmt, rightOp, context, globalMessage);
        }else if(rightOp instanceof InvokeExpr){
            rightValue = WorkerProxyLibraryInvocationProcessor.v().getLibraryInvocationReturnValue(stmt, (InvokeExpr) rightOp, context, globalMessage);
        }
        if(leftOp instanceof Local){
            // The right operand goes along with its value.
            LocalLeftProcessor.v().process(rightValue, stmt, leftOp, rightOp, context, globalMessage);
        }
    }
}
