/*
 * Tests the executor end to end on sample.Sample. Most tests run one method symbolically and
 * compare the sorted values its finished paths return. Two tests start the program in a separate
 * JVM and check the files and output it writes. load must run first, because it sets up the
 * configuration and looks up the sample class that every helper uses.
 */
package zendelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import zendelio.android.config.AndrolicConfigurationManager;
import zendelio.config.BaseConfiguration;
import zendelio.config.SymbolicConfiguration;
import zendelio.entity.ContextMessage;
import zendelio.execution.SymbolicExecutor;

import org.junit.BeforeClass;
import org.junit.Test;

import soot.Scene;
import soot.SootClass;
import soot.jimple.ReturnStmt;

/**
 * Runs the executor on the methods of the sample APK; each sample method returns what one job
 * works out.
 */
public class SymbolicExecutionTest {
	private static final String CONFIGURE_FILE = "configure/configuration.txt";
	private static SootClass sample;

	@BeforeClass
	public static void load() {
		AndrolicConfigurationManager.init(new String[] {"-configureFile", CONFIGURE_FILE});
		// The sample class is looked up only after init has read the configuration file, which is
		// passed as command-line style arguments.
		sample = Scene.v().getSootClass("sample.Sample");
	}

	// the value that each finished path returns, sorted
	private static List<String> returned(String methodName) throws IOException {
		List<String> values = new ArrayList<>();
		for(ContextMessage path : SymbolicExecutor.execute(sample.getMethodByName(methodName))) {
			// The last statement of each finished path is cast to ReturnStmt, so a path that ends
			// in any other way fails the test with a ClassCastException.
			ReturnStmt stmt = (ReturnStmt) path.getPath().get(path.getPath().size() - 1);
			// A return operand that has no value in the context is listed as the text no value.
			values.add(Objects.toString(path.getValue(stmt.getOp()), "no value"));
		}
		// Sorting makes the comparison independent of the order in which paths finish.
		Collections.sort(values);
		return values;
	}

	// starts the program in its own JVM with the configuration changed by the given lines
	private static String runMain(String outputBasePath, String... settings) throws Exception {
		File configureFile = new File("target", outputBasePath + ".txt");
		// The copy is the base configuration with OUTPUT_BASE_PATH and the given settings appended
		// as extra lines, so each run writes under its own folder in target.
		Files.writeString(configureFile.toPath(), Files.readString(Paths.get(CONFIGURE_FILE)) + "\nOUTPUT_BASE_PATH=target/" + outputBasePath + "\n" + String.join("\n", settings));
		// The child JVM gets the compiled classes plus the dependency classpath read from
		// target/classpath.txt.
		String classPath = "target/classes" + File.pathSeparator + Files.readString(Paths.get("target/classpath.txt"));
		Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", classPath, "zendelio.Main", "-configureFile", configureFile.getPath())
				.redirectErrorStream(true).start();
		String output = new String(process.getInputStream().readAllBytes());
		// When the exit code is not 0, the captured output becomes the failure message.
		assertEquals(output, 0, process.waitFor());
		assertTrue(new File("target/" + outputBasePath + "/sample/sample.Sample.jimple").length() > 0);
		return output;
	}

	@Test
	public void analysisWritesPathsErrorsAndJimple() throws Exception {
		runMain("run");
		// One file per method of the sample class is expected in symbolic_path, and only the
		// notArray method leaves an error file.
		assertEquals(sample.getMethodCount(), new File("target/run/sample/symbolic_path").list().length);
		assertEquals(Arrays.asList("sample.Sample.int_notArray().txt"), Arrays.asList(new File("target/run/sample/error").list()));
	}

	@Test
	public void watchdogWritesOutputAndEndsTheProcess() throws Exception {
		// Even with a running time limit of 0, runMain still requires exit code 0 and a written
		// Jimple file.
		String output = runMain("timeout", "MAX_RUNNING_TIME=0");
		// the watchdog prints the time before and after its sleep
		assertEquals(output, 2, output.lines().filter(line -> line.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d")).count());
	}

	@Test
	public void ifKeepsTheBranchesTheConditionAllows() throws Exception {
		// Both operands are constants, so the condition is decided and only one branch remains.
		assertEquals(Arrays.asList("1"), returned("constantIf"));
		// A condition on a library value is UNKNOWN, so both branches stay and return 0 and 1.
		assertEquals(Arrays.asList("0", "1"), returned("libraryIf"));
		// the loop is left after 0 to MAX_LOOP_UNROLL_NUMBER passes
		assertEquals(SymbolicConfiguration.max_loop_unroll_number() + 1, returned("libraryLoop").size());
	}

	@Test
	public void equalityOfReferences() throws Exception {
		assertEquals(Arrays.asList("0", "1"), returned("nullEqual"));
		assertEquals(Arrays.asList("0"), returned("stringEqual"));
		assertEquals(Arrays.asList("1"), returned("stringNotEqual"));
		assertEquals(Arrays.asList("0"), returned("objectEqual"));
	}

	@Test
	public void libraryCallsAreModelledByReturnType() throws Exception {
		assertTrue(returned("number").get(0).startsWith("LibraryNumber("));
		assertTrue(returned("array").get(0).startsWith("LibraryArray[1 dimensions]("));
		assertTrue(returned("object").get(0).startsWith("LibraryRefHeapObject("));
	}

	@Test
	public void reflectArrayCalls() throws Exception {
		assertTrue(returned("newInstanceInt").get(0).startsWith("NewArray java.lang.String[][3]("));
		assertTrue(returned("newInstanceDimensions").get(0).startsWith("NewArray java.lang.String[][4]("));
		assertEquals(Arrays.asList("\"x\""), returned("setGet"));
		assertEquals(Arrays.asList("null"), returned("unwritten"));
		assertEquals(Arrays.asList("5"), returned("length"));
		// The non-array argument makes the call throw, so no path finishes and the exception goes
		// to the error file read below.
		assertEquals(Collections.emptyList(), returned("notArray"));
		String error = Files.readString(Paths.get(BaseConfiguration.ERROR_FOLDER, "sample.Sample.int_notArray().txt"));
		assertTrue(error, error.contains("ReflectionInvalidArgumentException: \"abc\" is not an array"));
	}

	@Test
	public void instanceOfAndCasts() throws Exception {
		assertEquals(Arrays.asList("1"), returned("sameType"));
		assertEquals(Arrays.asList("1"), returned("superType"));
		assertEquals(Arrays.asList("0"), returned("otherType"));
		// A cast of a known constant is folded into the plain value 2.
		assertEquals(Arrays.asList("2"), returned("foldedCast"));
		// A cast of a library value stays symbolic and is shown as the cast applied to that value.
		assertTrue(returned("symbolicCast").get(0).startsWith("(int) LibraryNumber("));
		assertTrue(returned("referenceCast").get(0).startsWith("LibraryRefHeapObject("));
	}
}
