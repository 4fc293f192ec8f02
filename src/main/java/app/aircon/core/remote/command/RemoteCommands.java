/*
 * Declares seven remote keys as methods that return frame bytes; RemoteCommandsImpl maps each onto
 * an inherited RemoteApiImpl command.
 */
package app.aircon.core.remote.command;

/**
 * 空调遥控按键：每次调用按一次键，返回新的命令帧
 *
 */
public interface RemoteCommands {

	byte[] selectPower();

	byte[] selectMode();

	byte[] selectFan();

	byte[] selectAutoFan();

	byte[] selectManualFan();

	byte[] increaseTemp();

	byte[] decreaseTemp();
}
