/*
 * Wraps one open document for the reader, whichever backend holds it: a native document handle
 * driven through ReaderExLib, an e-book object handled by EpubBase, or a WordUtil. The native
 * handles are longs where 0 means none, and close() releases them and resets them to 0, so later
 * calls see the document as not opened. Most rendering, search and text calls take the shared
 * ReentrantLock and release it in a finally block. lock() and unlock() are public, so callers can
 * hold the lock across several calls. Formula-aware drawing and page sizes need OpenXML to have
 * set the auto-XML handle first.
 */
package com.drarorel.android.cajreader;

import com.drarorel.android.cajreader.ms.WordUtil;
import com.drarorel.android.component.EpubBase;
import com.drarorel.android.component.GeneralUtil;

import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class CAJObject implements Serializable
{
    private static final long serialVersionUID = 1L;
    public boolean isOpenTraslate = false;// 是否是新译博士来的
    public String htmlPath = "";// 如果是译博士，需要显示HTML的路径
    public String md5 = "";
    /**
     * Native handles use 0 for "not present"; the accessors and close() test against 0 before
     * using them.
     */
    protected long mFileHandle = 0;// CAJ_File*
    protected long mErrorHandle = 0;// 错误对象句柄
    protected long mAutoXMLHandle = 0;// CAJ_AutoXML*
    private boolean mIsNetFile = false;// 是否是在线阅读的文件
    /**
     * Reentrant, so a thread that already holds it through lock() can still call getFileSize,
     * FindAll or the drawing methods without blocking itself.
     */
    Lock mOpenLock = new ReentrantLock();
    /**
     * Cached total size where 0 means not yet read, so a file that really reports 0 bytes is
     * queried again on every call.
     */
    private int mFileSize = 0;// 总大小
    private String mFileName, mPathName;// 文件名称
    private Object mBook = null;// EPub,Mobi
    /**
     * One-way flags: the set methods only turn them on and nothing here turns them off, so each
     * message is marked as sent once per object.
     */
    private boolean mSendCompleteMessage = false;
    private boolean mSendOpenMessage = false;
    private OpenListener openListener = null;
    private WordUtil wordUtil = null;// WordUtil:word,ppt,excel,txt,html

    public boolean isSendComplleteMessage()
    {
        return mSendCompleteMessage;
    }

    public void setSendCompleteMessaeg()
    {
        mSendCompleteMessage = true;
    }

    public boolean isSendOpenMessage()
    {
        return mSendOpenMessage;
    }

    public void setSendOpenMessage()
    {
        mSendOpenMessage = true;
    }

    public OpenListener getOpenListener()
    {
        return openListener;
    }

    public void setOpenListener(OpenListener openListener)
    {
        this.openListener = openListener;
    }

    /**
     * For office and text documents only the WordUtil is kept and all handles stay 0, so isDoc()
     * is true and native calls receive handle 0.
     */
    public CAJObject(String fileName, WordUtil wordUtil)
    {
        mFileName = fileName;
        mPathName = fileName;

        this.wordUtil = wordUtil;// 传过来的是word的句柄
    }

    // EPub,Mobi 的书籍对象
    public CAJObject(String fileName, Object book)
    {
        mFileName = fileName;
        mPathName = fileName;

        this.mBook = book;
    }

    /**
     * Returns null when the handle is 0 or the native query yields no bytes; otherwise it decodes
     * the returned bytes as UTF-8.
     */
    public static String getPathByHandle(long mFileHandle)
    {
        if (mFileHandle == 0)
            return null;
        byte[] bytes = ReaderExLib.GetDocInfoEx(mFileHandle, 13);
        if (bytes == null)
            return null;
        String s = null;
        try
        {
            // UTF-8 is a standard charset in every Java runtime, so the catch branch leaving s
            // null is not reached in practice.
            s = new String(bytes, 0, bytes.length, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        return s;
    }

    // 网络文件的文件句柄可能是0
    public CAJObject(String fileName, long fileHandle, long mErrorHandle)
    {
        this.mFileHandle = fileHandle;
        this.mErrorHandle = mErrorHandle;

        this.mFileName = fileName;
        this.mPathName = fileName;
        // 网络文件
        if (fileName.startsWith("cnki://") || fileName.startsWith("CNKI://") || fileName.startsWith("http://") || fileName.startsWith("HTTP://"))
        {
            mIsNetFile = true;
            // 如果句柄不是0 ,要调用函数取PathName
            if (fileHandle != 0)
            {
                // For an opened network file, mFileName keeps the URL while mPathName becomes the
                // path the native library reports, which is null if the query returns nothing.
                String pathName = CAJObject.getPathByHandle(fileHandle);
                mPathName = pathName;
            }
        }
    }

    public String getFileInfo()
    {
        // Returns "" rather than null when there is no handle or the query yields nothing, so
        // callers can show the result directly.
        if (this.getFileHandle() == 0)
            return "";
        byte[] bytes = ReaderExLib.GetDocInfoEx(this.getFileHandle(), 2);
        String result = "";
        if (bytes != null)
        {
            try
            {
                result = new String(bytes, 0, bytes.length, "UTF-8");
            }
            catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }
        }
        return result;
    }

    public int getFileSize()
    {
        if (getFileHandle() == 0)
            return 0;
        // 10. 文件大小,4字节    11. 已下载大小,4字节
        if (mFileSize == 0)
        {
            // The total size is read once under the lock and cached; byte2int decodes it from
            // offset 0 of the returned bytes.
            lock();
            byte[] bytes = ReaderExLib.GetDocInfoEx(this.getFileHandle(), 10);
            if (bytes != null)
            {
                mFileSize = GeneralUtil.byte2int(bytes, 0);
            }
            unlock();
        }
        return mFileSize;
    }

    public int getCurSize()
    {
        if (getFileHandle() == 0)
            return 0;
        // Unlike getFileSize this value is not cached, because the downloaded amount grows while a
        // network file loads.
        int fileSize = 0;
        lock();
        byte[] bytes = ReaderExLib.GetDocInfoEx(this.getFileHandle(), 11);
        if (bytes != null)
        {
            fileSize = GeneralUtil.byte2int(bytes, 0);
        }
        unlock();
        return fileSize;
    }

    // 下载完成状态的判断
    // 目前只有网络文件有这个判断
    public boolean isDownloadComplete()
    {
        // Local files and network files without a handle both report complete, so only an opened
        // network file asks the native library.
        if(!isNetFile()){
            return true;
        }
        if (getFileHandle() == 0)
            return true;
        return ReaderExLib.IsFileComplete(getFileHandle());
    }

    public boolean isNetFile()
    {
        return mIsNetFile;
    }

    public boolean isEpub()
    {
        return mBook != null;
    }

    public boolean isDoc()
    {
        return wordUtil != null;
    }

    public long getFileHandle()
    {
        return mFileHandle;
    }

    public Object getBook()
    {
        return mBook;
    }

    public WordUtil getWordUtil()
    {
        return wordUtil;
    }

    private long getAutoXMLHandle()
    {
        return mAutoXMLHandle;
    }

    public long getErrorHandle()
    {
        return mErrorHandle;
    }

    // 文件句柄、epub对象或doc对象任一有效即视为已打开
    public boolean isOpened()
    {
        // Checked in this order: the native handle, then a book that EpubBase accepts, then a
        // WordUtil that reports isOk. A non-null book or WordUtil that is not OK does not count as
        // opened.
        if (mFileHandle == 0 && !(mBook != null && EpubBase.getInstance().bookIsOk(mBook)) && !(wordUtil != null && wordUtil.isOk()))
        {
            // 如果句柄为空、epub对象为空、doc对象为空, 表示caj未正常打开
            return false;
        }
        return true;
    }

    public boolean isAutoXMLOpened()
    {
        return mAutoXMLHandle != 0;

    }

    public int getErrorCode()
    {
        // The native error object wins; otherwise an e-book reports its rights error code, and
        // everything else, including Word documents, returns 0.
        if (mErrorHandle != 0)
        {
            return ReaderExLib.GetErrorCode(mErrorHandle);
        }
        if (mBook != null)
        {
            return EpubBase.getInstance().getRightsErrorCode(mBook);
        }
        return 0;
    }

    public String getFileName()
    {
        // 返回文件名称信息
        return this.mFileName;
    }

    public String getName()
    {
        File file = new File(mFileName);
        return file.getName();
    }

    public String getFileType()
    {
        String fileType = "";
        // Splits on literal dots and takes the last token: "paper.caj" gives "caj" and "a.b.pdf"
        // gives "pdf". A name with no dot returns the whole name.
        String str[] = mFileName.split("\\.");
        if (str.length > 0)
        {
            fileType = str[str.length - 1];
        }
        return fileType;
    }

    public String getPathName()
    {
        return mPathName;
    }

    // 关闭文件 进行资源释放
    public void close()
    {
        // Native handles are released under the lock, so a drawing or search running on another
        // thread does not use them mid-release. The e-book is closed after unlocking, and wordUtil
        // is only dropped here.
        lock();
        if (mFileHandle != 0)
        {
            ReaderExLib.CloseEx(mFileHandle, 1);
            mFileHandle = 0;
        }
        if (mErrorHandle != 0)
        {
            ReaderExLib.ReleaseErrorObject(mErrorHandle);
            mErrorHandle = 0;
        }
        unlock();
        if (mBook != null)
        {
            if (EpubBase.getInstance() != null)
            {
                EpubBase.getInstance().close(mBook);
            }
            mBook = null;
        }
        wordUtil = null;
    }

    // 搜索文档 返回全部内容
    public byte[] FindAll(String queryString, TextFindListener listner)
    {
        // Runs the native full-text search on this object's handle while holding the lock, and
        // passes the listener to the native call.
        lock();
        try
        {
            byte[] findAll = ReaderExLib.FindAll(this.getFileHandle(), queryString, listner);
            return findAll;
        }
        finally
        {
            unlock();
        }
    }

    // 搜索文档 返回全部内容
    public byte[] FindAll(Long mFileHandle, String queryString, TextFindListener listner)
    {
        // Works like the other FindAll but on a handle the caller supplies, still serialized by
        // this object's lock.
        lock();
        try
        {
            byte[] findAll = ReaderExLib.FindAll(mFileHandle, queryString, listner);
            return findAll;
        }
        finally
        {
            unlock();
        }
    }

    // 绘制页面切片
    public PixmapObject DrawPageSlice1(int nPageIndex, int rcSrc_left, int rcSrc_top, int rcSrc_right, int rcSrc_bottom, int rcDst_left, int rcDst_top,
            int rcDst_right, int dpi)
    {
        // Draws the source rectangle of a page into the destination area at the given dpi, holding
        // the lock for the whole native call.
        lock();
        try
        {
            PixmapObject pixmap = ReaderExLib.DrawPageSlice1(this.getFileHandle(), nPageIndex, rcSrc_left, rcSrc_top, rcSrc_right, rcSrc_bottom, rcDst_left,
                    rcDst_top, rcDst_right, 0, 0, dpi);
            return pixmap;
        }
        finally
        {
            unlock();
        }
    }

    // 借助公式句柄绘制页面切片
    public PixmapObject DrawPageSlice2(int nPageIndex, int rcSrc_left, int rcSrc_top, int rcSrc_right, int rcSrc_bottom, int rcDst_left, int rcDst_top,
            int rcDst_right, int dpi)
    {
        lock();
        try
        {
            // Also passes the auto-XML handle, which stays 0 unless OpenXML succeeded earlier.
            PixmapObject pixmap = ReaderExLib.DrawPageSlice2(this.getFileHandle(), this.getAutoXMLHandle(), nPageIndex, rcSrc_left, rcSrc_top, rcSrc_right,
                    rcSrc_bottom, rcDst_left, rcDst_top, rcDst_right, 0, 0, dpi);
            return pixmap;
        }
        finally
        {
            unlock();
        }
    }

    // 取某页位图 双面+渐进
    public PixmapObject GetPageImage(int nPageIndex, int dpiX, int dpiY)
    {
        lock();
        try
        {
            PixmapObject pixmapObject = ReaderExLib.GetPageImage(this.getFileHandle(), nPageIndex, 0, dpiX, dpiY);
            return pixmapObject;
        }
        finally
        {
            unlock();
        }
    }

    // 取某页位图
    public PixmapObject GetPageImage2(int nPageIndex, int dpiX, int dpiY)
    {
        lock();
        try
        {
            PixmapObject pixmapObject = ReaderExLib.GetPageImage2(this.getFileHandle(), nPageIndex, dpiX, dpiY);
            return pixmapObject;
        }
        finally
        {
            unlock();
        }
    }

    // 选择文字
    public SelectTextObject SelectTextEx(int x1, int y1, int x2, int y2, int nPageIndex, int dpi)
    {
        lock();
        try
        {
            SelectTextObject selectTextObject = ReaderExLib.SelectTextEx(this.getFileHandle(), x1, y1, x2, y2, nPageIndex, dpi);

            return selectTextObject;
        }
        finally
        {
            unlock();
        }
    }

    // 取页面文字信息
    public PageTextObject GetTextInfo(int nPageIndex)
    {
        lock();
        try
        {
            PageTextObject pageTextObject = ReaderExLib.GetTextInfo(this.getFileHandle(), nPageIndex);
            return pageTextObject;
        }
        finally
        {
            unlock();
        }
    }

    // 取某页大小
    public int[] GetPageSize(int nPageIndex)
    {
        // Page size and page count queries do not take the lock, unlike the rendering and text
        // calls.
        return ReaderExLib.GetPageSize(this.getFileHandle(), nPageIndex);
    }

    // 取某页大小
    public int[] GetPageSize1(int nPageIndex)
    {
        // Uses the auto-XML handle rather than the file handle, so the result depends on OpenXML
        // having succeeded.
        int size[] = ReaderExLib.GetPageSize1(this.getAutoXMLHandle(), nPageIndex);
        return size;
    }

    // 取得目录
    public byte[] GetCatalogXML()
    {
        byte[] bytes;
        lock();
        try
        {
            bytes = ReaderExLib.GetCatalogXML(this.getFileHandle());
        }
        finally
        {
            unlock();
        }
        return bytes;
    }

    // 取得总页数
    public int GetPageCount()
    {
        return ReaderExLib.GetPageCount(this.getFileHandle());
    }

    // 判断文件是否下载完成
    public boolean IsFileComplete()
    {
        return ReaderExLib.IsFileComplete(this.getFileHandle());
    }

    // 加锁
    public void lock()
    {
        mOpenLock.lock();
    }

    public void unlock()
    {
        mOpenLock.unlock();
    }

    // 打开XML并关联到文件句柄
    public boolean OpenXML(String path)
    {
        // The XML handle is bound to the document only when opening succeeds; a failed open still
        // overwrites any earlier handle with 0.
        mAutoXMLHandle = ReaderExLib.OpenXML(path);
        if (mAutoXMLHandle != 0)
            ReaderExLib.SetAutoXML(this.getFileHandle(), this.getAutoXMLHandle());
        return mAutoXMLHandle != 0;
    }

    @Override
    public boolean equals(Object object)
    {
        if (object == null)
            return false;
        // Equality depends only on the native handle, so two objects for the same handle are
        // equal, and any two objects whose handles are both 0 also compare equal.
        CAJObject other = (CAJObject) object;
        return other.getFileHandle() == this.getFileHandle();
    }

    @Override
    public int hashCode()
    {
        // Truncates the long handle to its low 32 bits; equal handles still give equal hashes,
        // which keeps it consistent with equals.
        return (int) this.getFileHandle();
    }

    // 预备取位图(双面 只用来预备全文模式的位图)
    public int PreparePage(int nIndex /* 页码 */, boolean isTop /* 是否取上部 */)
    {
        // The Prepare calls run without the lock and return the native library's int result
        // unchanged.
        return ReaderExLib.PreparePage(this.getFileHandle(), nIndex, isTop);
    }

    // 预备取位图
    public int PreparePageImage(int nPageIndex, int dpiX, int dpiY, boolean isTop)
    {
        System.out.println("scale:" + dpiX);
        return ReaderExLib.PreparePageImage(this.getFileHandle(), nPageIndex, 0, dpiX, dpiY, isTop);
    }

    // 预备取位图(单面+渐进)
    public int PreparePageImage2(int nPageIndex, int dpiX, int dpiY, boolean isTop)
    {
        return ReaderExLib.PreparePageImage2(this.getFileHandle(), nPageIndex, dpiX, dpiY, isTop);
    }
}
