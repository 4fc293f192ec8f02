package com.sn.vhome.model.message;

/**
 * Each constant's name is stored as the label of a parsed item via toString(), so renaming a
 * constant changes labels already written; order only matters for ordinal().
 */
public enum MessageType {
	GroupPresence,// 群组人员信息
	GroupGrant,// 群组邀请信息
	GroupDestroy,//群组销毁信息
	MmiRosterCard,
	MmiHostSubscription,//主机订阅信息
	MmiHostCard,//主机状态消息
	MmiHostKick,//删除设备
	MmiHostClear,//清空设备
	MmiHostConfigure,
	MmiHostBlacklist,//黑名单
	UpgradeInfo,//升级信息
	UpgradeResult,//升级结果
	HostBehavior,
	MmiUpgrade,
	LocalVhome,
	Groupchat,
	MmiHostTimerest,
	MmiGatewayConfigure,//更新网关消息
	HostCard,//主机状态消息（上下线）
	VoteCreate,
	VoteSubmit,
	VoteResult,
	VoteDelete,
	UploadFile,
	BindPhone,
	SlotInfo,
	SlotStatus,
	SlotTask,//计划任务更变
	SwitchBaseInfoNow,
	SwitchTaskOp,
	SwtichTaskMod,
	StorageAlarm,//sdcard报警
	StorageFileDelete,//sdcard删除
	MediaFileDelete,//file删除
	DeviceModify,//设备修改
	DeviceRemove,//设备删除
	DeviceStateReport,//设备监控
	IpcAlarm,//Ipc报警
	PicPreView,//IPC拍照图片
	IPCMove,
	IPCDefenceModify,// IPC布防
	IPCRecordStatus,// IPC录像
	IPCVolumeModify,// IPC音量
	IPCVideoQualityModify,// IPC视频质量
	IPCSensModify,// IPC灵敏度
	Sensor,//其他传感器
	Linkage,//联动
	ShareIPC,//分享IPC
	HostOnlRequest,//主机上下线信息
	MmiRosterPortal,//入口消息
	FWConf,//开启关闭零火线
	MediaCalendar,
	SceneEnable,//情景状态
	SceneAlarm,//情景报警
	NeSubDevModify,
	NeSubDevDel,
	NeSubDevChange,
	SceneModify,//情景修改
	SceneDel,//情景删除
	SceneAdd,//情景添加
	
	SetPrvData,
	DelPrvData,
	
	AppDataAdd,
	AppDataDel,
	AppDataModify
}
