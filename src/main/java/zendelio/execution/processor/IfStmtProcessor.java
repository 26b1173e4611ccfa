/*
 * Picks which control-flow successors of a conditional jump symbolic execution should follow. It
 * combines the evaluated branch condition with how many times each successor has been reached, so
 * loops stop after the configured unroll limit. v() lazily creates and returns one shared
 * instance, and process does nothing for this statement kind. The work happens in getSuccedUnit,
 * which reads the method's control flow graph, evaluates the condition with a processor chosen by
 * the factory, and reads the context's per-unit invocation counts.
 */
package zendelio.execution.processor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import zendelio.config.SymbolicConfiguration;
import zendelio.entity.ContextMessage;
import zendelio.entity.GlobalMessage;
import zendelio.execution.processor.condition.ConditionProcessorFactory;
import zendelio.execution.processor.condition.IConditionProcessor;

import soot.Unit;
import soot.jimple.ConditionExpr;
import soot.jimple.IfStmt;
import soot.jimple.Stmt;

public class IfStmtProcessor extends AbstractStmtProcessor {

    private static IfStmtProcessor processor;

    private IfStmtProcessor(){

    }

    public static IfStmtProcessor v(){
        if(processor == null)processor = new IfStmtProcessor();
        return processor;
    }

    @Override
    public void process(Stmt currentStmt, ContextMessage context, GlobalMessage globalMessage) {

    }

    /**
     * A successor is kept when its edge agrees with the condition. FALSE keeps any unit other than
     * the jump target (the fall-through), TRUE keeps only the target, and UNKNOWN keeps both.
     * visitedTime is not consulted.
     */
    private boolean isValidSucceedUnit(IConditionProcessor.ConditionValue conditionValue, IfStmt ifStmt,
                                       Unit nextUnit, int visitedTime){
            if(conditionValue == IConditionProcessor.ConditionValue.FALSE && !nextUnit.equals(ifStmt.getTarget())){
                return true;
            }
            if(conditionValue == IConditionProcessor.ConditionValue.TRUE && nextUnit.equals(ifStmt.getTarget())){
                return true;
            }
            if(conditionValue == IConditionProcessor.ConditionValue.UNKNOWN){
                return true;
            }
            return false;
    }

    @Override
    public List<Unit> getSuccedUnit(Stmt currentStmt, ContextMessage context, GlobalMessage globalMessage) {
        IfStmt ifStmt = (IfStmt) currentStmt;
        ConditionExpr conditionExpr = (ConditionExpr) ifStmt.getCondition();
        List<Unit> originalList = context.getControlFlowGraph().getSuccsOf(currentStmt);
        // With one successor there is no branch to choose, so the condition is not evaluated. The
        // code below reads exactly two entries.
        if(originalList.size() == 1)return originalList;
        IConditionProcessor conditionProcessor = ConditionProcessorFactory.getConditionProcessor(conditionExpr);
        IConditionProcessor.ConditionValue conditionValue = conditionProcessor.isConditionSatisfied(conditionExpr, context);
        // Using a set collapses the two entries if they are the same unit, but the returned list
        // then follows HashSet order, not graph order.
        Set<Unit> resultSet = new HashSet<>();
        int firstTime = context.getUnitToInvokedTime().getOrDefault(originalList.get(0), 0);
        int secondTime = context.getUnitToInvokedTime().getOrDefault(originalList.get(1), 0);
        // The unroll limit overrides the condition. If both successors reached it, the less
        // visited one is kept, and a tie keeps the first; with limit 5, counts 5 and 7 keep the
        // first. If only one reached it, the other is forced whatever conditionValue says.
        if(firstTime >= SymbolicConfiguration.max_loop_unroll_number() && secondTime >= SymbolicConfiguration.max_loop_unroll_number()){
            resultSet.add(firstTime > secondTime ? originalList.get(1) : originalList.get(0));
        }else if(firstTime >= SymbolicConfiguration.max_loop_unroll_number()){
            resultSet.add(originalList.get(1));
        }else if(secondTime >= SymbolicConfiguration.max_loop_unroll_number()){
            resultSet.add(originalList.get(0));
        }else {
            if (isValidSucceedUnit(conditionValue, ifStmt, originalList.get(0), firstTime)) {
                resultSet.add(originalList.get(0));
            }
            if (isValidSucceedUnit(conditionValue, ifStmt, originalList.get(1), secondTime)) {
                resultSet.add(originalList.get(1));
            }
        }
        return new ArrayList<>(resultSet);
    }
}
