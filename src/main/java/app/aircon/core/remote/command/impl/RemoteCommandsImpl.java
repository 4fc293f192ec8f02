/*
 * Each key delegates to one getter inherited from RemoteApiImpl and returns its bytes unchanged.
 * The temperature keys use getTiltUpCommand and getTiltDownCommand, selectFan uses
 * getFanLevelCommand, and selectAutoFan and selectManualFan use getAfanDirCommand and
 * getMFanDirCommand.
 */
package app.aircon.core.remote.command.impl;

import app.aircon.core.remote.command.RemoteCommands;
import app.remote.impl.RemoteApiImpl;

/**
 * 空调遥控按键，由RemoteApiImpl的各按键命令完成
 *
 */
public class RemoteCommandsImpl extends RemoteApiImpl implements RemoteCommands {

	@Override
	public byte[] selectPower() {
		return getPowerCommand();
	}

	@Override
	public byte[] selectMode() {
		return getModeCommand();
	}

	@Override
	public byte[] selectFan() {
		return getFanLevelCommand();
	}

	@Override
	public byte[] selectAutoFan() {
		return getAfanDirCommand();
	}

	@Override
	public byte[] selectManualFan() {
		return getMFanDirCommand();
	}

	@Override
	public byte[] increaseTemp() {
		return getTiltUpCommand();
	}

	@Override
	public byte[] decreaseTemp() {
		return getTiltDownCommand();
	}
}
