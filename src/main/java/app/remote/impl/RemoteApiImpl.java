/*
 * Fulfils RemoteApi by holding one command object per key and forwarding each get method to it.
 * Every forwarded call passes no target, so each one produces a single key press. All commands set
 * the static Device key value before pressing, and each saves its new frame into the AirconState
 * it got from getInstance, so later calls build on that frame.
 */
package app.remote.impl;

import app.remote.api.AfanDirProvider;
import app.remote.api.FanLevelProvider;
import app.remote.api.MFanDirProvider;
import app.remote.api.ModeProvider;
import app.remote.api.PowerProvider;
import app.remote.api.RemoteApi;
import app.remote.api.SpareKeyB;
import app.remote.api.SpareKeyD;
import app.remote.api.SpareKeyF;
import app.remote.api.SpareKeyG;
import app.remote.api.SpareKeyK;
import app.remote.api.SpareKeyL;
import app.remote.api.SpareKeyO;
import app.remote.api.SpareKeyP;
import app.remote.api.TiltDownProvider;
import app.remote.api.TiltUpProvider;

public class RemoteApiImpl implements RemoteApi {

	private SpareKeyB spareB = new SpareKeyBCommand();
	private SpareKeyD spareD = new SpareKeyDCommand();
	private SpareKeyF spareF = new SpareKeyFCommand();
	private SpareKeyG spareG = new SpareKeyGCommand();
	private PowerProvider powerCommand = new PowerCommand();
	private MFanDirProvider mFanDirCommand = new MFanDirCommand();
	private AfanDirProvider afanDirCommand = new AfanDirCommand();
	private TiltDownProvider tiltDownCommand = new TiltDownCommand();
	private TiltUpProvider tiltUpCommand = new TiltUpCommand();
	private FanLevelProvider fanLevelCommand = new FanLevelCommand();
	private SpareKeyK spareK = new SpareKeyKCommand();
	private SpareKeyL spareL = new SpareKeyLCommand();
	private ModeProvider modeCommand;
	private SpareKeyO spareN;
	private SpareKeyP spareO;

	/**
	 * The mode command and two spare-key objects are created here rather than at their fields.
	 */
	public RemoteApiImpl() {
		spareK=new SpareKeyKCommand();
		modeCommand = new ModeCommand();
		spareN = new SpareKeyOCommand();
		spareO = new SpareKeyPCommand();

	}

	/**
	 * Each getter returns the new frame, which the command has also stored as the current frame.
	 */
	@Override
	public byte[] getAfanDirCommand() {
		return afanDirCommand.getAfanDirCommand();
	}

	@Override
	public byte[] getFanLevelCommand() {
		return fanLevelCommand.getFanLevelCommand();
	}

	@Override
	public byte[] getMFanDirCommand() {
		return mFanDirCommand.getMFanDirCommand();
	}

	@Override
	public byte[] getModeCommand() {
		return modeCommand.getModeCommand();
	}

	@Override
	public byte[] getPowerCommand() {
		return powerCommand.getPowerCommand();
	}

	@Override
	public byte[] getTiltDownCommand() {
		return tiltDownCommand.getTiltDownCommand();
	}

	@Override
	public byte[] getTiltUpCommand() {
		return tiltUpCommand.getTiltUpCommand();
	}

}
