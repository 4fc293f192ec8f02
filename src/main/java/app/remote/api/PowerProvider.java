package app.remote.api;

/**
 * 电源
 *
 */
public interface PowerProvider {
	
	/**
	 * 生成单步指令
	 */
	byte[] getPowerCommand();
}
