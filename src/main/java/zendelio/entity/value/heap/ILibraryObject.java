package zendelio.entity.value.heap;

/**
 * Marks the values that library calls return.
 */
public interface ILibraryObject {
}
