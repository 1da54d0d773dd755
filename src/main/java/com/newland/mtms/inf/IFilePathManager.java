/*
 * Declares getters for the MTMS log, advertisement, script and signature directories.
 */
package com.newland.mtms.inf;

public interface IFilePathManager {

	/**
	 * MTMS日志文件存放路径
	 */
	String getLogPath();

	/**
	 * MTMS广告文件存放目录
	 */
	String getAdvPath();

	/**
	 * MTMS脚本文件存放目录
	 */
	String getScriptPath();

	/**
	 * MTMS签名文件存放目录
	 */
	String getSignaturesPath();

}
