/*
 * Task that runs a SocketServer's accept loop on a separate thread; a null server makes it a
 * no-op.
 */
package com.bridevel.common;

/**
 * 服务器Socket监听线程
 * 
 * 
 */
public class ServerListenRunnable implements Runnable {

	private SocketServer listenProc = null;

	public ServerListenRunnable(SocketServer listenProc) {
		this.listenProc = listenProc;
	}

	public void run() {
		if (listenProc != null) {
			listenProc.onListen();
		}
	}
}
