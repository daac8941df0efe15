/*
 * Checks Send_Url_Get against the JDK HttpServer on a loopback port the system picks, and against
 * a free port with nothing listening, where getContentStr stays null.
 */
package com.bridevel.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class SendUrlGetTest {

	@Test(timeout = 30000)
	public void keepsTheReplyLinesTrimmedWithoutBlankOnes() throws Exception {
		HttpServer _server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		_server.createContext("/sms", exchange -> {
			// Mixes CRLF and LF endings, padding, a tab and a whitespace-only line, so the
			// expected result=0\n中文\nend\n shows the trimming, the dropped blank lines, the UTF-8
			// decoding and the \n after the last line.
			byte[] _reply = ("  result=0  \r\n\r\n\t中文\n   \nend").getBytes("UTF-8");
			exchange.sendResponseHeaders(200, _reply.length);
			try (OutputStream _out = exchange.getResponseBody()) {
				_out.write(_reply);
			}
		});
		_server.start();
		try {
			Send_Url_Get _get = new Send_Url_Get();
			_get.setUrlStr("http://127.0.0.1:" + _server.getAddress().getPort() + "/sms?Phone=13800000000");
			_get.send_url();
			assertEquals("result=0\n中文\nend\n", _get.getContentStr());
		} finally {
			_server.stop(0);
		}
	}

	@Test(timeout = 30000)
	public void aRefusedConnectionLeavesNoContent() throws Exception {
		Send_Url_Get _get = new Send_Url_Get();
		_get.setUrlStr("http://127.0.0.1:" + SocketServerTest.freePort() + "/sms");
		_get.send_url();
		assertNull(_get.getContentStr());
	}
}
