/*
 * Severity levels a warning can carry, declared as plain constants with no behaviour.
 */
package com.bridevel.common.warn;

/**
 * 警告等级
 */

public enum WarnLevel {
	SERIOUS,
	MAIN,
	MINOR,
	WARNING,
	UNCERTAIN //不确定
}
