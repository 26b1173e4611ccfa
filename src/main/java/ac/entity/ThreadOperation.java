/*
 * Names two thread operations, Start and Interrupt, with no behavior attached.
 */
package ac.entity;

public enum ThreadOperation {
	Start,
	Interrupt,
}
