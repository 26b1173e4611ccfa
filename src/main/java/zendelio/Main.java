package zendelio;

import java.io.IOException;
import java.util.ArrayList;

import zendelio.android.config.AndrolicConfigurationManager;
import zendelio.execution.SymbolicExecutor;

import soot.PackManager;
import soot.Scene;
import soot.SootClass;
import soot.SootMethod;

/**
 * Symbolically executes every concrete method of the configured APK's application classes, then
 * writes Soot's output. Usage: -configureFile <file>
 */
public class Main {

	public static void main(String[] args) throws IOException {
		AndrolicConfigurationManager.init(args);
		Object lock = new Object();
		TimeOutDetectionThread timeOutDetectionThread = new TimeOutDetectionThread(lock);
		// the watchdog ends the process only when the analysis outlives the maximum running time,
		// and not while this thread writes the output
		timeOutDetectionThread.setDaemon(true);
		timeOutDetectionThread.setOnKillSelfListener(() -> {
			synchronized(lock) {
			}
		});
		timeOutDetectionThread.start();
		for(SootClass sootClass : new ArrayList<>(Scene.v().getApplicationClasses())) {
			for(SootMethod method : new ArrayList<>(sootClass.getMethods())) {
				if(method.isConcrete()) {
					SymbolicExecutor.execute(method);
				}
			}
		}
		synchronized(lock) {
			PackManager.v().writeOutput();
		}
	}
}
