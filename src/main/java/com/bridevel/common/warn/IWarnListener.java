package com.bridevel.common.warn;

/**
 * 警告消息监听者接口
 */

public interface IWarnListener {
	//平台发来了一个警告消息，监听者监听此警告
	boolean listenTo(WarnMessage msg);

}
