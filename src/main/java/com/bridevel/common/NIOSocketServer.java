/*
 * Runs a single-threaded, non-blocking accept and read loop on a Selector, and supplies
 * blocking-style helpers that subclasses use to move fixed-length byte blocks or whole files over
 * a SocketChannel. run calls onListen, which binds listenPort, registers for accepts and polls
 * once a second while isRun() holds. handleKey turns each accept into a read registration through
 * onAccept and passes readable channels to onRead, a hook left empty here. An IOException while
 * handling a client calls onClose and closes that channel. selector and serverChannel are shared
 * with stopWork, which closes them from the stopping thread.
 */
package com.bridevel.common;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * 基于NIO选择器的Socket服务器
 */
public class NIOSocketServer extends CTCThread {
	private static final Logger log = Logger.getLogger(NIOSocketServer.class);
	protected ServerSocketChannel serverChannel = null;
	protected Selector selector = null;
	// 监听端口号
	protected int listenPort = 8803;
	/**
	 * Number of consecutive zero-byte reads, each followed by a 100 ms sleep, before receive gives
	 * up; 1000 allows about 100 s of silence, and any data resets the count.
	 */
	private int receiveTrys = 1000;

	public NIOSocketServer() {
	}

	/**
	 * Copies only listenPort; receiveTrys keeps its default of 1000.
	 */
	public NIOSocketServer(NIOSocketServer socketServer) {
		listenPort = socketServer.listenPort;
	}

	public void run() {
		onListen();
	}

	/**
	 * Closing the selector and channel here lets onListen's loop end without waiting for isRun();
	 * onListen null-checks both before its own close because this method may already have cleared
	 * them.
	 */
	public void stopWork() {
		try {
			log.info("stop work");
			if (serverChannel != null) {
				serverChannel.close();
				serverChannel = null;
			}
			if (selector != null) {
				selector.close();
				selector = null;
			}
		} catch (Exception ex) {
			log.error("", ex);
		}
		super.stopWork();
	}

	/**
	 * Must run on the thread that owns the loop, since the selector is opened and polled here.
	 */
	protected void onListen() {

		try {

			// 创建选择器
			selector = Selector.open();
			// 打开监听通道
			serverChannel = ServerSocketChannel.open();
			// 此ServerSocketChannel关联的ServerSocket
			ServerSocket socket = serverChannel.socket();
			// 绑定监听本地
			socket.bind(new InetSocketAddress(listenPort));
			log.info("监听端口：" + listenPort);
			// 配置非阻塞
			serverChannel.configureBlocking(false);
			// 注册此ServerSocketChannel到此选择器
			serverChannel.register(selector, SelectionKey.OP_ACCEPT);
			// The 1 s select timeout bounds how long a cleared run flag goes unnoticed when no
			// client is active.
			while (isRun()) {
				log.debug("enter while loop");
				// 判断有多少注册事件到来 1s超时
				selector.select(1000);
				// 获取选择键集
				Iterator<SelectionKey> iter = selector.selectedKeys().iterator();
				// 遍历选择键
				while (iter.hasNext()) {
					// The selector never removes keys from the selected set itself, so without
					// iter.remove() the same key would be handled again after the next select.
					SelectionKey key = iter.next();
					// 从已选择键集中删除当前项
					iter.remove();
					// 处理选择键
					handleKey(key);
				}
				log.debug("leave while loop");
			}
			// 关闭Selector
			log.info("开始关闭服务器socket");
			if (selector != null) {
				selector.close();
				selector = null;
			}
			// 关闭通道，ServerSocket也关闭
			if (serverChannel != null) {
				serverChannel.close();
				serverChannel = null;
			}
			log.info("关闭服务器socket结束");

		} catch (IOException ex) {
			log.error("", ex);
		} catch (Exception ex) {
			log.error("", ex);
		}
	}

	/**
	 * channel stays null unless an accepted or readable SocketChannel was obtained, which decides
	 * whether the IOException branch closes anything.
	 */
	protected void handleKey(SelectionKey key) throws IOException {
		SocketChannel channel = null;
		try {
			// 测试此键的通道是否已准备好接受新的套接字连接。
			if (key.isAcceptable()) {
				// 返回为之创建此键的通道。
				ServerSocketChannel server = (ServerSocketChannel) key.channel();
				// 此方法返回的套接字通道（如果有）将处于阻塞模式。
				channel = server.accept();
				// 配置为非阻塞
				channel.configureBlocking(false);

				log.info("接收到客户端请求:" + channel.socket().getInetAddress());

				// Registration requires the non-blocking mode set just above, or register throws.
				onAccept(channel);
			} else if (key.isReadable()) {
				// 返回为之创建此键的通道。
				channel = (SocketChannel) key.channel();

				onRead(channel);
			}
		} catch (IOException ex) {
			// When accept itself failed, channel is null and the error is only logged.
			if (channel != null) {
				onClose(channel);
				key.cancel();
				key.channel().close();
			}

			log.error("", ex);
		} catch (Exception ex) {
			log.error("", ex);
		}
	}

	protected void onAccept(SocketChannel chan) throws ClosedChannelException {
		// 注册到SocketChannel到选择器
		chan.register(selector, SelectionKey.OP_READ);
	}

	/**
	 * Hook for subclasses; it runs on the selector thread, so the sleeping retries in receive and
	 * send delay every other client for as long as they wait.
	 */
	protected void onRead(SocketChannel client) throws Exception {
	}

	/**
	 * Hook for per-client cleanup; handleKey ignores the returned value.
	 */
	protected boolean onClose(SocketChannel client) {
		boolean _bRet = false;
		return _bRet;
	}

	public void setListenPort(int port) {
		listenPort = port;
	}

	/**
	 * Returns pack.length when pack was filled, the partial count when retries ran out, or -1 for
	 * a null or unconnected client; end of stream throws IOException. Example: pack of 10, 4 bytes
	 * arrive, then 1000 empty reads give a return of 4.
	 */
	protected int receive(SocketChannel client, byte pack[]) throws IOException, InterruptedException {
		int _nRet = -1;
		if ((client != null) && (client.isConnected())) {
			ByteBuffer _dst = ByteBuffer.allocate(pack.length);
			int _tempBytes = 0;
			int _readbyteLen = 0;
			int times = 0;
			while ((_dst.hasRemaining()) && (times < receiveTrys)) {
				_tempBytes = client.read(_dst);
				if (_tempBytes < 0)
					throw new IOException();
				else if (_tempBytes == 0) {
					times++;
					Thread.sleep(100);
					log.info("接收字节空=" + times + "，总接收数" + _readbyteLen);
				} else {
					_readbyteLen += _tempBytes;
					times = 0;
				}
			}
			if (!_dst.hasRemaining())
				_nRet = pack.length;
			else
				_nRet = pack.length - _dst.remaining();
			// pack is overwritten only on a full read, so after a partial read it keeps its old
			// contents.
			if (_nRet == pack.length)
				System.arraycopy(_dst.array(), 0, pack, 0, _dst.array().length);
		}
		return _nRet;
	}

	/**
	 * Returns the buffer with its position at the limit, so callers flip it before reading; a
	 * short read returns null and the bytes already received are dropped.
	 */
	protected ByteBuffer receive(SocketChannel client, int inLen) throws IOException, InterruptedException {

		ByteBuffer _bbRet = null;
		if ((client != null) && (client.isConnected())) {
			ByteBuffer _dst = ByteBuffer.allocate(inLen);
			int _tempBytes = 0;
			int _readbyteLen = 0;
			int times = 0;
			while ((_dst.hasRemaining()) && (times < receiveTrys)) {
				_tempBytes = client.read(_dst);
				if (_tempBytes < 0)
					throw new IOException();
				else if (_tempBytes == 0) {
					times++;
					Thread.sleep(100);
					log.info("接收字节空=" + times + "，总接收数" + _readbyteLen);
				} else {
					_readbyteLen += _tempBytes;
					times = 0;
				}
			}
			if (!_dst.hasRemaining())
				_bbRet = _dst;
			else
				_bbRet = null;
		}
		return _bbRet;
	}

	/**
	 * The output file is created or truncated before any data arrives, so a short read leaves an
	 * empty file and returns the short count; an unconnected channel returns 0 without touching
	 * the file.
	 */
	protected int receive(SocketChannel chan, String filePath, int len) throws IOException, InterruptedException {
		int _nRet = 0;
		log.info("开始接收文件" + filePath + ",文件大小" + len);
		if ((chan != null) && (chan.isConnected())) {
			DataOutputStream dos = null;

			dos = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(filePath)));

			try {
				byte buf[] = new byte[len];
				int _recvLen = 0;
				_recvLen = receive(chan, buf);
				if (_recvLen == len) {
					dos.write(buf, 0, _recvLen);
				}
				_nRet = _recvLen;
			} finally {
				dos.close();
			}

			log.info("接收文件" + filePath + "结束，已接收" + _nRet);
		}
		return _nRet;
	}

	/**
	 * Allows 10 consecutive zero-byte writes at 100 ms each, about 1 s, before returning false; by
	 * then part of buff may already be sent.
	 */
	protected boolean send(SocketChannel client, byte[] buff) throws IOException, InterruptedException {
		boolean _bRet = false;
		if ((client != null) && (client.isConnected())) {
			ByteBuffer block = ByteBuffer.wrap(buff);
			int _writebytes = 0;
			int times = 0;
			int sentBytes = 0;
			while ((block.hasRemaining()) && (times < 10)) {
				_writebytes = client.write(block);
				if (_writebytes < 0)
					throw new IOException();
				else if (_writebytes == 0) {
					times++;
					Thread.sleep(100);
					log.info("下发字节空=" + times + "，总下发数" + sentBytes);
				} else {
					sentBytes += _writebytes;
					times = 0;
				}
			}
			if (!block.hasRemaining()) {
				client.socket().getOutputStream().flush();
				_bRet = true;
			}
		}
		return _bRet;
	}

	/**
	 * Sends only the first len bytes of buff.
	 */
	protected boolean send(SocketChannel client, byte[] buff, int len) throws IOException, InterruptedException {
		boolean _bRet = false;
		if ((client != null) && (client.isConnected())) {
			ByteBuffer block = ByteBuffer.wrap(buff, 0, len);
			int _writebytes = 0;
			int times = 0;
			int sentBytes = 0;
			while ((block.hasRemaining()) && (times < 10)) {
				_writebytes = client.write(block);
				if (_writebytes < 0)
					throw new IOException();
				else if (_writebytes == 0) {
					times++;
					Thread.sleep(100);
					log.info("下发字节空=" + times + "，总下发数" + sentBytes);
				} else {
					sentBytes += _writebytes;
					times = 0;
				}
			}
			if (!block.hasRemaining()) {
				client.socket().getOutputStream().flush();
				_bRet = true;
			}
		}
		return _bRet;
	}

	/**
	 * Sends from block's position to its limit and advances the position, so the caller must flip
	 * a buffer it just filled.
	 */
	protected boolean send(SocketChannel client, ByteBuffer block) throws IOException, InterruptedException {
		boolean _bRet = false;
		if ((client != null) && (client.isConnected())) {
			int _writebytes = 0;
			int times = 0;
			int sentBytes = 0;
			while ((block.hasRemaining()) && (times < 10)) {
				_writebytes = client.write(block);
				if (_writebytes < 0)
					throw new IOException();
				else if (_writebytes == 0) {
					times++;
					Thread.sleep(100);
					log.info("下发字节空=" + times + "，总下发数" + sentBytes);
				} else {
					sentBytes += _writebytes;
					times = 0;
				}
			}
			if (!block.hasRemaining()) {
				client.socket().getOutputStream().flush();
				_bRet = true;
			}
		}
		return _bRet;
	}

	/**
	 * Reads the file with a single read of len bytes; if that returns fewer, nothing is sent and
	 * the result is false.
	 */
	protected boolean send(SocketChannel chan, String filePath, int len) throws IOException, InterruptedException {
		boolean _bRet = false;
		if ((chan != null) && (chan.isConnected())) {

			DataInputStream dis = null;

			dis = new DataInputStream(new BufferedInputStream(new FileInputStream(filePath)));

			try {
				byte buf[] = new byte[len];
				int _readLen = dis.read(buf);
				if (_readLen == len)
					_bRet = send(chan, buf, _readLen);
			} finally {
				dis.close();
			}
		}
		return _bRet;
	}

	public int getListenPort() {
		return listenPort;
	}

	public int getReceiveTrys() {
		return receiveTrys;
	}

	public void setReceiveTrys(int receiveTrys) {
		this.receiveTrys = receiveTrys;
	}

	/**
	 * Starts and stops the same instance twice in a row.
	 */
	public static void main(String[] args) {
		NIOSocketServer _server = new NIOSocketServer();

		_server.startRun();
		_server.stopRun();

		_server.startRun();
		_server.stopRun();
	}
}
