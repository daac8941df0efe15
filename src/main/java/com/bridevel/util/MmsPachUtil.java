/*
 * Builds dated storage folders for MMS content and summarises the files in them. buildPach creates
 * base/yyyyMMdd/submitterId, optionally with an mmsProductId level, for the current day and
 * returns that path. countMmsSize totals the sizes of a folder's direct entries in kilobytes. The
 * buildMmsContent overloads list files, either the names of direct entries joined by "|" or,
 * recursively, rewritten absolute paths joined by ",". Two static StringBuffers are only exposed
 * through getters and setters. The class is deprecated, and MmsPathUtil holds the same methods.
 */
package com.bridevel.util;

import java.io.File;
import java.util.Date;

import org.apache.commons.lang.StringUtils;

@Deprecated
public class MmsPachUtil {
	private static final int BIT_KB = 1024;

	private static StringBuffer MMS_SERVER_PICTURE = new StringBuffer();

	private static StringBuffer MMS_SERVER_MAKE = new StringBuffer();

	public static String buildPach(String basePach, String submitterId) {
		String _pach = null;
		try {
			// The date part is today in the default time zone, so calls on different days give
			// different folders under the same base.
			_pach = basePach + File.separator
					+ DateUtil.transFormString(new Date(), "yyyyMMdd")
					+ File.separator + submitterId;
			File _folder = new File(_pach);
			// mkdirs runs when the path is missing or is not a directory; the path string is
			// returned whatever mkdirs reports, and only an exception while building it leaves
			// null.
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
	 * Same as the two-argument form, with mmsProductId added as one more folder level.
	 */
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
		// Only direct entries are summed, and integer division truncates: 3000 bytes gives 2, and
		// anything under 1024 bytes gives 0.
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
						_oMmsCountSB.append(_file.getName() + "|");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A blank path, a non-directory or an empty folder gives null; otherwise the trailing "|"
		// is cut, giving e.g. "a.jpg|b.txt".
		if (_oMmsCountSB.length() < 1) {
			return null;
		}
		return _oMmsCountSB.toString()
				.substring(0, _oMmsCountSB.length() - 1);
	}

	/**
	 * 使用递归方法遍历目录
	 * 
	 * @param fileResource 彩信存储地址
	 * @param relativePath 结果路径的前缀
	 * @param relPath 从文件绝对路径中去掉的部分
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
						if (_file.isDirectory()) {
							// Subdirectories recurse into the same buffer, so files at every depth
							// end up in one list.
							buildMmsContent(_file.getAbsolutePath(),
									relativePath, relPath, iSB);
						}
						if (_file.isFile()) {
							// Each file becomes relativePath followed by its absolute path with
							// every occurrence of relPath removed; relPath "/data" with prefix
							// "img" turns "/data/x/a.jpg" into "img/x/a.jpg".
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
		// Recursive calls also build this string, but they discard it; only the outermost call's
		// result, with the final comma cut, reaches the caller.
		return iSB.toString().substring(0, iSB.length() - 1);
	}

	/**
	 * Nothing in this class reads or writes the contents of these buffers; they are only handed
	 * out or replaced.
	 */
	public static StringBuffer getMMS_SERVER_PICTURE() {
		return MMS_SERVER_PICTURE;
	}

	public static void setMMS_SERVER_PICTURE(StringBuffer mMSSERVERPICTURE) {
		MMS_SERVER_PICTURE = mMSSERVERPICTURE;
	}

	public static StringBuffer getMMS_SERVER_MAKE() {
		return MMS_SERVER_MAKE;
	}

	public static void setMMS_SERVER_MAKE(StringBuffer mMSSERVERMAKE) {
		MMS_SERVER_MAKE = mMSSERVERMAKE;
	}

	public static void main(String[] arge) {
	}

}
