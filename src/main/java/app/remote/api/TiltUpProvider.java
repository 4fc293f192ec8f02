/*
 * Returns a new frame after one TUP key press; TiltUpCommand implements it.
 */
package app.remote.api;

public interface TiltUpProvider {
	
	/**
	 * 生成单步指令
	 */
	byte[] getTiltUpCommand();
}
