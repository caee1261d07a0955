package com.Player.Core;

import android.util.Log;

import com.Player.Source.TFileOpOrder;
import com.stream.NewAllStreamParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Worker thread that serves file orders taken from the stream parser. Order 0 reads a file and
 * order 1 writes or deletes one. Every name is resolved inside
 * NewAllStreamParser.sSaveModeDirName.
 */
public class LocalModeThread extends Thread
{
    TFileOpOrder tFileOpOrder = new TFileOpOrder();
    NewAllStreamParser pStreamParser = null;
    public static boolean isRun = false;

    public NewAllStreamParser getpStreamParser() {
        return pStreamParser;
    }

    public void setpStreamParser(NewAllStreamParser pStreamParser) {
        this.pStreamParser = pStreamParser;
    }

    public LocalModeThread()
    {
        pStreamParser = new NewAllStreamParser();
    }

    public LocalModeThread(NewAllStreamParser streamParser)
    {
        pStreamParser = streamParser;
    }

    public void run()
    {
    	thread_proc();
    }

    /**
     * Canonicalizes both paths and returns null unless the file lies under the directory. For
     * example, with dir "/a/b" the name "../c" becomes "/a/c", which lacks the prefix "/a/b/" and
     * is refused. The trailing separator keeps "/a/bc" from matching "/a/b".
     */
    private static File resolveInDir(String sDirName, String sFileName) throws IOException
    {
        File base = new File(sDirName + '/').getCanonicalFile();
        File pFile = new File( sDirName + '/' + sFileName).getCanonicalFile();
        // A canonical root such as "/" already ends with the separator, so none is appended then.
        String prefix = base.getPath().endsWith(File.separator) ? base.getPath() : base.getPath() + File.separator;
        if(!pFile.getPath().startsWith(prefix))
        {
            return null;
        }
        return pFile;
    }

    /**
     * Returns 0 when the name resolves outside the directory, canonicalization fails, or either
     * path is missing. An empty file also gives 0.
     */
    long GetFileSize(String sDirName, String sFileName)
    {
        long iFileSize = 0;
        File dir = new File(sDirName);
        File pFile;
        try
        {
            pFile = resolveInDir(sDirName, sFileName);
        } catch (IOException e)
        {
            return iFileSize;
        }
        if(pFile == null)
        {
            return iFileSize;
        }
        if(dir.exists()==false)
        {
        	return iFileSize;
        }
        if(pFile.exists()==false)
        {
        	return iFileSize;
        }
        iFileSize = pFile.length();
        return iFileSize;
    }

    void DeleteDevListFile(String sDirName, String sFileName)
    {
        File dir = new File(sDirName);
        File pFile;
        try
        {
            pFile = resolveInDir(sDirName, sFileName);
        } catch (IOException e)
        {
            return;
        }
        if(pFile == null)
        {
            return;
        }
        if(dir.exists()==false)
        {
        	return;
        }
        if(pFile.exists()==false)
        {
        	return;
        }
        pFile.delete();
    }

    /**
     * Returns null when the name is refused, the file is missing or opening fails. The caller must
     * close the stream.
     */
    InputStream isFileExsitToInStream(String sDirName, String sFileName)
        {
            FileInputStream in_Stream = null;
            try
            {
            	File pFile = resolveInDir(sDirName, sFileName);
            	if(pFile != null && pFile.exists()==true)
            	{
                    in_Stream = new FileInputStream(pFile);
            	}
            } catch (IOException e)
            {
                e.printStackTrace();
                in_Stream = null;
            }
            return in_Stream;
        }

        /**
         * Opening with FileOutputStream truncates an existing file. Only the last directory level
         * is created, because mkdir does not create parents. Returns null on refusal or any
         * IOException.
         */
        FileOutputStream isFileExsitToOutStream(String sDirName, String sFileName)
        {
            FileOutputStream out_Stream = null;
            try
            {
            	File pFile = resolveInDir(sDirName, sFileName);
                if(pFile == null)
                {
                  return null;
                }
                File dir = new File(sDirName);
                if(dir.exists()==false)
                {
                  dir.mkdir();
                }
            	if(pFile.exists()==false)
            	{
            	  pFile.createNewFile();
            	}
                out_Stream = new FileOutputStream(pFile);
            } catch (IOException e)
            {
        }
            return out_Stream;
        }


	/**
	 * isRun is set for the life of the loop. The loop ends once saveModeisRun is cleared or an
	 * IOException escapes.
	 */
	void thread_proc()
	{
	    try
        {
            byte[] pFileOpData;
            InputStream pInStream = null;
            OutputStream pOutStream = null;
	        isRun = true;
            while( NewAllStreamParser.saveModeisRun )
            {
                pFileOpData = pStreamParser.Client_SFIGetOpFileOrder(tFileOpOrder, 100);
                // A null order means nothing was taken this round, so the run flag is checked
                // again.
                if(pFileOpData == null)
                  continue;
                // order 0: read file, order 1: write file (empty data deletes it)
                if( tFileOpOrder.iOrderId == 0 )
                {
                    pInStream = isFileExsitToInStream(NewAllStreamParser.sSaveModeDirName, tFileOpOrder.sFileName);
                    if( pInStream == null )
                    {
                        // A missing or refused file is answered with status 2 and a zero-filled
                        // 200-byte buffer.
                        byte[] pBuf = new byte[200];
                        pStreamParser.Client_SFIReturnReadFileResp(2, tFileOpOrder.iRequId, tFileOpOrder.sFileName, pBuf, pBuf.length);
                    }
                    else
                    {
                        byte[] pBuf = new byte[pInStream.available()];
                        pInStream.read(pBuf);
                        pStreamParser.Client_SFIReturnReadFileResp(0, tFileOpOrder.iRequId, tFileOpOrder.sFileName, pBuf, pBuf.length);
                        pInStream.close();
                    }
            		Log.i("LocalModeThread", "Read....sFileName:"+NewAllStreamParser.sSaveModeDirName+ "/" + tFileOpOrder.sFileName);
                }
                else if( tFileOpOrder.iOrderId == 1 )
                {
                    if( tFileOpOrder.iFileDataLen > 0 )
                    {
                        pOutStream = isFileExsitToOutStream(NewAllStreamParser.sSaveModeDirName, tFileOpOrder.sFileName);
                        if( pOutStream == null )
                        {
                            // Status 1 means the target could not be opened for writing.
                            pStreamParser.Client_SFIReturnWriteFileResp(1, tFileOpOrder.iRequId, tFileOpOrder.sFileName);
                        }
                        else
                        {
                        	pOutStream.write(pFileOpData);
                            pStreamParser.Client_SFIReturnWriteFileResp(0, tFileOpOrder.iRequId, tFileOpOrder.sFileName);
                        	pOutStream.close();
                        }
                		Log.i("LocalModeThread", "Write....sFileName:"+tFileOpOrder.sFileName);
                    }
                    else
                    {
                        DeleteDevListFile(NewAllStreamParser.sSaveModeDirName, tFileOpOrder.sFileName);
                        // Deletion always reports status 0, even when the file did not exist or
                        // was refused.
                        pStreamParser.Client_SFIReturnWriteFileResp(0, tFileOpOrder.iRequId, tFileOpOrder.sFileName);
                    }
                }
            }
            isRun = false;
        } catch (FileNotFoundException e)
        {
            e.printStackTrace();
        } catch (IOException e)
        {
            e.printStackTrace();
        }

	}

}
