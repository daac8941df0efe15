/*
 * Builds dated storage folders for MMS content and summarises the files in them. buildPath creates
 * base/yyyyMMdd/submitterId, optionally with one more product level, for the current day and
 * returns the path. The deprecated buildPach overloads do exactly the same. countMmsSize gives the
 * total size of a folder's direct entries in kilobytes. The buildMmsContent overloads list either
 * the names of direct entries joined by "|" or, recursively, the file paths rewritten by prefix
 * and joined by ",". main prints one listing for a fixed folder.
 */
package com.bridevel.util;

import java.io.File;
import java.util.Date;

import org.apache.commons.lang.StringUtils;

public class MmsPathUtil {
	private static final int BIT_KB = 1024;

	/**
	 * Behaves exactly like the two-argument buildPath.
	 */
	@Deprecated
	public static String buildPach(String basePach, String submitterId) {
		String _pach = null;
		try {
			_pach = basePach + File.separator
					+ DateUtil.transFormString(new Date(), "yyyyMMdd")
					+ File.separator + submitterId;
			File _folder = new File(_pach);
			if (_folder.exists()) {
				if (!_folder.isDirectory()) {
					_folder.mkdirs();
				}
			} else {
				_folder.mkdirs();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return _pach;
	}

	public static String buildPath(String iBasePach, String iSubmitterId) {
		String _pach = null;
		try {
			_pach = iBasePach + File.separator
					+ DateUtil.transFormString(new Date(), "yyyyMMdd")
					+ File.separator + iSubmitterId;
			File _folder = new File(_pach);
			// mkdirs runs when the path is missing or is not a directory; its result is not
			// checked, so the returned string does not show whether the folder was made, and only
			// an exception leaves null.
			if (_folder.exists()) {
				if (!_folder.isDirectory()) {
					_folder.mkdirs();
				}
			} else {
				_folder.mkdirs();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return _pach;
	}

	/**
	 * Behaves exactly like the three-argument buildPath.
	 */
	@Deprecated
	public static String buildPach(String basePach, String submitterId,
			String mmsProductId) {
		String _pach = null;
		try {
			_pach = basePach + File.separator
					+ DateUtil.transFormString(new Date(), "yyyyMMdd")
					+ File.separator + submitterId + File.separator
					+ mmsProductId;
			File _folder = new File(_pach);
			if (_folder.exists()) {
				if (!_folder.isDirectory()) {
					_folder.mkdirs();
				}
			} else {
				_folder.mkdirs();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return _pach;
	}

	/**
	 * Same as the two-argument buildPath, with iMmsProductId as one more folder level below the
	 * submitter.
	 */
	public static String buildPath(String iBasePath, String iSubmitterId,
			String iMmsProductId) {
		String _pach = null;
		try {
			_pach = iBasePath + File.separator
					+ DateUtil.transFormString(new Date(), "yyyyMMdd")
					+ File.separator + iSubmitterId + File.separator
					+ iMmsProductId;
			File _folder = new File(_pach);
			if (_folder.exists()) {
				if (!_folder.isDirectory()) {
					_folder.mkdirs();
				}
			} else {
				_folder.mkdirs();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return _pach;
	}

	public static int countMmsSize(String iMmsPach) {
		int _size = 0;
		try {
			if (StringUtils.isNotBlank(iMmsPach)) {
				File _folder = new File(iMmsPach);
				if (_folder.isDirectory()) {
					File[] _files = _folder.listFiles();
					for (File _file : _files) {
						_size += _file.length();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Sizes of direct entries only are summed as File.length reports them, and integer
		// division truncates: 5000 bytes gives 4, and under 1024 bytes gives 0.
		return _size == 0 ? 0 : (_size / BIT_KB);
	}

	public static String buildMmsContent(String iMmsPach) {
		StringBuffer _oMmsCountSB = new StringBuffer();
		try {
			if (StringUtils.isNotBlank(iMmsPach)) {
				File _folder = new File(iMmsPach);
				if (_folder.isDirectory()) {
					File[] _files = _folder.listFiles();
					for (File _file : _files) {
						// Only names are recorded, not paths, so the result shows just this
						// folder's direct entries.
						_oMmsCountSB.append(_file.getName() + "|");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A blank path, a non-directory or an empty folder gives null; otherwise the trailing "|"
		// is removed.
		if (_oMmsCountSB.length() < 1) {
			return null;
		}
		return _oMmsCountSB.toString()
				.substring(0, _oMmsCountSB.length() - 1);
	}

	/**
	 * 使用递归方法遍历目录
	 * 
	 * @param fileResource
	 *            彩信存储地址
	 * @param relativePath
	 *            结果路径的前缀
	 * @param relPath
	 *            从文件绝对路径中去掉的部分
	 */
	public static String buildMmsContent(String fileResource,
			String relativePath, String relPath) {
		StringBuffer _oMmsCountSB = new StringBuffer();
		return buildMmsContent(fileResource, relativePath, relPath, _oMmsCountSB);
	}

	private static String buildMmsContent(String fileResource,
			String relativePath, String relPath, StringBuffer iSB) {
		try {

			if (StringUtils.isNotBlank(fileResource)) {
				File _folder = new File(fileResource);
				if (_folder.isDirectory()) {
					File[] _files = _folder.listFiles();
					for (File _file : _files) {
						// A subdirectory recurses with the same buffer, so files at any depth are
						// added to one shared list in listing order.
						if (_file.isDirectory()) {
							buildMmsContent(_file.getAbsolutePath(),
									relativePath, relPath, iSB);
						}
						if (_file.isFile()) {
							// relPath is removed wherever it occurs in the absolute path, not only
							// at the start, and relativePath is put in front; e.g. relPath
							// "/store" and prefix "m" turn "/store/p/a.gif" into "m/p/a.gif".
							iSB.append(relativePath
									+ _file.getAbsolutePath().replace(relPath,
											"") + ",");
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (null == iSB || iSB.length() == 0) {
			return null;
		}
		// Nested calls compute this string too, but they discard it; the outermost call returns
		// the whole list without the final comma.
		return iSB.toString().substring(0, iSB.length() - 1);
	}

	public static void main(String[] arge) {
		// Calls the one-argument overload, so it prints the "|"-joined names of the folder's
		// direct entries, or null when the folder is not a directory.
		String content = MmsPathUtil
				.buildMmsContent("E:\\jwb\\ema\\rc\\thirdparty\\1\\f2829d18-f16b-4ab2-9438-86f638ff5c4c");
		System.out.println(content);
	}

}
