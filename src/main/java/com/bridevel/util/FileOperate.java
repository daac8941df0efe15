/*
 * Offers file-system helpers built on java.io and the Apache Ant zip classes: reading and writing
 * text files, copying, moving and deleting files and folder trees, sorting File arrays, building
 * and extracting zip archives, splitting path strings and guessing a text file's charset. Most I/O
 * methods catch their own exceptions and report them through the shared log4j logger or a stack
 * trace, so a caller sees failure only as a false, null or empty result, or not at all. Path
 * strings are joined with the static LOCAL_FILE_SEPARATOR, which a setter can change for every
 * caller at once. The zip methods gather files and entry names into two parallel lists through the
 * getFileListOfFolder overloads, stream each file into its entry in 1024-byte chunks, and then
 * release both streams through closeAllStreams.
 */
package com.bridevel.util;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;
import org.apache.tools.zip.ZipOutputStream;

public class FileOperate
{
  private static Logger log = Logger.getLogger(FileOperate.class);
  //平台运行的操作系统的文件分隔符
  private static String LOCAL_FILE_SEPARATOR = System.getProperty("file.separator");

  /**
   * Marker for directory entries in a zip archive; the File-based walk appends it to empty folders
   * whatever the local separator is.
   */
  private static String MARK_SUFFIX_ZIP_FOLDER = "/";

  public FileOperate()
  {
  }

  public static void main(String[] args) throws Exception {
  }

  //以下是读取 txt，xml，properties数据文件的方法
  public void createNewFile(String filePath)
  {
    // Creates the file only when it is absent, so an existing file keeps its content;
    // createNewFile throws an IOException when the parent folder is missing, and that exception is
    // logged and swallowed.
    try {
      log.debug(filePath);
      File newFile = new File(filePath);
      if (!newFile.exists())
        newFile.createNewFile();
    }
    catch (Exception ex)
    {
      log.error("", ex);
    }
  }

  public String readFile(String filePath) {
    // Lines are joined with no separator, so a file holding "a" and "b" on two lines returns "ab";
    // an empty, missing or unreadable file yields "" once the error is logged.
    String strResult = "";
    BufferedReader br = null;
    try {
      br = new BufferedReader(new FileReader(filePath));
      String strLine = null;
      while ((strLine = br.readLine()) != null)
        strResult = strResult + strLine;
    }
    catch (Exception ex)
    {
      log.error("", ex);
    }
    finally {
      try {
        if (br != null)
          br.close();
      }
      catch (IOException ioex) {
        log.error("", ioex);
      }
    }

    return strResult;
  }

  public String readFileWithEncoding(String filePath, String encoding) {
    String strResult = "";
    BufferedReader br = null;
    try {
      br = new BufferedReader(
        new InputStreamReader(
        new FileInputStream(filePath), encoding));
      String strLine = null;
      while ((strLine = br.readLine()) != null)
      {
        // Every line, the last one included, gets "\r\n" appended, whatever line endings the file
        // had.
        strResult = strResult + strLine + "\r\n";
      }
    } catch (Exception ex) {
      log.error("", ex);
    }
    finally {
      try {
        if (br != null)
          br.close();
      }
      catch (IOException ioex) {
        log.error("", ioex);
      }
    }

    return strResult;
  }

  public String readFile(String filePath, String strTag)
  {
    // Starts as null rather than "", so an empty or unopenable file returns null; otherwise strTag
    // follows every line, e.g. lines "a" and "b" with tag "," give "a,b,".
    String strResult = null;
    BufferedReader br = null;
    try {
      br = new BufferedReader(new FileReader(filePath));
      String strLine = null;
      while ((strLine = br.readLine()) != null)
        strResult = (strResult == null ? "" : strResult) + strLine + strTag;
    }
    catch (Exception ex)
    {
      log.error("", ex);
    }
    finally {
      try {
        if (br != null)
          br.close();
      }
      catch (IOException ioex) {
        log.error("", ioex);
      }
    }

    return strResult;
  }

  public void writeFile(String filePath, String fileContent) {
    BufferedReader br = null;
    PrintWriter pw = null;
    try {
      // Each line of fileContent is rewritten with a "\r\n" ending, whatever ending it had before.
      if (!isExistFile(filePath)) {
        createNewFile(filePath);
      }
      br = new BufferedReader(new StringReader(fileContent));
      // FileWriter opens in append mode with the platform default encoding, so repeated calls add
      // to the end of an existing file.
      pw = new PrintWriter(new BufferedWriter(new FileWriter(filePath, true)));

      String strLine = null;
      while ((strLine = br.readLine()) != null)
        pw.print(strLine + "\r\n");
    }
    catch (Exception ex)
    {
      log.error("", ex);
    }
    finally {
      try {
        if (br != null)
          br.close();
        if (pw != null)
          pw.close();
      } catch (IOException ioex) {
        log.error("", ioex);
      }
    }
  }

  public void writeFile(String filePath, String fileContent, String encoding) {
    BufferedReader br = null;
    OutputStreamWriter os = null;
    try {
      if (!isExistFile(filePath)) {
        createNewFile(filePath);
      }
      br = new BufferedReader(new StringReader(fileContent));
      // No append flag is given here, so this overload replaces any existing content, unlike the
      // two-argument writeFile.
      os = new OutputStreamWriter(
        new FileOutputStream(filePath), encoding);

      String strLine = null;
      while ((strLine = br.readLine()) != null)
        os.write(strLine + "\r\n");
    }
    catch (Exception ex)
    {
      log.error("", ex);
    }
    finally {
      try {
        if (br != null)
          br.close();
        if (os != null)
          os.close();
      } catch (IOException ioex) {
        log.error("", ioex);
      }
    }
  }

  /**
   * File.exists is also true for a directory, so this method and isExistFolder answer the same
   * question.
   */
  public boolean isExistFile(String filePath) {
    boolean bResult = false;
    File file = new File(filePath);
    if (file.exists())
      bResult = true;
    return bResult;
  }

  /**
   * Returns false when the copy failed; an existing destination that is kept counts as success.
   */
  public boolean copyFile(String sourceFilePath, String destFileFolder, String destFilePath, boolean bReplace)
  {
    boolean bResult = false;
    int num = -1;
    byte[] buffer = new byte[1024];
    FileInputStream fisSource = null;
    FileOutputStream fosDest = null;
    try
    {
      // The folder is made first because FileOutputStream cannot create missing parent
      // directories.
      if (!isExistFolder(destFileFolder)) {
        createNewFolder(destFileFolder);
      }

      File destFile = new File(destFilePath);
      if ((destFile.exists()) && (!bReplace)) {
        log.debug("The destFile has exists.");
      }
      else {
        if (!destFile.exists()) {
          destFile.createNewFile();
        }
        fisSource = new FileInputStream(sourceFilePath);
        fosDest = new FileOutputStream(destFilePath);
        // read returns -1 only at end of stream, so each chunk, including a short final one, is
        // written with its exact count num.
        while ((num = fisSource.read(buffer)) > -1) {
          fosDest.write(buffer, 0, num);
          buffer = new byte[1024];
        }
      }
      // Reached by both the copy branch and the keep-existing branch; any exception thrown before
      // this line leaves the result false.
      bResult = true;
    }
    catch (Exception ex)
    {
      log.error("", ex);
    }
    finally {
      try {
        if (fisSource != null)
          fisSource.close();
        if (fosDest != null)
          fosDest.close();
      } catch (IOException ioex) {
        log.error("", ioex);
        // A failure while closing either stream also makes the method report false, even after all
        // bytes were written.
        bResult = false;
      }
    }
    return bResult;
  }

  public boolean moveFile(String srcFilePath, String destFileFolderPath, String destFilePath) {
    boolean bResult = false;
    try {
      if (!isExistFolder(destFileFolderPath)) {
        createNewFolder(destFileFolderPath);
      }
      File srcFile = new File(srcFilePath);
      File destFile = new File(destFilePath);
      // An existing destination is removed first; the result is whatever File.renameTo reports, so
      // false means the source was not renamed.
      if (destFile.exists()) {
        destFile.delete();
      }
      bResult = srcFile.renameTo(destFile);
    }
    catch (Exception ex)
    {
      log.error("", ex);
    }
    return bResult;
  }

  public boolean deleteFile(String filePath)
  {
    boolean result = false;
    // A null path becomes "", which never exists, so it is logged as missing and false is
    // returned.
    filePath = filePath != null ? filePath : "";
    File file = new File(filePath);
    if (file.exists())
      try
      {
        // true means the file existed when delete was called; the boolean that File.delete returns
        // is not consulted.
        file.delete();
        result = true;
      }
      catch (Exception ex)
    {
      log.error("", ex);
    }
    else {
      log.error("文件不存在!path=" + filePath);
    }

    return result;
  }

  public void createNewFolder(String folderPath)
  {
    try {
      File newFolder = new File(folderPath);
      // mkdirs also creates every missing parent, which copyFile, moveFile and zipFolder rely on
      // for nested destinations.
      if (!newFolder.exists())
        newFolder.mkdirs();
    }
    catch (Exception ex)
    {
      log.error("", ex);
    }
  }

  public boolean isExistFolder(String folerPath) {
    boolean bResult = false;
    File folder = new File(folerPath);
    if (folder.exists())
      bResult = true;
    return bResult;
  }

  /**
   * Returns false when any file or subfolder failed to copy.
   */
  public boolean copyFolder(String sourceFolderPath, String destFolderPath, boolean bReplace)
  {
    boolean bResult = true;
    try
    {
      if (!isExistFolder(destFolderPath)) {
        createNewFolder(destFolderPath);
      }
      File sourceFolder = new File(sourceFolderPath);
      // listFiles returns null when the source is missing or is not a directory; reading its
      // length then throws, and the catch reports false.
      File[] fileList = sourceFolder.listFiles();
      int iLength = fileList.length;
      for (int i = 0; i < iLength; ++i)
      {
        File file = fileList[i];

        if (file.isFile()) {
          String destFilePath = destFolderPath + LOCAL_FILE_SEPARATOR + file.getName();
          // &= does not short-circuit, so the remaining entries are still copied after a failure,
          // and the overall result is false if any single copy failed.
          bResult &= copyFile(file.getAbsolutePath(), destFolderPath, destFilePath, bReplace);
        } else if (file.isDirectory()) {
          // Each subfolder recurses with both paths extended by its name, so the tree is mirrored
          // one level at a time.
          String subSourceFolderPath = sourceFolderPath + LOCAL_FILE_SEPARATOR + file.getName();
          String subDestFolderPath = destFolderPath + LOCAL_FILE_SEPARATOR + file.getName();
          bResult &= copyFolder(subSourceFolderPath, subDestFolderPath, bReplace);
        }
      }
    }
    catch (Exception ex)
    {
      log.error("", ex);
      bResult = false;
    }
    return bResult;
  }

  /**
   * This copies with replacement and then deletes the source, only when every file was copied.
   * Files already at the destination are overwritten.
   */
  public void moveFolder(String sourceFolderPath, String destFolderPath) {
    if (copyFolder(sourceFolderPath, destFolderPath, true))
      deleteFolder(sourceFolderPath);
  }

  public void deleteAllFiles(String folderPath) {
    File dir = new File(folderPath);
    // Removes everything below folderPath but keeps the folder itself; a missing path or a plain
    // file is left alone.
    if ((dir.exists()) && (dir.isDirectory())) {
      File[] fileList = dir.listFiles();
      int iLenght = fileList.length;
      for (int i = 0; i < iLenght; ++i)
        if (fileList[i].isFile())
          fileList[i].delete();
        else {
          // A subfolder is emptied first because File.delete removes only empty directories;
          // deleteFolder then runs deleteAllFiles once more on the emptied folder before deleting
          // it.
          deleteAllFiles(fileList[i].getAbsolutePath());
          deleteFolder(fileList[i].getAbsolutePath());
        }
    }
  }

  public void deleteFolder(String folderPath)
  {
    try {
      // The contents must go first, since File.delete fails on a non-empty directory.
      deleteAllFiles(folderPath);
      File file = new File(folderPath);
      file.delete();
    }
    catch (Exception ex)
    {
      log.error("", ex);
    }
  }

  public static File[] sortFile(File[] fileArray, String sortTag, boolean bOrder)
  {
    // Bubble sort in place, so the passed array itself is reordered and returned. "name" compares
    // names as strings, "date" compares lastModified, and any other tag compares length; bOrder
    // true sorts ascending and false descending. Equal keys are never swapped, so they keep their
    // order. For lengths 30,10,20 ascending, the first pass swaps twice to reach 10,20,30 and the
    // second pass swaps nothing.
    int iLength = fileArray.length;
    if (bOrder) {
      // Each pass carries the extreme remaining element to index i-1, so the inner bound shrinks
      // by one. An array of 0 or 1 elements runs no comparisons, while a null sortTag throws at
      // the first comparison.
      for (int i = iLength; i > 1; --i)
        for (int j = 0; j < i - 1; ++j)
        {
          boolean change = false;
          if (sortTag.equals("name")) {
            if (fileArray[j].getName().compareTo(fileArray[(j + 1)].getName()) > 0)
              change = true;
          }
          else if (sortTag.equals("date")) {
            if (fileArray[j].lastModified() > fileArray[(j + 1)].lastModified()) {
              change = true;
            }
          }
          else if (fileArray[j].length() > fileArray[(j + 1)].length()) {
            change = true;
          }

          if (change) {
            File tempFile = fileArray[j];
            fileArray[j] = fileArray[(j + 1)];
            fileArray[(j + 1)] = tempFile;
          }
        }
    }
    else {
      for (int i = iLength; i > 1; --i)
        for (int j = 0; j < i - 1; ++j)
        {
          boolean change = false;
          if (sortTag.equals("name")) {
            if (fileArray[j].getName().compareTo(fileArray[(j + 1)].getName()) < 0)
              change = true;
          }
          else if (sortTag.equals("date")) {
            if (fileArray[j].lastModified() < fileArray[(j + 1)].lastModified()) {
              change = true;
            }
          }
          else if (fileArray[j].length() < fileArray[(j + 1)].length()) {
            change = true;
          }

          if (change) {
            File temp = fileArray[j];
            fileArray[j] = fileArray[(j + 1)];
            fileArray[(j + 1)] = temp;
          }
        }
    }

    return fileArray;
  }

  public void zipFile(String sourceFilePath, String destFolderPath, String zipFileName)
  {
    String sourceFileName;
    String zipFilePath;
    FileOutputStream _fos = null;
    ZipOutputStream _zos = null;

    // Trailing separators are stripped so that the text after the last separator is the file name;
    // with "/" as separator, "/data/report.txt/" gives "report.txt".
    while (sourceFilePath.endsWith(LOCAL_FILE_SEPARATOR)){
      sourceFilePath = sourceFilePath.substring(0, 
        sourceFilePath.length() - 1);
    }
    while (destFolderPath.endsWith(LOCAL_FILE_SEPARATOR)) {
      destFolderPath = destFolderPath.substring(0, 
        destFolderPath.length() - 1);
    }
    sourceFileName = sourceFilePath.substring(
      sourceFilePath.lastIndexOf(LOCAL_FILE_SEPARATOR) + 1);
    zipFilePath = "";

    if ((zipFileName == null) || (zipFileName.equals(""))) {
      // Without a name, the extension is replaced, so "report.txt" becomes "report.zip". A name
      // without an extension, such as "README", gets ".zip" appended below.
      zipFileName = sourceFileName.lastIndexOf(".") < 0 ? sourceFileName :
        sourceFileName.substring(0, sourceFileName.lastIndexOf(".")) + ".zip";
    }
    // The extension check ignores case, so "Backup.ZIP" is used as given while "backup" becomes
    // "backup.zip".
    if (zipFileName.toLowerCase().endsWith(".zip"))
      zipFilePath = 
        destFolderPath + LOCAL_FILE_SEPARATOR + zipFileName;
    else {
      zipFilePath = 
        destFolderPath + LOCAL_FILE_SEPARATOR + zipFileName + ".zip";
    }
    try
    {
      // Unlike zipFolder, this method does not create the destination folder, so a missing folder
      // makes this constructor throw and no archive is written.
      _fos = new FileOutputStream(zipFilePath);
      _zos = new ZipOutputStream(_fos);
      log.debug("正在压缩文件到指定文件夹..............................");

      String relativeFilePath = sourceFileName;
      log.debug("relativeFilePath=" + relativeFilePath);
      // The archive holds a single entry named after the source; when the source is not a plain
      // file, that entry is left empty.
      _zos.putNextEntry(new ZipEntry(relativeFilePath));

      File tempFile = new File(sourceFilePath);
      log.debug("FilePath=" + sourceFilePath);

      if (tempFile.isFile())
      {
        int c;
        try (FileInputStream fis = new FileInputStream(tempFile)) {
          byte[] buffer = new byte[1024];
          while ((c = fis.read(buffer)) != -1){
            _zos.write(buffer, 0, c);
            buffer = new byte[1024];
          }
        }
      }
      _zos.closeEntry();
      log.debug("压缩完成...........................................");
    } catch (Exception ex) {
      log.error("", ex);
    } finally {
      closeAllStreams(_fos, _zos);
    }
  }

  public void zipFolder(String sourceFolderPath, String destFolderPath, String zipFileName)
  {
    String sourceFolderName;
    String zipFilePath;
    FileOutputStream _fos = null;
    ZipOutputStream _zos = null;

    while (sourceFolderPath.endsWith(LOCAL_FILE_SEPARATOR)){
      sourceFolderPath = sourceFolderPath.substring(0, 
        sourceFolderPath.length() - 1);
    }
    sourceFolderName = sourceFolderPath.substring(
      sourceFolderPath.lastIndexOf(LOCAL_FILE_SEPARATOR) + 1);
    zipFilePath = "";

    // A missing name becomes the folder name plus ".zip", so "/data/logs" gives "logs.zip".
    if ((zipFileName == null) || (zipFileName.equals("")))
      zipFileName = sourceFolderName + ".zip";
    while (destFolderPath.endsWith(LOCAL_FILE_SEPARATOR)) {
      destFolderPath = destFolderPath.substring(0, 
        destFolderPath.length() - 1);
    }
    if (!isExistFolder(destFolderPath)) {
      createNewFolder(destFolderPath);
    }
    if (zipFileName.toLowerCase().endsWith(".zip"))
      zipFilePath = 
        destFolderPath + LOCAL_FILE_SEPARATOR + zipFileName;
    else {
      zipFilePath = 
        destFolderPath + LOCAL_FILE_SEPARATOR + zipFileName + ".zip";
    }
    try
    {
      _fos = new FileOutputStream(zipFilePath);
      _zos = new ZipOutputStream(_fos);
      List<File> sourceFileList = new ArrayList<>();

      List<String> relativeSourceFilePath = new ArrayList<>();
      // Fills the two lists in step: the File at index i gets its entry name at the same index,
      // relative to the source folder, and each empty folder is listed by itself with a trailing
      // "/".
      getFileListOfFolder(new File(sourceFolderPath), 
        sourceFileList, relativeSourceFilePath);

      log.debug("正在压缩文件到指定文件夹..............................");
      int iLength = sourceFileList.size();
      // An empty source folder, or a source that is not a directory, leaves the lists empty, so no
      // entries are added.
      if (iLength > 0) {
        for (int i = 0; i < iLength; ++i)
        {
          String relativeFilePath = relativeSourceFilePath.get(i);
          log.debug("relativeFilePath=" + relativeFilePath);
          _zos.putNextEntry(new ZipEntry(relativeFilePath));

          File tempFile = sourceFileList.get(i);
          log.debug("FilePath=" + tempFile.getAbsolutePath());

          // Empty-folder entries carry no data; only plain files are streamed in.
          if (tempFile.isFile())
          {
            int c;
            try (FileInputStream fis = new FileInputStream(tempFile)) {
              byte[] buffer = new byte[1024];
              while ((c = fis.read(buffer)) != -1){
                _zos.write(buffer, 0, c);
                buffer = new byte[1024];
              }
            }
          }
          _zos.closeEntry();
        }

        log.debug("压缩完成...........................................");
      }
    } catch (Exception ex) {
      log.error("", ex);
    } finally {
      closeAllStreams(_fos, _zos);
    }
  }

  public void zipFileList(List<File> sourceFileList, List<String> relativeSourceFilePath, String zipFilePath)
  {
    FileOutputStream _fos = null;
    ZipOutputStream _zos = null;
    try
    {
      _fos = new FileOutputStream(zipFilePath);
      _zos = new ZipOutputStream(_fos);
      log.debug("正在压缩文件........................................");
      // Both lists are read by index, so relativeSourceFilePath needs at least as many items as
      // sourceFileList; a shorter list throws IndexOutOfBoundsException, which the IOException
      // catch does not handle, though the finally block still closes the streams.
      int iLength = sourceFileList.size();
      for (int i = 0; i < iLength; ++i) {
        String relativeFilePath = relativeSourceFilePath.get(i);
        // The entry name is used as given; only a trailing "/" marks an entry as a directory.
        _zos.putNextEntry(new ZipEntry(relativeFilePath));

        File tempFile = sourceFileList.get(i);
        log.debug("filePath=" + tempFile.getAbsolutePath());
        log.debug("relativeFilePath=" + 
          relativeSourceFilePath.get(i));

        if (tempFile.isFile())
        {
          int c;
          try (FileInputStream fis = new FileInputStream(tempFile)) {
            byte[] buffer = new byte[1024];
            while ((c = fis.read(buffer)) != -1) {
              _zos.write(buffer, 0, c);
              buffer = new byte[1024];
            }
          }
        }
        _zos.closeEntry();
      }
      log.debug("压缩完成...........................................");
    }
    catch (IOException ioe)
    {
      ioe.printStackTrace();
    } finally {
      closeAllStreams(_fos, _zos);
    }
  }

  private void closeAllStreams(FileOutputStream iFos, ZipOutputStream iZos)
  {
    try
    {
      // The zip stream is closed first so it can finish the archive and close the file stream
      // beneath it, and closing an already closed FileOutputStream again has no effect. Separate
      // try blocks let the file stream be closed even when closing the zip stream fails.
      if (iZos != null)
        iZos.close();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }

    try {
      if (iFos != null)
        iFos.close();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
  }

  public void zipFileList(List<File> sourceFilePathList, String zipFilePath)
  {
    FileOutputStream _fos = null;
    ZipOutputStream _zos = null;
    try
    {
      _fos = new FileOutputStream(zipFilePath);
      _zos = new ZipOutputStream(_fos);
      log.debug("正在压缩文件........................................");
      int iLength = sourceFilePathList.size();
      for (int i = 0; i < iLength; ++i) {
        File tempFile = sourceFilePathList.get(i);
        log.debug("filePath=" + tempFile.getAbsolutePath());
        // Entries are named by file name only, so folder structure is lost and two files with the
        // same name in different folders produce entries with the same name; a directory gets an
        // empty entry without a trailing "/".
        _zos.putNextEntry(new ZipEntry(tempFile.getName()));

        if (tempFile.isFile())
        {
          int c;
          try (FileInputStream fis = new FileInputStream(tempFile)) {
            byte[] buffer = new byte[1024];
            while ((c = fis.read(buffer)) != -1) {
              _zos.write(buffer, 0, c);
              buffer = new byte[1024];
            }
          }
        }
        _zos.closeEntry();
      }
      log.debug("压缩完成...........................................");
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      closeAllStreams(_fos, _zos);
    }
  }

  public static void getFileListOfFolder(String destFolderName, String destFolderPath, List<File> resultFileList, List<String> relativeResultFilePath)
  {
    // Walks destFolderPath recursively and adds each file, plus each empty folder, to
    // resultFileList, with its name relative to destFolderName at the same index in
    // relativeResultFilePath.
    File tempFile = new File(destFolderPath);
    int iLength;
    if (tempFile.isDirectory()) {
      File[] fileList = tempFile.listFiles();
      iLength = fileList.length;
      if (iLength > 0)
        for (int i = 0; i < iLength; ++i)
          getFileListOfFolder(destFolderName, fileList[i].getAbsolutePath(), resultFileList, relativeResultFilePath);
      else {
        // An empty directory is listed as an item of its own, ending in LOCAL_FILE_SEPARATOR so
        // callers can tell it apart from a file.
        resultFileList.add(tempFile);
        String dirPath = tempFile.getAbsolutePath();
        // The relative part starts one character past the last occurrence of destFolderName in the
        // absolute path: for "docs" and "/home/u/docs/a/b.txt" the match is at 8, so the substring
        // starts at 13 and gives "a/b.txt".
        String relativeDirPath = dirPath.substring(dirPath.lastIndexOf(destFolderName) + destFolderName.length() + 1, dirPath.length());
        relativeResultFilePath.add(relativeDirPath + LOCAL_FILE_SEPARATOR);
      }
    }
    else {
      resultFileList.add(tempFile);
      String filePath = tempFile.getAbsolutePath();
      String relativeFilePath = filePath.substring(filePath.lastIndexOf(destFolderName) + destFolderName.length() + 1, filePath.length());
      relativeResultFilePath.add(relativeFilePath);
    }
  }

  /**
   * Entry point of the File-based walk: only a directory is expanded, and every descendant is
   * named relative to destFolder, so a plain file or missing path adds nothing.
   */
  private static void getFileListOfFolder(File destFolder, List<File> resultFileList, List<String> relativeResultFilePath)
  {
    int iLength;
    if (destFolder.isDirectory()) {
      File[] fileList = destFolder.listFiles();
      iLength = fileList.length;
      if (iLength > 0)
        for (int i = 0; i < iLength; ++i)
          getFileListOfFolder(destFolder, fileList[i], resultFileList, relativeResultFilePath);
    }
  }

  // Collects files (and empty folders, marked with a trailing "/") with paths relative to iParentFolder
  private static void getFileListOfFolder(File iParentFolder, File iSonFile, List<File> iResultFileList, List<String> iRelativeResultFilePath)
  {
    if (iSonFile.isDirectory()) {
      int i;
      File[] _sonFiles = iSonFile.listFiles();
      int _sonFileLen = _sonFiles.length;
      if (_sonFileLen > 0) {
        for (i = 0; i < _sonFileLen; ++i)
          getFileListOfFolder(iParentFolder, _sonFiles[i], iResultFileList, iRelativeResultFilePath);
      }
      else {
        iResultFileList.add(iSonFile);
        // Cutting off the parent's absolute path plus one separator leaves the relative name:
        // parent "/tmp/src" and child "/tmp/src/a/b.txt" give "a/b.txt".
        String _relativePath = 
          iSonFile.getAbsolutePath().substring(
          (iParentFolder.getAbsolutePath() + File.separator).length());
        iRelativeResultFilePath.add(
          _relativePath + MARK_SUFFIX_ZIP_FOLDER);
      }
    }
    else {
      iResultFileList.add(iSonFile);
      String _relativePath = 
        iSonFile.getAbsolutePath().substring(
        (iParentFolder.getAbsolutePath() + File.separator).length());
      iRelativeResultFilePath.add(_relativePath);
    }
  }

  public void zipOneFile(String sourceFolderPath, String destFolderPath, String zipFileName)
  {
    // Delegates entirely to zipFolder, so sourceFolderPath must be a directory; a plain file adds
    // no entries because the File-based walk expands only directories.
    zipFolder(sourceFolderPath, destFolderPath, zipFileName);
  }

  public static void getFilesFolder(String destFolderName, String destFolderPath, List<File> resultFileList, List<String> relativeResultFilePath)
  {
    File tempFile = new File(destFolderPath);
    int iLength;
    if (tempFile.isDirectory()) {
      File[] fileList = tempFile.listFiles();
      iLength = fileList.length;
      if (iLength > 0) {
        for (int i = 0; i < iLength; ++i)
        {
          // Only direct children are filtered: a child whose absolute path contains ".zip"
          // anywhere is skipped, so a folder path that itself contains ".zip" skips every child,
          // while deeper levels go through getFileListOfFolder without this filter.
          if (fileList[i].getAbsolutePath().contains(".zip"))
            continue;
          getFileListOfFolder(destFolderName, fileList[i].getAbsolutePath(), resultFileList, relativeResultFilePath);
        }
      }
      else
      {
        resultFileList.add(tempFile);
        String dirPath = tempFile.getAbsolutePath();
        // Unlike getFileListOfFolder, the cuts here use the first occurrence of destFolderName
        // rather than the last.
        String relativeDirPath = dirPath.substring(dirPath.indexOf(destFolderName) + destFolderName.length() + 1, dirPath.length());
        relativeResultFilePath.add(relativeDirPath + LOCAL_FILE_SEPARATOR);
      }
    }
    else
    {
      resultFileList.add(tempFile);
      String filePath = tempFile.getAbsolutePath();
      String relativeFilePath = filePath.substring(filePath.indexOf(destFolderName) + destFolderName.length() + 1, filePath.length());
      relativeResultFilePath.add(relativeFilePath);
    }
  }

  public void unZip(String zipFilePath, String outputDirectory)
  {
    log.debug("Begin unzip ............... ");
    log.debug("zipFilePath===" + zipFilePath);
    log.debug("outputDirectory===" + outputDirectory);
    try
    {
      ZipFile zipFile = new ZipFile(zipFilePath);
      Enumeration<ZipEntry> e = zipFile.getEntries();
      ZipEntry zipEntry = null;
      // Makes the output folder, parents included, before any entry is written.
      createDirectory(outputDirectory, "");
      File baseDir = new File(outputDirectory + File.separator);
      while (e.hasMoreElements()) {
        zipEntry = e.nextElement();
        log.debug("unziping " + zipEntry.getName());
        if (zipEntry.isDirectory()) {
          String name = zipEntry.getName();
          // Directory entry names end with "/", which is dropped before the path is built.
          name = name.substring(0, name.length() - 1);
          File f = new File(outputDirectory + File.separator + name);
          // Entries whose resolved path leaves outputDirectory are skipped, so a name such as
          // "../x" cannot write outside it.
          if (!isInsideDirectory(baseDir, f)) {
            log.error("跳过目录外的条目：" + zipEntry.getName());
            continue;
          }
          // mkdir creates a single level, so it succeeds only when the parent already exists; file
          // entries below build their whole parent chain through createDirectory.
          f.mkdir();
          log.debug("创建目录：" + outputDirectory + File.separator + name);
        }
        else
        {
          int c;
          String fileName = zipEntry.getName();
          if (!isInsideDirectory(baseDir, new File(outputDirectory + File.separator + fileName))) {
            log.error("跳过目录外的条目：" + fileName);
            continue;
          }
          // Backslashes are normalized so that entries stored with either separator get their
          // parent folders created.
          fileName = fileName.replace('\\', '/');
          if (fileName.indexOf("/") != -1) {
            createDirectory(outputDirectory, fileName.substring(0, fileName.lastIndexOf("/")));
            fileName = fileName.substring(fileName.lastIndexOf("/") + 1, fileName.length());
          }

          // The file is created from the entry name as stored in the archive, after
          // createDirectory has made its parents.
          File f = new File(outputDirectory + File.separator + zipEntry.getName());
          f.createNewFile();
          InputStream in = zipFile.getInputStream(zipEntry);
          FileOutputStream out = new FileOutputStream(f);
          byte[] buffer = new byte[1024];
          while ((c = in.read(buffer)) != -1){
            out.write(buffer, 0, c);
            buffer = new byte[1024];
          }
          out.close();
          in.close();
        }
      }
      zipFile.close();
    }
    catch (Exception ex)
    {
      log.error("", ex);
    }
  }

  private static boolean isInsideDirectory(File baseDir, File target) throws IOException
  {
    // Canonical paths resolve ".." and symbolic links before the comparison. The separator
    // appended to the base keeps a sibling such as "/out2/x" from passing as inside "/out", and
    // "/out/../etc/x" resolves to "/etc/x" and fails.
    String basePath = baseDir.getCanonicalPath();
    String targetPath = target.getCanonicalPath();
    String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
    return targetPath.equals(basePath) || targetPath.startsWith(prefix);
  }

  private void createDirectory(String directory, String subDirectory)
  {
    createNewFolder(directory);
    File fl = new File(directory);
    try {
      // Both checks compare references with ==, which matches the literal "" that unZip passes;
      // createNewFolder above has already made the folder, so this mkdir acts only if that call
      // failed.
      if ((subDirectory == "") && (!fl.exists())) {
        fl.mkdir();
      }
      if (subDirectory != "") {
        // Each segment is created under the previous one, so "a/b" makes directory/a and then
        // directory/a/b, with directory extended after every step.
        String[] dir = subDirectory.replace('\\', '/').split("/");
        for (int i = 0; i < dir.length; ++i) {
          File subFile = new File(
            directory + File.separator + dir[i]);
          if (!subFile.exists())
            subFile.mkdir();
          directory = directory + File.separator + dir[i];
        }
      }
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  public static String getLOCAL_FILE_SEPARATOR()
  {
    return LOCAL_FILE_SEPARATOR;
  }

  public static void setLOCAL_FILE_SEPARATOR(String inSeparator) {
    // The field is static and shared, so the new value changes path joining, trailing-separator
    // stripping and relative-path cuts in every later call on every instance.
    LOCAL_FILE_SEPARATOR = inSeparator;
  }

  public String getFileSuffix(String inPath)
  {
    String _strRet = "";

    int _dotPos = inPath.lastIndexOf('.');
    // Requiring a position above 0 means a name whose only dot comes first has no suffix:
    // ".bashrc" gives "", "report.tar.gz" gives "gz", and a name without a dot gives "".
    if (_dotPos > 0) {
      _strRet = inPath.substring(_dotPos + 1).trim();
    }

    return _strRet;
  }

  public String getFileDirectory(String inFile)
  {
    String _strRet = "";

    // Whichever separator appears later wins, so mixed paths are split at the last separator of
    // either kind, and a string with neither returns "".
    int _sepPos = inFile.lastIndexOf('/');
    int _sepPos2 = inFile.lastIndexOf('\\');

    if (_sepPos < _sepPos2) {
      _sepPos = _sepPos2;
    }

    if (_sepPos >= 0) {
      // The result keeps the trailing separator, and either separator counts. For example,
      // "a/b\c.txt" gives "a/b\", and "/b.txt" gives "/".
      _strRet = inFile.substring(0, _sepPos + 1).trim();
    }

    return _strRet;
  }

  public String getFileName(String inFile)
  {
    // Without a separator the whole name is the file name.
    String _strRet = inFile.trim();

    int _sepPos = inFile.lastIndexOf('/');
    int _sepPos2 = inFile.lastIndexOf('\\');

    if (_sepPos < _sepPos2) {
      _sepPos = _sepPos2;
    }

    if (_sepPos >= 0) {
      // For "C:\docs\a.txt" the backslash at index 7 is the last separator, giving "a.txt"; a path
      // ending in a separator gives "".
      _strRet = inFile.substring(_sepPos + 1).trim();
    }

    return _strRet;
  }

  /*
   * 自动识别文本文件的字符编码, 目前只支持识别 Unicode, UTF-8, 当文件不是以上格式时, 返回 GBK 编码.
   * Byte Order Mark
      ============================
      UTF-8 is another matter. The Unicode Consortium admits that UTF-8 can often be 
      auto-detected and suggests a 'signature' at the start of the file. Presumably
      file streams begining with 'PK', 'GIF', '<!' etc have this built in, (and this makes
      it back-wards compatible with code expecting ascii.) They suggest the following 
      sequence, '0xef', '0xbb', '0xbf' (followed as usual in UTF-8 by randomized-byte-
      sequence of a length sufficient to resolve ambiguities.)
   */
   public static String getCharset(File file)
   {
       // Empty files, and files with neither a recognized byte order mark nor a matching multibyte
       // pattern, fall back to this value.
       String charset = "GBK";     // Default Charset
       byte[] first3Bytes = new byte[3];
       BufferedInputStream bis = null;
       try    {
           boolean checked = false;
           bis = new BufferedInputStream(new FileInputStream(file));
           bis.mark(0);                                 // readlimit 为 0, 无效
           // The first three bytes are checked for a byte order mark; the UTF-16 marks use only
           // the first two of them.
           int read = bis.read(first3Bytes, 0, 3);
           // An empty file returns the default at once; the finally block still closes the stream.
           if (read == -1)    {
           	return charset;
           }
           else if (first3Bytes[0] == (byte) 0xEF && first3Bytes[1] == (byte) 0xBB && first3Bytes[2] == (byte) 0xBF) {
               charset = "UTF-8";
               checked = true;
           } else if (first3Bytes[0] == (byte) 0xFE && first3Bytes[1] == (byte) 0xFF) {
               charset = "UTF-16BE";
               checked = true;
           } else if (first3Bytes[0] == (byte) 0xFF && first3Bytes[1] == (byte) 0xFE) {
               charset = "UTF-16LE";
               checked = true;
           }
           // Rewinds to the start so the scan below sees the file from its first byte.
           bis.reset();
           if (!checked)    {
               int loc = 0;
               // Scans until one byte settles the question: bytes below 0x80 are skipped, a lone
               // continuation byte or any byte from 0xF0 up stops with the default, a two-byte
               // lead followed by one continuation keeps scanning, and a three-byte lead followed
               // by two continuations, such as 0xE4 0xB8 0xAD, switches to UTF-8. A file whose
               // non-ASCII text uses only two-byte sequences therefore stays at the default.
               while ((read = bis.read()) != -1)        {
                   loc++;
                   if (read >= 0xF0)
                       break;
                   if (0x80 <= read && read <= 0xBF)    // 单独出现BF以下的，也算是GBK
                       break;
                   if (0xC0 <= read && read <= 0xDF) {
                       read = bis.read();
                       if (0x80 <= read && read <= 0xBF)    // 双字节 (0xC0 - 0xDF)
                                                            // (0x80 - 0xBF),也可能在GB编码内
                           continue;
                       else
                           break;
                   } else if (0xE0 <= read && read <= 0xEF) {// 也有可能出错，但是几率较小
                       read = bis.read();
                       if (0x80 <= read && read <= 0xBF) {
                           read = bis.read();
                           if (0x80 <= read && read <= 0xBF) {
                               charset = "UTF-8";
                               break;
                           } else
                               break;
                       } else
                           break;
                   }
               }   // while
               
               
           }
       }    // try
       catch (Exception e) {
           e.printStackTrace();
       } finally {
           try {
               if (bis != null)
                   bis.close();
           } catch (IOException e) {
               e.printStackTrace();
           }
       }
       return charset;
   }
}
