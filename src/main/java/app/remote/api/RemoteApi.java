package app.remote.api;

/**
 * 
 * 该接口要用PowerProvider、TiltUpProvider......... 来组合而成
 * 
 */
public interface RemoteApi extends SpareKeyB, AfanDirProvider, SpareKeyD, FanLevelProvider, SpareKeyF, SpareKeyG, MFanDirProvider,
		ModeProvider, PowerProvider, SpareKeyK, SpareKeyL,
		TiltDownProvider, TiltUpProvider, SpareKeyO, SpareKeyP {

}
