/*
 * Kinds of component whose error can trigger a warning, declared as plain constants.
 */
package com.bridevel.common.warn;

/**
 * 警告的触发对象类型
 */

public enum TriggerType {
	TRIGGER_DATABASE_ERROR,
	TRIGGER_CHANNEL_ERROR,
	TRIGGER_CTCSERVER_ERROR,
	TRIGGER_SMSMT_ERROR,
	TRIGGER_MMSMT_ERROR,
	TRIGGER_TOPG_ERROR
}
