/*
 * Lists three thread states, PENDING, RUNNING and CANCEL, as plain constants.
 */
package ac.entity;

public enum ThreadStatus {
	PENDING,
	RUNNING,
	CANCEL,	
}
