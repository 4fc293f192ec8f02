/*
 * Empty public interface; implementing it adds no methods, constants or behavior.
 */
package app.remote.api;

public interface SpareKeyD {
	
}
