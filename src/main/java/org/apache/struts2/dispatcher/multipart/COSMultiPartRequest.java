package org.apache.struts2.dispatcher.multipart;

import com.java.framework.core.exception.FrameworkException;
import com.java.framework.ext.upload.UpLoadedFiles;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * Multi-part request wrapper that gives access to the uploaded files and the form parameters of the request.
 */
public interface COSMultiPartRequest {

	/**
	 * Raw Map type. Implementations decide the key and value types, so callers must cast what they
	 * read from it.
	 */
	Map getParameterMap();

	/**
	 * The method name is kept as spelled because every implementing class must match this exact
	 * signature.
	 */
	String getDefalutBean();

	/**
	 * Get the raw request wrapped by this class.
	 * 
	 * @return The raw request
	 */
	HttpServletRequest getRequest();

	/**
	 * Set the request that has been wrapped so that we can get at it's attributes.
	 */
	void setRequest(HttpServletRequest request);

	/**
	 * <p>
	 * Parse the request and store the results.
	 * </p>
	 */
	public void parse(String saveDir) throws IOException, FrameworkException;

	/**
	 * Meant to be read after parse(String) has run, since parse is where the request is parsed and
	 * its results stored.
	 */
	public UpLoadedFiles getUpLoadedFiles();

	/**
	 * Get information for the names of the file parameters. The name will be the name of the field name in the form (input
	 * type=file name=&qot;text&qot;/&gt;).
	 * 
	 * @return An enumeration of all the names of the parameters that are files. Just walk this enumeration and pass the names to
	 * @see #getFile(String) to retrieve file handles.
	 */
	Enumeration<String> getFileParameterNames();

	/**
	 * Get the content type for the uploaded file.
	 * 
	 * @param fieldName
	 *            The name of the file field on the browser form.
	 */
	String[] getContentType(String fieldName);

	/**
	 * Get the file referenced by the form parameter.
	 * 
	 * @param fieldName
	 *            The name of the file field in the form.
	 * @return The representation of the file.
	 */
	File[] getFile(String fieldName);

	/**
	 * Get the original filename from the client.
	 * 
	 * @param fieldName
	 *            The name of the form field that represented the file.
	 * @return The string identifying the file. null if represents no file or unknown.
	 */
	String[] getFileNames(String fieldName);

	/**
	 * Get the filesystem name (the name of a temporary file) associated with the file uploaded to the action.
	 * 
	 * @param fieldName
	 *            The name that identifies the file.
	 * @return The name of the file on the FileSystem.
	 */
	String[] getFilesystemName(String fieldName);

	/**
	 * Retrieve a form item if the request represents a multi-part form request.
	 * 
	 * @param name
	 *            The name of the parameter desired.
	 * @return The value requested.
	 */
	String getParameter(String name);

	/**
	 * Get the enum that can be used to walk through the values in the multi-part form. The multi-part parameters are identified
	 * with the name that is used with that parameter in the form field.
	 * 
	 * @return An enumeration of objects of type java.lang.String.
	 */
	Enumeration<String> getParameterNames();

	/**
	 * Get a list of the values of a parameter.
	 * 
	 * @param name
	 *            The name of the parameter to retrieve value for.
	 * @return A String[] , null if none (as per spec).
	 */
	String[] getParameterValues(String name);

	/**
	 * Raw List type. Problems found while handling the request can be collected here instead of
	 * thrown. Only IOException and FrameworkException are declared on parse, so callers should
	 * check this list after parsing.
	 */
	List getErrors();
}
