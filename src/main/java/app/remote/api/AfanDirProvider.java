package app.remote.api;

/**
 * 自动风向
 *
 */
public interface AfanDirProvider {
	
	/**
	 * 生成自动风向单步命令
	 */
	byte[] getAfanDirCommand();
}
