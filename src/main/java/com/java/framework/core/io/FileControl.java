/*
 * Wraps one java.io.File and creates, deletes, lists, reads, writes, copies and moves it, throwing
 * FileUtilException when the target is missing or of the wrong kind. Constructors resolve the
 * target in one of two ways: as a web-application virtual path, through the ServletContext held by
 * FrameworkContext and Spring's ServletContextResource, or as a plain file-system path. Both ways
 * first normalize separators to '/'. The resolved File is kept in myFile, which each operation
 * reads, while path and fileName feed createFile's folder-or-file test. createFile and updateFile
 * chain through createDirectory and writeFile. Writes use UTF-8; readFile decodes UTF-8, while
 * readFileBuffer and readFileByte use the platform default charset.
 */
package com.java.framework.core.io;

import com.java.framework.core.engine.context.FrameworkContext;
import com.java.framework.util.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletContext;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.springframework.web.context.support.ServletContextResource;

/**
 * <p>Description: 文件控制器</p>
 *
 * <p>提供文件的基本操作，例如：创建、复制、移动、读取、写入、删除</p>
 *
 * <p>注意：<br/>
 * (1)readFile以UTF-8编码按行读取文本文件；<br/>
 * (2)readFileBuffer按行读取文本文件，使用平台默认编码；<br/>
 * (3)readFileByte按行读取文本文件（去掉换行），并以平台默认编码返回字节数组。</p>
 */

public class FileControl {
    /**
     * Holds the normalized directory part, ending in '/' for the two- and three-argument
     * constructors; the one-argument constructor stores the whole path here, so createFile's
     * trailing-slash test sees the full path.
     */
    private String path = "";

    /**
     * Spring resource path of the file, set only by the virtual-path constructors.
     */
    private String rootPath = "";

    private String fileName = "";

    /**
     * Target of every operation; it stays null when a virtual path cannot be resolved to a file on
     * disk, and the null checks in the operations then throw FileUtilException.
     */
    private File myFile = null;

    public File getMyFile() {
        return myFile;
    }

    /**
     * Replacing the File does not update path or fileName, which createFile still consults.
     */
    public void setMyFile(File myFile) {
        this.myFile = myFile;
    }

    public FileControl() {
    }

    /**
     * @param path     文件所在的虚拟路径，不包含文件名
     * @param fileName 文件名
     */
    public FileControl(String path, String fileName) {
        // A ServletContext must already be available from FrameworkContext, since Spring's
        // ServletContextResource rejects a null context.
        ServletContext sc = FrameworkContext.getServletContext();
        // Maps quotes and backslashes to '/' and collapses doubled slashes; for example,
        // upload\excel becomes upload/excel and then gets a trailing '/'.
        path = StringUtils.replace(path, "\"", "/");
        path = StringUtils.replace(path, "//", "/");
        path = StringUtils.replace(path, "\\", "/");
        if (!StringUtils.isEndWith(path, "/")) {
            path = path + "/";
        }
        // getFile maps the path through ServletContext.getRealPath; when the application is not
        // expanded on disk it throws, the stack trace is printed and myFile is left null.
        ServletContextResource scr = new ServletContextResource(sc, path + fileName);
        rootPath = scr.getPath();
        this.path = path;
        this.fileName = fileName;
        try {
            myFile = scr.getFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param path 文件的虚拟路径
     */
    public FileControl(String path) {
        // Unlike the two-argument form, no trailing '/' is added because the path names the file
        // itself; fileName and rootPath stay empty.
        ServletContext sc = FrameworkContext.getServletContext();
        path = StringUtils.replace(path, "\"", "/");
        path = StringUtils.replace(path, "//", "/");
        path = StringUtils.replace(path, "\\", "/");
        ServletContextResource scr = new ServletContextResource(sc, path);
        this.path = path;
        try {
            myFile = scr.getFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param path     文件所在路径
     * @param fileName 文件名
     * @param isReDirectPath false：表示所给出的文件路径为文件的物理地址；true:表示所给出的文件路径为文件的虚拟地址
     */
    public FileControl(String path, String fileName, boolean isReDirectPath) {
        // When true, the path is resolved under the web root as in the two-argument constructor;
        // when false, it is treated as a file-system path and the File is built directly.
        if (isReDirectPath) {
            ServletContext sc = FrameworkContext.getServletContext();
            path = StringUtils.replace(path, "\"", "/");
            path = StringUtils.replace(path, "//", "/");
            path = StringUtils.replace(path, "\\", "/");
            if (!StringUtils.isEndWith(path, "/")) {
                path = path + "/";
            }
            ServletContextResource scr = new ServletContextResource(sc, path + fileName);
            rootPath = scr.getPath();
            this.path = path;
            this.fileName = fileName;
            try {
                myFile = scr.getFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            path = StringUtils.replace(path, "\"", "/");
            path = StringUtils.replace(path, "//", "/");
            path = StringUtils.replace(path, "\\", "/");
            if (!StringUtils.isEndWith(path, "/")) {
                path = path + "/";
            }
            this.path = path;
            this.fileName = fileName;
            // There is no existence check, so a missing file is accepted and only detected by
            // later operations.
            File file = new File(path + fileName);
            myFile = file;
        }
    }

    /**
     * @param file 指定给定文件对象进行操作
     */
    public FileControl(File file) {
        // The File is taken as is, and path and fileName stay empty, so createFile decides folder
        // versus file only from isDirectory.
        myFile = file;
    }

    /**
     * <p>创建文件，假如path是仅包含文件夹（文件夹不存在），则创建相应目录，若带上了文件名，则也会创建对应目录和文件</p>
     *
     * @return boolean:文件创建成功返回true
     * @throws FileUtilException:文件创建过程中发生异常
     */
    public boolean createFile() throws FileUtilException {
        if (myFile == null) {
            throw new FileUtilException("请指定要创建的文件");
        }
        // An existing directory, or a path that holds only a folder (it ends with "/"), is made as a
        // folder with its parents and never as a file.
        if (myFile.isDirectory() || StringUtils.isEndWith(path + fileName, "/")) {
            // createDirectory builds the parent chain, then mkdir makes the folder itself; true is
            // returned whether or not mkdir succeeded.
            createDirectory();
            myFile.mkdir();
            return true;
        }
        try {
            // Parents are created first so createNewFile does not fail for a missing folder;
            // createNewFile returns false for an existing file, yet the method still returns true.
            createDirectory();
            myFile.createNewFile();
            return true;
        } catch (IOException e) {
            throw new FileUtilException("文件创建失败", e);
        }
    }

    /**
     * <p>删除文件</p>
     *
     * @return boolean:删除成功返回true，否则返回false
     * @throws FileUtilException:文件删除异常
     */
    public boolean deleteFile() throws FileUtilException {
        if (myFile == null) {
            throw new FileUtilException("你未指定你要删除的文件");
        }
        // Only existing regular files are deleted: a folder or a path that does not exist throws,
        // and the return value is File.delete's success flag.
        if (myFile.isDirectory()) {
            throw new FileUtilException("你指定的是一个文件夹,不能删除");
        }
        if (myFile.isFile()) {
            return myFile.delete();
        }
        throw new FileUtilException("你指定的文件不存在");
    }

    /**
     * <p>获取文件夹内的所有文件</p>
     *
     * @return List:文件列表，元素是File类型，若为空就没有文件
     */
    public List getFileList() {
        if (myFile == null) {
            throw new FileUtilException("请指定要读取的文件夹");
        }
        // The result is a raw List of File; an existing regular file or a missing path yields an
        // empty list rather than an error.
        List list = new ArrayList();
        // Only direct regular files are listed, not subdirectories.
        if (myFile.isDirectory()) {
            File files[] = myFile.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (files[i].isFile()) {
                    list.add(files[i]);
                }
            }
            return list;
        }
        return list;
    }

    /**
     * <p>创建文件夹</p>
     *
     * @return boolean:文件创建成功返回true
     */
    public boolean createDirectory() {
        if (myFile == null) {
            throw new FileUtilException("请指定要创建的文件夹");
        }
        File tempFile = null;
        String tempFilePath = "";
        // For an existing regular file its own path is walked, otherwise its parent's, so a folder
        // target gets only its ancestors here and createFile makes the folder itself.
        if (myFile.isFile()) {
            tempFile = myFile;
        } else {
            tempFile = myFile.getParentFile();
        }
        String path = StringUtils.getString(tempFile.getAbsolutePath(), "");
        path = StringUtils.replace(path, "\"", "/");
        path = StringUtils.replace(path, "//", "/");
        path = StringUtils.replace(path, "\\", "/");
        // The absolute path is split on '/' and rebuilt one segment at a time, calling mkdir on
        // each prefix; mkdir on an existing folder just returns false, which is ignored.
        String fileName[] = StringUtils.split(path, "/");
        for (int i = 0; i < fileName.length; i++) {
            tempFilePath = tempFilePath + fileName[i] + "/";
            // Prefixes get a leading '/' unless they carry a drive colon at index 1; for example,
            // /data/app yields /data/ then /data/app/, while C:/data yields C:/ then C:/data/.
            if (!tempFilePath.startsWith("/") && tempFilePath.indexOf(":") != 1) {
                tempFilePath = "/" + tempFilePath;
            }
            tempFile = new File(tempFilePath);
            tempFile.mkdir();
        }
        // Returns true regardless of whether any folder was actually made.
        return true;
    }

    /**
     * <p>删除文件夹</p>
     *
     * @return boolean:删除成功返回true，否则返回false
     * @throws FileUtilException:文件删除异常
     */
    public boolean deleteDirectory() throws FileUtilException {
        if (myFile == null) {
            throw new FileUtilException("你未指定你要删除的文件夹");
        }
        if (myFile.isFile()) {
            throw new FileUtilException("你指定的是一个文件");
        }
        if (myFile.isDirectory()) {
            try {
                // Commons IO removes the folder with all of its contents recursively; an
                // IOException is printed and reported as false rather than thrown.
                FileUtils.deleteDirectory(myFile);
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
        throw new FileUtilException("你指定的文件夹不存在");
    }

    /**
     * <p>更新文件</p>
     *
     * @param fileText:要写入的文本文件内容
     * @return boolean:若更新成功返回true，若更新失败返回false
     */
    public boolean updateFile(String fileText) throws FileUtilException {
        // The old file is removed before anything is written, so a failure in createFile or
        // writeFile leaves no old content; the delete result is ignored, which also covers a file
        // that did not exist.
        myFile.delete();
        // recreate the file so that writeFile finds a regular file
        createFile();
        if (writeFile(fileText)) {
            return true;
        }
        return false;
    }

    /**
     * <p>写入文件</p>
     *
     * @param fileText:要写入的文本文件内容
     * @return boolean:若写入成功返回true，若写入失败返回false
     */
    public boolean writeFile(String fileText) throws FileUtilException {
        if (myFile == null) {
            throw new FileUtilException("请指定要与入的文件");
        }
        // Requires an existing regular file and does not create one, so new files go through
        // createFile or updateFile.
        if (!myFile.isFile()) {
            throw new FileUtilException("对不起，你指定的不是文件");
        }
        try {
            // Replaces the whole file content, encoding the text as UTF-8.
            FileUtils.writeStringToFile(myFile, fileText, "UTF-8");
            return true;
        } catch (IOException e) {
            throw new FileUtilException("写入文件失败", e);
        }
    }

    /**
     * @param inputStream 输入流对象
     * @return boolean:false：写入文件错误；true：文件创建成功
     * @throws FileUtilException:文件操作异常
     */
    public boolean writeFile(InputStream inputStream) throws FileUtilException {
        if (myFile == null) {
            throw new FileUtilException("请指定要与入的文件");
        }
        if (!myFile.isFile()) {
            throw new FileUtilException("对不起，你指定的不是文件");
        }
        FileOutputStream out = null;
        try {
            // FileOutputStream truncates the existing content; the caller's stream is consumed and
            // closed here, and the finally block closes both quietly again so a failed copy leaves
            // neither open.
            out = new FileOutputStream(myFile);
            IOUtils.copy(inputStream, out);
            inputStream.close();
            out.close();
            return true;
        } catch (IOException e) {
            throw new FileUtilException("写入文件失败", e);
        } finally {
            IOUtils.closeQuietly(out);
            IOUtils.closeQuietly(inputStream);
        }
    }

    /**
     * <p>读取文件</p>
     *
     * @return String:返回读取到的文本内容
     * @throws FileUtilException:文件操作异常
     */
    public String readFile() throws FileUtilException {
        String tempStr = "";
        String tempStr2 = "";
        if (myFile == null) {
            throw new FileUtilException("请指定要读取的文件");
        }
        if (!myFile.isFile()) {
            throw new FileUtilException("对不起，你读取的不是文件");
        }
        BufferedReader in = null;
        try {
            in = new BufferedReader(new InputStreamReader(new FileInputStream(myFile), "UTF-8"));
            // readLine drops each line terminator and a newline is appended after every line, so a
            // file holding a, CRLF, b returns a, LF, b, LF, and an empty file returns an empty
            // string.
            while ((tempStr = in.readLine()) != null) {
                tempStr2 = tempStr2 + tempStr + "\n";
            }
            in.close();
            return tempStr2;
        } catch (IOException e) {
            throw new FileUtilException("读取文件失败", e);
        } finally {
            IOUtils.closeQuietly(in);
        }
    }

    /**
     * <p>读取文件---同readFile功能一样，返回字符缓冲区对象，不做任何转码处理</p>
     *
     * @return StringBuffer:返回读取到的文本内容
     * @throws FileUtilException:文件操作异常
     */
    public StringBuffer readFileBuffer() throws FileUtilException {
        StringBuffer tempStr = new StringBuffer();
        String line = "";
        if (myFile == null) {
            throw new FileUtilException("请指定要读取的文件");
        }
        if (!myFile.isFile()) {
            throw new FileUtilException("对不起，你读取的不是文件");
        }
        BufferedReader in = null;
        try {
            in = new BufferedReader(new FileReader(myFile));
            while ((line = in.readLine()) != null) {
                tempStr.append(line + "\n");
            }
            in.close();
            return tempStr;
        } catch (IOException e) {
            throw new FileUtilException("写入文件失败", e);
        } finally {
            IOUtils.closeQuietly(in);
        }
    }

    /**
     * <p>读取文件---各行去掉换行后拼接，返回字节数组</p>
     *
     * @return byte[]:返回读取到的文本内容
     * @throws FileUtilException:文件操作异常
     */
    public byte[] readFileByte() throws FileUtilException {
        String tempStr = "";
        String tempStr2 = "";
        if (myFile == null) {
            throw new FileUtilException("请指定要读取的文件");
        }
        if (!myFile.isFile()) {
            throw new FileUtilException("对不起，你读取的不是文件");
        }
        BufferedReader in = null;
        try {
            in = new BufferedReader(new FileReader(myFile));
            while ((tempStr = in.readLine()) != null) {
                // Lines are joined with no separator, so lines ab and cd give abcd, and getBytes
                // encodes the result with the platform default charset.
                tempStr2 = tempStr2 + tempStr;
            }
            in.close();
        } catch (IOException e) {
            throw new FileUtilException("写入文件失败", e);
        } finally {
            IOUtils.closeQuietly(in);
        }
        return tempStr2.getBytes();
    }

    /**
     * <p>复制文件</p>
     *
     * @param target:目标路径
     * @param fileName:复制过去的文件名
     * @throws FileUtilException:文件操作异常
     */
    public void copyFile(String target, String fileName) throws FileUtilException {
        // The target is normalized like the constructors' paths and the file name is appended; for
        // example, D:\bak with a.xls becomes D:/bak/a.xls.
        target = StringUtils.replace(target, "\"", "/");
        target = StringUtils.replace(target, "//", "/");
        target = StringUtils.replace(target, "\\", "/");
        if (!target.endsWith("/")) {
            target = target + "/";
        }
        target += fileName;
        File targetFile = new File(target);
        // The target folder must already exist; the file itself is created or overwritten.
        if (!targetFile.getParentFile().isDirectory()) {
            throw new FileUtilException("目标地址有问题");
        } else {
            try {
                // The copy is done by the project's FileUtil.copy; its IOException is printed and
                // rethrown with the cause attached.
                com.java.framework.util.FileUtil.copy(myFile, targetFile);
            } catch (IOException e) {
                e.printStackTrace();
                throw new FileUtilException("复制文件出错", e);
            }
        }
    }

    /**
     * <p>复制文件</p>
     *
     * @param target:目标路径
     * @throws FileUtilException:文件操作异常
     */
    public void copyFile(String target) throws FileUtilException {
        // Keeps the source file's own name at the destination.
        this.copyFile(target, myFile.getName());
    }

    /**
     * <p>移动文件</p>
     *
     * @param target:目标路径
     * @param fileName:移动过去的文件名
     * @throws FileUtilException:文件操作异常
     */
    public void moveFile(String target, String fileName) throws FileUtilException {
        target = StringUtils.replace(target, "\"", "/");
        target = StringUtils.replace(target, "//", "/");
        target = StringUtils.replace(target, "\\", "/");
        if (!target.endsWith("/")) {
            target = target + "/";
        }
        target += fileName;
        File targetFile = new File(target);
        // The destination must not exist yet.
        if (targetFile.exists()) {
            throw new FileUtilException("目标地址有问题");
        } else {
            try {
                // Commons IO renames the file or, when renaming fails, copies it and deletes the
                // source; myFile still points at the old location afterwards.
                FileUtils.moveFile(myFile, targetFile);
            } catch (IOException e) {
                e.printStackTrace();
                throw new FileUtilException("移动文件出错", e);
            }
        }
    }

    /**
     * <p>移动文件</p>
     *
     * @param target 目标路径
     * @throws FileUtilException:文件操作异常
     */
    public void moveFile(String target) throws FileUtilException {
        // Keeps the source file's own name at the destination.
        this.moveFile(target, myFile.getName());
    }

    /**
     * Builds a control for a file-system path with isReDirectPath false and deletes that file, so
     * no ServletContext is needed on this path.
     */
    public static void main(String[] args) {
        FileControl ss = new FileControl("E:\\tomcat\\webapps\\java\\upload\\excel1111111\\2009\\7\\12", "124733598025010000.xls", false);
        ss.deleteFile();
    }
}
