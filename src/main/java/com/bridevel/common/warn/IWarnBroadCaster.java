package com.bridevel.common.warn;

/**
 * 警告广播机接口
 */

public interface IWarnBroadCaster {
	//发布一个警告消息
	boolean warn(WarnMessage msg);

	//新增一个监听者
	boolean addListener(IWarnListener listener);
	
	//删除一个监听者
	boolean removeListener(IWarnListener listener);
}
