/*
 * Detects a file's character encoding with cpdetector's JChardet-based detector and stores the
 * charset name in fileCode, using "undefined" when detection throws or finds nothing. getFileCode
 * returns whatever the last parseFileCode or setFileCode call stored.
 */
package com.bridevel.util;

import info.monitorenter.cpdetector.io.CodepageDetectorProxy;
import info.monitorenter.cpdetector.io.JChardetFacade;

import java.io.File;
import java.nio.charset.Charset;

import org.apache.log4j.Logger;

public class FileCode {
	private static final Logger logger = Logger.getLogger(FileCode.class);
	private String fileCode;

	public String parseFileCode(String filePath) {
		CodepageDetectorProxy detector = CodepageDetectorProxy.getInstance();

		detector.add(JChardetFacade.getInstance());
		Charset charset = null;
		File f = new File(filePath);
		try {
			// A detection error is logged and leaves charset null, which leads to the "undefined"
			// branch below.
			charset = detector.detectCodepage(f.toURL());
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		if (charset != null) {
			logger.info(f.getName() + "编码是：" + charset.name());
			this.fileCode = charset.name();
		} else {
			this.fileCode = "undefined";
			logger.info(f.getName() + "未知");
		}
		return fileCode;
	}

	public String getFileCode() {
		return fileCode;
	}

	public void setFileCode(String fileCode) {
		this.fileCode = fileCode;
	}
}
