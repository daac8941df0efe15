/*
 * Checks that ERRORS.getResp gives the texts of two SMS submit result codes, and expects the text
 * 未知错误信息 for CTCSERVER_SEND_SPEED_TOO_FAST.
 */
package com.bridevel.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ERRORSTest {

	@Test
	public void givesTheTextOfAResultCode() {
		assertEquals("错误手机号", ERRORS.getResp(ERRORS.SMS2_INTERFACE_SUBMIT_ERROR_PHONE));
		assertEquals("提交方式不对", ERRORS.getResp(ERRORS.SMS2_INTERFACE_SUBMIT_ERROR_SUBMITTYPE));
		assertEquals("未知错误信息", ERRORS.getResp(ERRORS.CTCSERVER_SEND_SPEED_TOO_FAST));
	}
}
