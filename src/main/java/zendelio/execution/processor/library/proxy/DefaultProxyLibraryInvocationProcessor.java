/*
 * Handles library calls at DEFAULT level by producing a fresh symbolic result chosen by the
 * callee's declared return type and tied to the assigning statement. v() lazily creates and
 * returns one shared instance. This processor ends its chain because its next processor is set to
 * null. Both that setter and the return-value method are final.
 */
package zendelio.execution.processor.library.proxy;

import zendelio.entity.ContextMessage;
import zendelio.entity.GlobalMessage;
import zendelio.entity.value.AbstractValue;
import zendelio.entity.value.heap.array.LibraryArrayHeapObject;
import zendelio.entity.value.heap.ref.LibraryRefHeapObject;
import zendelio.entity.value.numeric.BasicNumericLibraryVariable;

import soot.ArrayType;
import soot.PrimType;
import soot.Type;
import soot.jimple.AssignStmt;
import soot.jimple.InvokeExpr;
import soot.jimple.InvokeStmt;

public class DefaultProxyLibraryInvocationProcessor extends AbstractProxyLibraryInvocationProcessor{

    private static DefaultProxyLibraryInvocationProcessor processor;

    public static DefaultProxyLibraryInvocationProcessor v(){
        if(processor == null)processor = new DefaultProxyLibraryInvocationProcessor();
        return processor;
    }

    private DefaultProxyLibraryInvocationProcessor(){
        this.level = LibraryLevel.DEFAULT;
    }

    @Override
    public final AbstractValue getLibraryInvocationReturnValue(AssignStmt stmt, InvokeExpr libraryInvokeExpr, ContextMessage context, GlobalMessage globalMessage) {
        // Primitive returns become a numeric library variable, and array returns become a library
        // array object that records the dimension count (int[][] gives 2). Any other type becomes
        // a library reference object.
        Type returnType = libraryInvokeExpr.getMethod().getReturnType();
        if(returnType instanceof PrimType){
            return new BasicNumericLibraryVariable(stmt);
        }else if(returnType instanceof ArrayType){
            return new LibraryArrayHeapObject(stmt, ((ArrayType) returnType).numDimensions);
        }else {
            return new LibraryRefHeapObject(stmt);
        }
    }

    @Override
    public boolean processLibraryInvocation(InvokeStmt stmt, InvokeExpr libraryInvokeExpr, ContextMessage context, GlobalMessage globalMessage) {
        // Calls whose result is not assigned leave the context unchanged here and always report
        // true.
        return true;
    }

    @Override
    public final void setNextProcessor() {
        // A null next processor ends the chain at this default level.
        this.nextProcessor = null;
    }
}
