package app.remote.api;

/**
 * 手动风向
 *
 */
public interface MFanDirProvider {

	/**
	 * 生成手动风向单步命令
	 */
	byte[] getMFanDirCommand();
}
