/*
 * Tests SocketServer over real sockets. The first test serves a subclass that answers a 4-byte
 * packet with OK plus that packet, then expects stopRun to close the client and release the port.
 * The second test runs ClientCommingRunnable directly against the base class and expects the
 * client closed and removed from clientList.
 */
package com.bridevel.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

public class SocketServerTest {

	/**
	 * Serves each client as the comment of onClientComming invites: a 4-byte packet in, its answer
	 * out, and the client is left open for stopRun to close.
	 */
	static class EchoServer extends SocketServer {
		protected void onClientComming(Socket client) {
			try {
				byte[] _pack = new byte[4];
				receive(client, _pack);
				byte[] _answer = ("OK" + new String(_pack, "ASCII")).getBytes("ASCII");
				send(client, _answer, _answer.length);
			} catch (IOException e) {
				// A failed read or write removes the client through removeClient instead of
				// leaving it in the list.
				removeClient(client);
			}
		}
	}

	/**
	 * Binds port 0 so the system picks a free port, and returns its number after the socket is
	 * closed so the caller can bind it.
	 */
	static int freePort() throws IOException {
		try (ServerSocket _s = new ServerSocket(0)) {
			return _s.getLocalPort();
		}
	}

	@Test(timeout = 60000)
	public void servesAClientThroughThePoolAndClosesItOnStop() throws Exception {
		int _port = freePort();
		EchoServer _server = new EchoServer();
		_server.setListenPort(_port);
		_server.startRun();
		assertTrue(_server.isRun());

		Socket _client = new Socket("127.0.0.1", _port);
		_client.getOutputStream().write("PING".getBytes("ASCII"));
		byte[] _answer = new byte[6];
		new DataInputStream(_client.getInputStream()).readFully(_answer);
		assertArrayEquals("OKPING".getBytes("ASCII"), _answer);

		// waits out the accept timeout, then closes the clients left
		_server.stopRun();
		// A read of -1 shows that the server closed its end of this client during stopRun.
		assertEquals(-1, _client.getInputStream().read());
		_client.close();
		try {
			new Socket("127.0.0.1", _port).close();
			throw new AssertionError("the port still listens");
		} catch (ConnectException expected) {
		}
	}

	@SuppressWarnings("unchecked")
	@Test(timeout = 10000)
	public void theDefaultServerClosesEveryClient() throws Exception {
		SocketServer _server = new SocketServer();
		Socket[] _pair = connectedPair();
		_server.clientList.add(_pair[0]);
		// Calls run on this thread, so the assertions below see its effects without waiting.
		new ClientCommingRunnable(_server, _pair[0]).run();
		assertTrue(_pair[0].isClosed());
		assertTrue(_server.clientList.isEmpty());
		assertEquals(-1, _pair[1].getInputStream().read());
		_pair[1].close();
	}

	/**
	 * Returns the accepted server-side socket first and the client socket second; a backlog of 1
	 * is enough for the single connection.
	 */
	private static Socket[] connectedPair() throws IOException {
		try (ServerSocket _listen = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
			Socket _far = new Socket("127.0.0.1", _listen.getLocalPort());
			return new Socket[] { _listen.accept(), _far };
		}
	}
}
