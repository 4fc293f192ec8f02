package app.remote.api;

/**
 * 风量选择
 *
 */
public interface FanLevelProvider {
	
	/**
	 * 生成风量选择
	 */
	byte[] getFanLevelCommand();
}
