/*
 * Blocking TCP server: startWork binds a ServerSocket, then startRun starts this thread, whose
 * onListen accepts clients and queues each on a PooledExecutor as a ClientCommingRunnable calling
 * back onClientComming. clientList is shared between the accept thread and pool threads and tracks
 * open sockets, so the loop can close any left over once the run flag clears. The base
 * onClientComming just closes the client; subclasses override it and use receive and send.
 */
package com.bridevel.common;

import com.bridevel.sync.PooledExecutor;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.LinkedList;

import org.apache.log4j.Logger;

/**
 * 阻塞式Socket服务器，每个新客户端交给线程池处理
 */
public class SocketServer extends Thread {
	private static final Logger log = Logger.getLogger(SocketServer.class);

	protected ServerSocket serverSocket = null;

	/**
	 * 已连接的客户端的列表
	 */
	protected LinkedList clientList = null;

	PooledExecutor threadPool = null;

	// 监听端口号
	protected int listenPort = 8803;

	private volatile boolean isRun = false;

	public SocketServer() {
		super();

		clientList = new LinkedList();
		threadPool = new PooledExecutor();
	}

	public void run() {

		// 启动成功则开始
		if (serverSocket != null) {
			onListen();
		}

	}

	protected void onListen() {
		if (serverSocket != null) {

			while (isRun()) {
				try {
					// accept times out after 20 s with a SocketTimeoutException, an IOException
					// swallowed below, so isRun() is rechecked at least that often.
					Socket client = serverSocket.accept();
					if (client != null) {

						log.info("接收了新客户端");

						clientList.add(client);

						threadPool.execute(new ClientCommingRunnable(this,
								client));
					}
				} catch (IOException e) {
				} catch (InterruptedException e) {
				} catch (Exception e) {
					log.error("", e);
				}
			}
			// Closes every client still listed after the loop ends, including ones a pool thread
			// may still be using.
			for (int i = 0; i < clientList.size(); i++) {
				Socket _sock = (Socket) clientList.get(i);
				try {
					_sock.close();
				} catch (IOException e) {
				}
			}
			clientList.clear();
		}
	}

	/**
	 * Default handling closes the client at once and drops it from clientList.
	 */
	protected void onClientComming(Socket client) {
		removeClient(client);

	}

	/**
	 * 移除客户端
	 * 
	 * @param client
	 */
	protected void removeClient(Socket client) {
		try {
			client.close();

			clientList.remove(client);

		} catch (Exception ex) {
			log.error("", ex);
		}
	}

	/**
	 * 设置监听端口
	 * 
	 * @param port
	 */
	public void setListenPort(int port) {
		listenPort = port;
	}

	/**
	 * 启动服务器
	 */
	public void startRun() {

		// The thread starts only if startWork bound the port and set the run flag; a Thread can be
		// started once, so this works once per instance.
		startWork();
		if (isRun()) {
			start();
		}
	}

	/**
	 * 停止服务器
	 */
	public void stopRun() {
		if (isRun()) {
			// join can wait up to the 20 s accept timeout before the loop notices the cleared
			// flag.
			stopWork();
			try {
				join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (serverSocket != null) {
				try {
					serverSocket.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * 开始执行
	 */
	public void startWork() {
		// 监听没启动, 建立监听Socket对象
		try {
			if (serverSocket != null) {
				serverSocket.close();
				serverSocket = null;
			}

			// Backlog of 5 pending connections; any existing socket is closed first so the port
			// can be bound again.
			serverSocket = new ServerSocket(listenPort, 5);
			serverSocket.setSoTimeout(20000);
			
			log.info("监听端口" + listenPort + "成功");
			setRun(true);
		} catch (IOException e) {
			serverSocket = null;
			log.error("", e);
		}
	}

	/**
	 * 停止执行
	 */
	public void stopWork() {
		setRun(false);
	}

	public boolean isRun() {
		return isRun;
	}

	public void setRun(boolean isRun) {
		this.isRun = isRun;
	}

	/**
	 * 接收固定长度数据
	 * 
	 * @param pack
	 * @return 返回读取的数据长度
	 */
	protected int receive(Socket client, byte[] pack) throws IOException {
		// Blocks until pack is completely filled and returns pack.length; a null client returns -1
		// and end of stream throws IOException.
		int _nRet = -1;

		if (client != null) {
			// 获取InputStream
			DataInputStream in = null;
			in = new DataInputStream(client.getInputStream());

			// 接收数据
			int _nRecvd = 0;
			int _each = 0;
			while (pack.length > _nRecvd) {
				_each = in.read(pack, _nRecvd, pack.length - _nRecvd);
				if (_each < 0) {
					_nRet = _each;
					throw new IOException("socket read 返回 -1");
				}
				_nRecvd += _each;
			}
			_nRet = _nRecvd;
			in = null;
		}

		return _nRet;
	}

	/**
	 * 下发数据
	 * 
	 * @param client
	 * @param buff
	 * @param len
	 * @return 下发成功返回true
	 * @throws IOException
	 */
	protected boolean send(Socket client, byte[] buff, int len)
			throws IOException {
		// Returns true once the bytes are written and flushed, false only for a null client; write
		// errors propagate.
		boolean _ret = false;

		if (client != null) {

			// 获取客户端的OutputStream
			OutputStream out = client.getOutputStream();
			// 下发数据
			out.write(buff, 0, len);
			out.flush();
			out = null;
			_ret = true;
		}

		return _ret;
	}

	public static void main(String[] ars) {
		// Binds the default port 8803 and runs until the process ends.
		SocketServer server = new SocketServer();
		server.startRun();
	}
}
