/*
 * Holds one warning as a bean: its level, the type of object that triggered it and its text. No
 * accessor checks its input, and each field stays null until it is set.
 */
package com.bridevel.common.warn;

/**
 * 警告消息
 */
public class WarnMessage {

	/**
	 * 警告等级
	 */
	private WarnLevel level;

	/**
	 * 触发对象类型
	 */
	private TriggerType triggerType;

	/**
	 * 警告内容
	 */
	private String message;

	public WarnLevel getLevel() {
		return level;
	}

	public void setLevel(WarnLevel level) {
		this.level = level;
	}

	public TriggerType getTriggerType() {
		return triggerType;
	}

	public void setTriggerType(TriggerType triggerType) {
		this.triggerType = triggerType;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
