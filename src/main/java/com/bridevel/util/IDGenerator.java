package com.bridevel.util;

/**
 * id 获取器，由实现类通过规则实行, 保证id的唯一性
 */
public interface IDGenerator {

	/**
	 * 返回下一个id
	 */
	int nextId();
}
