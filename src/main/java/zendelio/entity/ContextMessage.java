package zendelio.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zendelio.entity.value.AbstractValue;
import zendelio.entity.value.IBasicValue;

import soot.Local;
import soot.Unit;
import soot.Value;
import soot.jimple.Constant;
import soot.toolkits.graph.UnitGraph;

/**
 * The state of one path through a method: the units it took and the value of each local.
 */
public class ContextMessage {
	private UnitGraph controlFlowGraph;
	private List<Unit> path = new ArrayList<>();
	private Map<Unit, Integer> unitToInvokedTime = new HashMap<>();
	private Map<Local, IBasicValue> localToObject = new HashMap<>();

	public ContextMessage(UnitGraph controlFlowGraph) {
		this.controlFlowGraph = controlFlowGraph;
	}

	/**
	 * A copy for a forked path; the values themselves are shared.
	 */
	public ContextMessage copy() {
		ContextMessage copy = new ContextMessage(controlFlowGraph);
		copy.path.addAll(path);
		copy.unitToInvokedTime.putAll(unitToInvokedTime);
		copy.localToObject.putAll(localToObject);
		return copy;
	}

	public UnitGraph getControlFlowGraph() {
		return controlFlowGraph;
	}

	public List<Unit> getPath() {
		return path;
	}

	public Map<Unit, Integer> getUnitToInvokedTime() {
		return unitToInvokedTime;
	}

	public Map<Local, IBasicValue> getLocalToObject() {
		return localToObject;
	}

	/**
	 * The value of an operand: a constant's own, or what the local holds on this path.
	 */
	public IBasicValue getValue(Value operand) {
		return operand instanceof Constant ? AbstractValue.getBasicConstant((Constant) operand) : localToObject.get(operand);
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder("statements:\n");
		for(Unit unit : path) {
			builder.append("    ").append(unit).append('\n');
		}
		builder.append("locals:\n");
		for(Map.Entry<Local, IBasicValue> entry : localToObject.entrySet()) {
			builder.append("    ").append(entry.getKey()).append(" = ").append(entry.getValue() == null ? "no value" : entry.getValue().toString()).append('\n');
		}
		return builder.toString();
	}
}
