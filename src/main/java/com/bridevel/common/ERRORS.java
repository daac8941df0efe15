/*
 * Defines integer result codes for several submit interfaces and turns a code into a Chinese
 * message. Codes are grouped per interface, and the groups reuse the same small negative numbers
 * with different meanings, so a bare number only has a meaning once the interface is known.
 * getResp switches on the SMS2 values alone.
 */
package com.bridevel.common;

/**
 * 系统的错误号
 */
public class ERRORS {
	/**
	 * Same value as SMS_INTERFACE_SUBMIT_SLIDEWINDOW_TIMEOUT, so a caller cannot tell the two
	 * apart by number.
	 */
	public static final int SLIDEWINDOW_SUBMIT_TIMEOUT = -101; // 滑动窗口提交超时
	/* 短信接口 */
	public static final int SMS_INTERFACE_SUBMIT_SUCCESS = 0; // 提交成功
	/**
	 * The SMS and SMS2 groups share numbers with different meanings: -2 is a bad extension number
	 * here but a blacklisted phone in SMS2, so getResp(-2) returns the blacklist text.
	 */
	public static final int SMS_INTERFACE_SUBMIT_ERROR_PHONE = -1; // 错误手机号
	public static final int SMS_INTERFACE_SUBMIT_ERROR_SPNUM = -2; // 错误扩展号
	public static final int SMS_INTERFACE_SUBMIT_ERROR_MSG = -3; // 错误内容
	public static final int SMS_INTERFACE_SUBMIT_ERROR_PGID = -4; // 通道上没有这个企业
	public static final int SMS_INTERFACE_SUBMIT_ERROR_CONNID = -5; // 连接信息错误
	public static final int SMS_INTERFACE_SUBMIT_ERROR_SUBIMTTYPE = -6; // 提交方式不支持
	public static final int SMS_INTERFACE_SUBMIT_ERROR_HEIUSER = -7; // 错误开户,提交方式无效
	public static final int SMS_INTERFACE_SUBMIT_ERROR_NOPGONCONN = -8; // 连接上没有开这个企业
	public static final int SMS_INTERFACE_SUBMIT_ERROR_SUBMITTYPENOTMATCH = -9; // 提交方式和登录方式不一至或者提交方式错误
	/**
	 * getResp has no case for -100, so it returns the generic unknown-error text.
	 */
	public static final int SMS_INTERFACE_SUBMIT_ERROR_UNKNOWN = -100; // 未知错误
	public static final int SMS_INTERFACE_SUBMIT_SLIDEWINDOW_TIMEOUT = -101; // 滑动窗口超时
	/* 彩信接口 */
	public static final int MMS_INTERFACE_SUBMIT_SUCCESS = 0; // 提交成功
	public static final int MMS_INTERFACE_SUBMIT_ERROR_PHONE = -1; // 错误手机号
	public static final int MMS_INTERFACE_SUBMIT_PHONE_IN_BLACK_USER = -2; // 手机用户在黑名单中
	public static final int MMS_INTERFACE_SUBMIT_ERROR_SERVICE = -3; // 错误业务
	public static final int MMS_INTERFACE_SUBMIT_ERROR_CHANNEL = -4; // 错误通道
	public static final int MMS_INTERFACE_SUBMIT_ERROR_PRODUCT = -5; // 错误的产品
	public static final int MMS_INTERFACE_SUBMIT_ERROR_MSGCONTENT = -6; // 消息格式不正确
	public static final int MMS_INTERFACE_SUBMIT_ERROR_SERVICE_NOT_EXIST_ON_CHANNEL = -7; // 通道上没有这个业务
	public static final int MMS_INTERFACE_SUBMIT_ERROR_HAS_KEY_WORD = -8; // 彩信内容中包含敏感字
	/**
	 * This group has no -9, so getResp(-9) gives the SMS2 submit-type text even for an MMS result.
	 */
	public static final int MMS_INTERFACE_SUBMIT_ERROR_NO_SERVICE_PRIVILEGE = -10; // 没有业务权限
	/* 短信2接口 */
	public static final int SMS2_INTERFACE_SUBMIT_SUCCESS = 0; // 提交成功
	public static final int SMS2_INTERFACE_SUBMIT_ERROR_PHONE = -1; // 错误手机号
	public static final int SMS2_INTERFACE_SUBMIT_PHONE_IN_BLACK_USER = -2; // 手机用户在黑名单中
	public static final int SMS2_INTERFACE_SUBMIT_ERROR_SERVICE = -3; // 错误业务
	public static final int SMS2_INTERFACE_SUBMIT_ERROR_CHANNEL = -4; // 错误通道
	public static final int SMS2_INTERFACE_SUBMIT_ERROR_PRODUCT = -5; // 错误的产品
	public static final int SMS2_INTERFACE_SUBMIT_ERROR_MSGCONTENT = -6; // 消息格式不正确
	public static final int SMS2_INTERFACE_SUBMIT_ERROR_SERVICE_NOT_EXIST_ON_CHANNEL = -7; // 通道上没有这个业务
	public static final int SMS2_INTERFACE_SUBMIT_ERROR_HAS_KEY_WORD = -8; // 彩信内容中包含敏感字
	public static final int SMS2_INTERFACE_SUBMIT_ERROR_SUBMITTYPE = -9; // 提交方式不对
	public static final int SMS2_INTERFACE_SUBMIT_ERROR_NO_SERVICE_PRIVILEGE = -10; // 没有业务权限
	/**
	 * Only SMS2 defines -11.
	 */
	public static final int SMS2_INTERFACE_SUBMIT_ERROR_PHONE_MAX_SEND = -11; // 手机达到每日最大发送量
	public static final int CTCSERVER_SEND_SPEED_TOO_FAST = -99; // 发送速度太快

	/* 根据返回码返回 错误信息 */
	public static String getResp(final int result) {
		// Starts null, but every branch including default assigns it, so the method never returns
		// null.
		String out = null;
		// Only SMS2 constants are matched. An MMS code gets the SMS2 text of the same number.
		// Codes without a case, such as -99, get the default text.
		switch (result) {
		// Case labels must be distinct values, so a constant from another group that reuses a
		// number already matched here cannot get its own case.
		case SMS2_INTERFACE_SUBMIT_ERROR_PHONE:
			out = "错误手机号";
			break;
		case SMS2_INTERFACE_SUBMIT_PHONE_IN_BLACK_USER:
			out = "手机号为黑名单";
			break;
		case SMS2_INTERFACE_SUBMIT_ERROR_SERVICE:
			out = "错误的业务";
			break;
		case SMS2_INTERFACE_SUBMIT_ERROR_CHANNEL:
			out = "错误的通道";
			break;
		case SMS2_INTERFACE_SUBMIT_ERROR_PRODUCT:
			out = "错误的产品";
			break;
		case SMS2_INTERFACE_SUBMIT_ERROR_MSGCONTENT:
			out = "错误的内容";
			break;
		case SMS2_INTERFACE_SUBMIT_ERROR_HAS_KEY_WORD:
			out = "彩信内容中包含敏感词";
			break;
		case SMS2_INTERFACE_SUBMIT_ERROR_SERVICE_NOT_EXIST_ON_CHANNEL:
			out = "通道上没有开展这个业务";
			break;
		case SMS2_INTERFACE_SUBMIT_SUCCESS:
			out = "彩信提交成功";
			break;
		case SMS2_INTERFACE_SUBMIT_ERROR_SUBMITTYPE:
			out = "提交方式不对";
			break;
		case SMS2_INTERFACE_SUBMIT_ERROR_PHONE_MAX_SEND:
			out = "手机号达到每日最大发送量";
			break;
		case SMS2_INTERFACE_SUBMIT_ERROR_NO_SERVICE_PRIVILEGE:
			out = "没有业务权限";
			break;
		default:
			out = "未知错误信息";
			break;
		}
		return out;
	}
}
