/*
 * Tests NIOSocketServer over real loopback sockets. The first test echoes a 6-byte packet, starts
 * and stops the same server object twice, captures the log4j output of NIOSocketServer, and
 * expects one closing line per run and a refused connection afterwards. The second test calls the
 * file-transfer receive and send directly on a channel that cannot complete them, then lists
 * /proc/self/fd, so it needs a /proc file system, to expect neither file still open.
 */
package com.bridevel.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class NIOSocketServerTest {

	/**
	 * Reads a 4-byte packet as an array and a 2-byte one as a buffer, then answers both ways.
	 */
	static class EchoServer extends NIOSocketServer {
		protected void onRead(SocketChannel client) throws Exception {
			byte[] _pack = new byte[4];
			receive(client, _pack);
			ByteBuffer _tail = receive(client, 2);
			// flip sets the limit to the bytes received and the position to 0, so send reads the 2
			// bytes just filled instead of the empty space after them.
			_tail.flip();
			send(client, _pack);
			send(client, _tail);
		}
	}

	/**
	 * Tries to connect up to 52 times (i from 0 to 51) with 100 ms between tries, and throws on
	 * the failure when i is 51. It then writes the packet as ASCII and reads exactly 6 bytes, and
	 * readFully throws EOFException if the stream ends first.
	 */
	private static byte[] exchange(int port, String packet) throws Exception {
		Socket _client = null;
		// startRun returns before the thread binds the port
		for (int i = 0; _client == null; i++) {
			try {
				_client = new Socket("127.0.0.1", port);
			} catch (ConnectException e) {
				if (i > 50) {
					throw e;
				}
				Thread.sleep(100);
			}
		}
		try {
			_client.getOutputStream().write(packet.getBytes("ASCII"));
			byte[] _answer = new byte[6];
			new DataInputStream(_client.getInputStream()).readFully(_answer);
			return _answer;
		} finally {
			_client.close();
		}
	}

	@Test(timeout = 60000)
	public void servesStopsAndStartsAgainOnTheSameObject() throws Exception {
		int _port = SocketServerTest.freePort();
		EchoServer _server = new EchoServer();
		_server.setListenPort(_port);
		// stopping must end each run with its closing lines, not with an error
		final List<String> _log = new ArrayList<String>();
		// Records each event as level, a space and the message, so the list can be counted against
		// whole strings such as INFO 关闭服务器socket结束.
		AppenderSkeleton _appender = new AppenderSkeleton() {
			protected void append(LoggingEvent event) {
				_log.add(event.getLevel() + " " + event.getMessage());
			}

			public void close() {
			}

			public boolean requiresLayout() {
				return false;
			}
		};
		Logger.getLogger(NIOSocketServer.class).addAppender(_appender);

		_server.startRun();
		assertArrayEquals("ABCDEF".getBytes("ASCII"), exchange(_port, "ABCDEF"));
		_server.stopRun();

		_server.startRun();
		assertArrayEquals("123456".getBytes("ASCII"), exchange(_port, "123456"));
		_server.stopRun();
		Logger.getLogger(NIOSocketServer.class).removeAppender(_appender);
		// Exactly 2 means each of the two runs logged that line once; a count of 1 or 3 fails.
		assertEquals(2, Collections.frequency(_log, "INFO 关闭服务器socket结束"));

		// A successful connect means the port is still bound after the second stopRun; the
		// expected IOException, a refused connection, means it was released.
		try {
			new Socket("127.0.0.1", _port).close();
			throw new AssertionError("the port still listens");
		} catch (IOException expected) {
		}
	}

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test(timeout = 30000)
	public void aFileTransferThatFailsLeavesNoFileOpen() throws Exception {
		NIOSocketServer _server = new NIOSocketServer();
		File _in = tmp.newFile("in.bin");
		File _out = tmp.newFile("out.bin");
		Files.write(_out.toPath(), new byte[4]);
		try (ServerSocketChannel _listen = ServerSocketChannel.open()) {
			_listen.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
			Socket _client = new Socket("127.0.0.1", _listen.socket().getLocalPort());
			try (SocketChannel _chan = _listen.accept()) {
				// the client leaves after 2 of the 10 bytes
				_client.getOutputStream().write(new byte[2]);
				_client.close();
				try {
					// Asks for 10 bytes into in.bin while the client sent only 2 before closing,
					// so the end of stream has to come out as an IOException.
					_server.receive(_chan, _in.getPath(), 10);
					throw new AssertionError("the end of stream is not reported");
				} catch (IOException expected) {
				}
				// Shutting down this side's output makes any later write on the channel fail,
				// which send must report.
				_chan.shutdownOutput();
				try {
					_server.send(_chan, _out.getPath(), 4);
					throw new AssertionError("the failed write is not reported");
				} catch (IOException expected) {
				}
			}
		}
		// Canonical paths are compared because the links in /proc/self/fd point at resolved paths.
		assertFalse(openFiles().contains(_in.getCanonicalPath()));
		assertFalse(openFiles().contains(_out.getCanonicalPath()));
	}

	/**
	 * A descriptor that closes between the listing and readSymbolicLink throws an IOException and
	 * is skipped.
	 */
	private static List<String> openFiles() throws IOException {
		List<String> _files = new ArrayList<String>();
		try (Stream<Path> _fds = Files.list(Paths.get("/proc/self/fd"))) {
			for (Path _fd : (Iterable<Path>) _fds::iterator) {
				try {
					_files.add(Files.readSymbolicLink(_fd).toString());
				} catch (IOException gone) {
				}
			}
		}
		return _files;
	}
}
