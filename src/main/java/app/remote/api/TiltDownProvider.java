/*
 * Returns a new frame after one TDOWN key press; TiltDownCommand implements it.
 */
package app.remote.api;

public interface TiltDownProvider {
	
	/**
	 * 生成单步指令
	 */
	byte[] getTiltDownCommand();
}
