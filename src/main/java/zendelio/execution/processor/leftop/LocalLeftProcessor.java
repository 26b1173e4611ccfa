/*
 * Binds an assignment's evaluated right-hand value to its left-hand local in the context,
 * replacing any earlier binding for that local. One eagerly created instance is shared through
 * v().
 */
package zendelio.execution.processor.leftop;

import zendelio.entity.ContextMessage;
import zendelio.entity.GlobalMessage;
import zendelio.entity.value.IBasicValue;

import soot.Local;
import soot.Value;
import soot.jimple.AssignStmt;

public class LocalLeftProcessor extends AbstractLeftOpProcessor {

    private static LocalLeftProcessor processor = new LocalLeftProcessor();

    public static LocalLeftProcessor v(){
        return processor;
    }

    private LocalLeftProcessor(){

    }

    @Override
    public void process(IBasicValue rightValue, AssignStmt stmt, Value leftOp, Value rightOp, ContextMessage context, GlobalMessage globalMessage) {
        // The cast requires the left operand to be a Local.
        context.getLocalToObject().put((Local) leftOp, rightValue);
        // Output is printed only when the statement text equals this exact string. The binding
        // above is made in every case.
        String testStmt = "$r0 := @this: com.example.asytasktest.EntryActivity";
        if(stmt.toString().equals(testStmt)){
            System.out.println(rightValue);
        }
    }
}
