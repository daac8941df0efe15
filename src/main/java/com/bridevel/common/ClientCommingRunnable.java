/*
 * Task that hands one accepted socket to its server's onClientComming on a pool thread, doing
 * nothing if either reference is null.
 */
package com.bridevel.common;

import java.net.Socket;

/**
 * 客户端来了处理的线程
 * 
 * 
 */
public class ClientCommingRunnable implements Runnable {

	private SocketServer listenProc = null;
	private Socket client = null;

	public ClientCommingRunnable(SocketServer listenProc, Socket client) {
		this.listenProc = listenProc;
		this.client = client;
	};

	public void run() {
		if (listenProc != null && client != null) {
			listenProc.onClientComming(client);
		}
	}
}
