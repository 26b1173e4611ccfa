package zendelio.util;

import soot.Scene;
import soot.Type;

public class ClassInheritanceProcess {

	/**
	 * Whether a value of the child type can be stored where the parent type is expected.
	 */
	public static boolean isInheritedFromGivenClass(Type childType, Type parentType) {
		return Scene.v().getOrMakeFastHierarchy().canStoreType(childType, parentType);
	}
}
