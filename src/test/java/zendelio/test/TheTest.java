/*
 * Instruments a method with Soot and checks the result end to end. testInsert takes the first
 * method of the first application class and has insertStack add a loop to it. It then prints the
 * new Jimple, runs Soot's validators, writes the class with the ASM backend, and loads and
 * instantiates it in an isolated class loader. insertStack splits the loop in two parts: a header
 * placed before a given statement fetches the stack trace and tests the index, and a per-element
 * block appended after the body's last unit prints one line and jumps back to the header.
 */
package zendelio.test;

import static org.junit.Assert.assertEquals;

import java.io.OutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import zendelio.android.config.AndrolicConfigurationManager;

import org.junit.Test;

import soot.ArrayType;
import soot.Body;
import soot.IntType;
import soot.Local;
import soot.RefType;
import soot.Scene;
import soot.SootClass;
import soot.SootMethod;
import soot.SootMethodRef;
import soot.Unit;
import soot.baf.BafASMBackend;
import soot.jimple.IntConstant;
import soot.jimple.InvokeExpr;
import soot.jimple.Jimple;
import soot.jimple.JimpleBody;
import soot.jimple.Stmt;
import soot.jimple.StringConstant;
import soot.options.Options;
import soot.util.Chain;
import soot.validation.CheckTypesValidator;
import soot.validation.ValidationException;

public class TheTest {
	
	
	@Test
	public void testInsert() throws Exception {
		
		String[] arg ={"-configureFile","configure\\configuration.txt"};
		// Everything below reads application classes from Soot's Scene, so this call must leave
		// them loaded; getFirst fails on an empty chain.
		AndrolicConfigurationManager.init(arg);
		
		Chain<SootClass> sc= Scene.v().getApplicationClasses();
		System.out.println(sc.size());
		
		
		// Takes method 0 of the first application class; getActiveBody needs a body already built,
		// and the cast below assumes it is Jimple.
		Body b=Scene.v().getApplicationClasses().getFirst().getMethods().get(0).getActiveBody();
		// Inserting before the first non-identity statement keeps the identity statements that
		// bind this and the parameters at the head, where Jimple requires them.
		insertStack(b,((JimpleBody)b).getFirstNonIdentityStmt(),1);
		Iterator<Unit> it=b.getUnits().iterator();
		while(it.hasNext()){
			System.out.println(it.next());
		}
		// Soot's checks, types included, and the JVM's verifier must accept the instrumented class.
		b.validate();
		List<ValidationException> problems = new ArrayList<ValidationException>();
		CheckTypesValidator.INSTANCE.validate(b, problems);
		assertEquals(Collections.emptyList(), problems);
		// This path and the class name loaded below assume the first application class is
		// sample.Sample.
		Path classFile = Paths.get("target", "instrumented", "sample", "Sample.class");
		Files.createDirectories(classFile.getParent());
		try (OutputStream out = Files.newOutputStream(classFile)) {
			// Serializes the whole declaring class, now holding the changed body, for the Java
			// version set in Soot's options.
			new BafASMBackend(b.getMethod().getDeclaringClass(), Options.v().java_version()).generateClassFile(out);
		}
		// A null parent leaves only the bootstrap loader for delegation, so sample.Sample comes
		// from the file just written rather than from the test classpath.
		try (URLClassLoader loader = new URLClassLoader(new URL[] {Paths.get("target", "instrumented").toUri().toURL()}, null)) {
			// Creating an instance makes the JVM link and verify the class and runs its
			// no-argument constructor.
			loader.loadClass("sample.Sample").getDeclaredConstructor().newInstance();
		}
	}
		
	// Instruments the body with a loop that prints every element of the current thread's stack trace.
	public void insertStack(Body b,Stmt stat,int x){
		 
		Jimple jb=Jimple.v();
		// Every local name ends in x, so several insertions into one body, each with its own x,
		// get distinct names; x = 1 gives thread1, currentIndex1 and so on.
		Local thread = Jimple.v().newLocal("thread" + x, RefType.v("java.lang.Thread"));
	    Local stackTraceArray = Jimple.v().newLocal("stackTraceArray" + x,
	    		ArrayType.v(RefType.v("java.lang.StackTraceElement"), 1));
	    Local stackTraceElement = Jimple.v().newLocal("stackTraceElement" + x,
	        RefType.v("java.lang.StackTraceElement"));
	    Local printStream = Jimple.v().newLocal("printStream" + x,
	        RefType.v("java.io.PrintStream"));
	    Local length = Jimple.v().newLocal("length" + x, IntType.v());
	    Local currentIndex = Jimple.v().newLocal("currentIndex" + x, IntType.v());
	    Local builder = Jimple.v().newLocal("builder" + x,
	        RefType.v("java.lang.StringBuilder"));
	    Local tempString = Jimple.v().newLocal("tempString" + x,
	        RefType.v("java.lang.String"));
	    Local tempInt = Jimple.v().newLocal("tempInt" + x, IntType.v());

	    // The locals must be registered with the body, or Soot's locals check rejects statements
	    // that use them.
	    b.getLocals().add(thread);
	    b.getLocals().add(stackTraceArray);
	    b.getLocals().add(stackTraceElement);
	    b.getLocals().add(printStream);
	    b.getLocals().add(length);
	    b.getLocals().add(currentIndex);
	    b.getLocals().add(builder);
	    b.getLocals().add(tempString);
	    b.getLocals().add(tempInt);
	    
	    // Signature shared by the three append(String) calls below.
	    String append = "java.lang.StringBuilder append(java.lang.String)";

	    List<Unit> units = new ArrayList<Unit>();

	    SootClass scSystem = Scene.v().getSootClass("java.lang.System");
	    Unit jumpTarget = jb.newAssignStmt(printStream,
	        jb.newStaticFieldRef(scSystem.getFieldByNameUnsafe("out").makeRef()));
	    // The per-element block starts here, at the if's target.
	    units.add(jumpTarget);

	    // units2 becomes the loop header, inserted before stat; units becomes the per-element
	    // block, appended at the end.
	    List<Unit> units2 = new ArrayList<Unit>();
	    InvokeExpr inEx = jb.newStaticInvokeExpr(Scene.v()
	        .getSootClass("java.lang.Thread")
	        .getMethod("java.lang.Thread currentThread()").makeRef());
	    units2.add(jb.newAssignStmt(thread, inEx));
	    SootMethodRef getStackTrace = Scene.v().getSootClass("java.lang.Thread")
	        .getMethod("java.lang.StackTraceElement[] getStackTrace()").makeRef();
	    inEx = jb.newVirtualInvokeExpr(thread, getStackTrace);
	    units2.add(jb.newAssignStmt(stackTraceArray, inEx));
	    // The index is set to 0 only once, before the nop, so jumps back to the nop resume the
	    // count instead of resetting it.
	    units2.add(jb.newAssignStmt(currentIndex, IntConstant.v(0)));

	    Stmt continuationPoint = jb.newNopStmt();
	    units2.add(continuationPoint);
	    units2.add(jb.newAssignStmt(length, jb.newLengthExpr(stackTraceArray)));
	    // While currentIndex < length, control jumps to the per-element block; once the index
	    // reaches length, control falls through into stat and the original code runs. For 3
	    // elements the block runs for indices 0, 1 and 2, and for an empty trace it never runs.
	    units2.add(jb.newIfStmt(jb.newLtExpr(currentIndex, length), jumpTarget));

	    b.getUnits().insertBefore(units2, stat);

	    SootClass scStackTraceElement = Scene.v().getSootClass("java.lang.StackTraceElement");
	    SootClass scString = Scene.v().getSootClass("java.lang.String");
	    SootClass scStringBuilder = Scene.v().getSootClass("java.lang.StringBuilder");
	    SootClass scPrintStream = Scene.v().getSootClass("java.io.PrintStream");

	    // Jimple splits object creation: new allocates builder, and the specialinvoke of <init>
	    // below initializes it with the method name.
	    units.add(jb.newAssignStmt(builder, jb.newNewExpr(Scene.v()
	        .getRefType("java.lang.StringBuilder"))));
	    units.add(jb
	        .newAssignStmt(stackTraceElement,
	            jb.newArrayRef(stackTraceArray, currentIndex)));
	    units.add(jb.newAssignStmt(tempString, jb.newVirtualInvokeExpr(
	        stackTraceElement, scStackTraceElement
	      .getMethodUnsafe("java.lang.String getMethodName()").makeRef())));

	    // String.valueOf(Object) turns a null method name into "null", which StringBuilder(String)
	    // would reject with an exception.
	    units.add(jb.newAssignStmt(tempString, jb.newStaticInvokeExpr(scString
	        .getMethodUnsafe("java.lang.String valueOf(java.lang.Object)")
	        .makeRef(), tempString)));

	    units.add(jb.newInvokeStmt(jb.newSpecialInvokeExpr(builder, scStringBuilder
	        .getMethodUnsafe("void <init>(java.lang.String)").makeRef(),
	        tempString)));

	    // Each append result is assigned back to builder; the finished line has the form
	    // methodName_elementHash_className_classNameHash.
	    units.add(jb.newAssignStmt(builder, jb.newVirtualInvokeExpr(builder,
	        scStringBuilder.getMethodUnsafe(append).makeRef(), StringConstant.v("_"))));

	    // The element is reloaded before each use, and currentIndex does not change within a pass,
	    // so every load yields the same element.
	    units.add(jb
	        .newAssignStmt(stackTraceElement,
	            jb.newArrayRef(stackTraceArray, currentIndex)));
	    units.add(jb.newAssignStmt(tempInt, jb.newVirtualInvokeExpr(
	        stackTraceElement, scStackTraceElement
	        .getMethodUnsafe("int hashCode()").makeRef())));

	    units.add(jb.newAssignStmt(builder, jb.newVirtualInvokeExpr(builder,
	        scStringBuilder.getMethodUnsafe("java.lang.StringBuilder append(int)").makeRef(), tempInt)));

	    units.add(jb.newAssignStmt(builder, jb.newVirtualInvokeExpr(builder,
	        scStringBuilder.getMethodUnsafe(append).makeRef(), StringConstant.v("_"))));

	    units.add(jb
	        .newAssignStmt(stackTraceElement,
	            jb.newArrayRef(stackTraceArray, currentIndex)));
	    units.add(jb.newAssignStmt(tempString, jb.newVirtualInvokeExpr(
	        stackTraceElement, scStackTraceElement
	      .getMethodUnsafe("java.lang.String getClassName()").makeRef())));

	    units.add(jb.newAssignStmt(builder, jb.newVirtualInvokeExpr(builder,
	        scStringBuilder.getMethodUnsafe(append).makeRef(), tempString)));

	    units.add(jb.newAssignStmt(builder, jb.newVirtualInvokeExpr(builder,
	        scStringBuilder.getMethodUnsafe(append).makeRef(), StringConstant.v("_"))));

	    units.add(jb
	        .newAssignStmt(stackTraceElement,
	            jb.newArrayRef(stackTraceArray, currentIndex)));
	    // The class name is fetched again to hash the name string itself, unlike the element hash
	    // appended above.
	    units.add(jb.newAssignStmt(tempString, jb.newVirtualInvokeExpr(
	        stackTraceElement, scStackTraceElement
	      .getMethodUnsafe("java.lang.String getClassName()").makeRef())));

	    units.add(jb.newAssignStmt(tempInt, jb.newVirtualInvokeExpr(tempString,
	        scString.getMethodUnsafe("int hashCode()").makeRef())));

	    units.add(jb.newAssignStmt(builder, jb.newVirtualInvokeExpr(builder,
	        scStringBuilder.getMethodUnsafe("java.lang.StringBuilder append(int)").makeRef(), tempInt)));

	    units.add(jb.newAssignStmt(tempString, jb.newVirtualInvokeExpr(builder,
	        scStringBuilder.getMethodUnsafe("java.lang.String toString()").makeRef())));

	    units.add(jb.newInvokeStmt(jb.newVirtualInvokeExpr(printStream,
	        scPrintStream.getMethodUnsafe("void println(java.lang.String)").makeRef(),
	        tempString)));

	    // Incrementing and then jumping to the nop reruns the header's length check.
	    units.add(jb.newAssignStmt(currentIndex, jb.newAddExpr(currentIndex,
	        IntConstant.v(1))));
	    units.add(jb.newGotoStmt(continuationPoint));
	    // The block follows the body's former last unit, so it is reached only through the if when
	    // that unit does not fall through, as with a return or throw.
	    b.getUnits().insertAfter(units, b.getUnits().getLast());
	    
	}
	

}
