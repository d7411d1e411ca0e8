/*
 * Picks the name an uploaded file is saved under, as a COS FileRenamePolicy. rename keeps the
 * given name if it can create it; otherwise it builds a body and extension and appends 1, 2, 3
 * until File.createNewFile succeeds. Subclasses supply createName, which is used for the body when
 * either confusion flag is set.
 */
package com.java.framework.ext.upload;

import com.java.framework.util.StringUtils;
import com.oreilly.servlet.multipart.FileRenamePolicy;

import java.io.File;
import java.io.IOException;

public abstract class BaseFileRename implements FileRenamePolicy
{
	protected abstract String createName(String fileName);
	protected boolean needSuffix = true;
	protected boolean needConfusionFileName = false;
	protected boolean allConfusionFileName = false;

	protected String createFileName(String fileName)
	{

	  String filename = StringUtils.getString(fileName);
	  if (this.needConfusionFileName||this.allConfusionFileName) {
	  filename = createName(fileName);
	  }
	  return filename;
	}

	public File rename(File f) {
		if ((!this.allConfusionFileName)&&createNewFile(f)) {
		  return f;
		}

		String name = f.getName();
		String body = null;
		String ext = null;

		int dot = name.lastIndexOf(".");
		if ((dot != -1)&&(this.needSuffix))
		{
			body = createFileName(name.substring(0, dot));
			ext = name.substring(dot);
		} else {
			body = createFileName(name);
			ext = "";
		}
		boolean nameTaken =false;
		if(this.allConfusionFileName)
		{
			nameTaken =true;
		}else
		{
			nameTaken =!createNewFile(f);
		}
		// Example: if report.xls is taken and needSuffix is true, it tries report1.xls, then
		// report2.xls; with needSuffix false it gives report.xls1. With allConfusionFileName set,
		// the original name is never tried. The loop stops after 10000 tries.
		int count = 0;
		while ((nameTaken) &&
			(10000 > count)) {
			count++;
			String newName = body + count + ext;
			f = new File(f.getParent(), newName);
			nameTaken =!createNewFile(f);
		}
		return f;
	}

	/**
	 * An IOException counts as the name being taken.
	 */
	private boolean createNewFile(File f)
	{
	  try {
	    return f.createNewFile();
	  } catch (IOException e) {
	  }return false;
	}

	public void setNeedSuffix(boolean needSuffix)
	{
		this.needSuffix = needSuffix;
	}

	public void setNeedConfusionFileName(boolean needConfusionFileName) {
	  this.needConfusionFileName = needConfusionFileName;
	}

	public void setAllConfusionFileName(boolean allConfusionFileName) {
	  this.allConfusionFileName = allConfusionFileName;
	}
}
