package zendelio.entity.value;

/**
 * The abstract value that a local holds on one path.
 */
public interface IBasicValue {
}
