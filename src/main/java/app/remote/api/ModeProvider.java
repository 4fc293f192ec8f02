package app.remote.api;

/**
 * 工作模式
 *
 */
public interface ModeProvider {
	
	/**
	 * 生成工作模式
	 */
	byte[] getModeCommand();
}
