package zendelio.execution;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import zendelio.config.BaseConfiguration;
import zendelio.entity.ContextMessage;
import zendelio.entity.GlobalMessage;
import zendelio.execution.processor.AbstractStmtProcessor;
import zendelio.execution.processor.StmtProcessorFactory;

import soot.SootMethod;
import soot.Unit;
import soot.jimple.Stmt;
import soot.toolkits.graph.BriefUnitGraph;
import soot.toolkits.graph.UnitGraph;

/**
 * Walks every path of a method, each from a head of its control-flow graph. Calls are not followed:
 * each method is its own entry.
 */
public class SymbolicExecutor {

	/**
	 * Writes the finished paths to SYMBOLIC_PATH_FOLDER and the ones that an exception ended to
	 * ERROR_FOLDER, a file a method, and returns the finished paths.
	 */
	public static List<ContextMessage> execute(SootMethod method) throws IOException {
		UnitGraph graph = new BriefUnitGraph(method.retrieveActiveBody());
		GlobalMessage globalMessage = new GlobalMessage();
		List<ContextMessage> finishedPaths = new ArrayList<>();
		StringBuilder errors = new StringBuilder();
		// the last unit of a pending path is the next one to execute
		Deque<ContextMessage> pendingPaths = new ArrayDeque<>();
		for(Unit head : graph.getHeads()) {
			ContextMessage context = new ContextMessage(graph);
			context.getPath().add(head);
			pendingPaths.push(context);
		}
		while(!pendingPaths.isEmpty()) {
			ContextMessage context = pendingPaths.pop();
			Stmt stmt = (Stmt) context.getPath().get(context.getPath().size() - 1);
			context.getUnitToInvokedTime().merge(stmt, 1, Integer::sum);
			List<Unit> succeedUnits;
			try {
				AbstractStmtProcessor processor = StmtProcessorFactory.getStmtProcessor(stmt);
				processor.process(stmt, context, globalMessage);
				succeedUnits = processor.getSuccedUnit(stmt, context, globalMessage);
			} catch (Exception e) {
				errors.append(method.getSignature()).append('\n').append(stmt).append('\n').append(e).append("\n\n");
				continue;
			}
			if(succeedUnits.isEmpty()) {
				finishedPaths.add(context);
			}
			// the last successor goes on in this context, every other one in a copy
			for(int i = 0; i < succeedUnits.size(); i++) {
				ContextMessage next = i < succeedUnits.size() - 1 ? context.copy() : context;
				next.getPath().add(succeedUnits.get(i));
				pendingPaths.push(next);
			}
		}
		StringBuilder paths = new StringBuilder();
		for(int i = 0; i < finishedPaths.size(); i++) {
			paths.append("path ").append(i + 1).append('\n').append(finishedPaths.get(i)).append('\n');
		}
		String fileName = method.getDeclaringClass().getName() + "." + method.getSubSignature().replace(' ', '_') + ".txt";
		Files.writeString(Paths.get(BaseConfiguration.SYMBOLIC_PATH_FOLDER, fileName), paths);
		if(errors.length() > 0) {
			Files.writeString(Paths.get(BaseConfiguration.ERROR_FOLDER, fileName), errors);
		}
		return finishedPaths;
	}
}
