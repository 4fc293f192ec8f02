/*
 * Two regions, asia and america; Clock keeps the selected one in a static field.
 */
package app.aircon.state;

public enum Region {
	asia,
	america;
}
