/*
 * Forwards each call, with its arguments unchanged, to the single ReaderMessageListener given at
 * construction. PPIJobCheck is the only method that returns the listener's answer. The listener
 * must be non-null before any call, because every method dereferences it directly.
 */
package com.drarorel.android.cajreader;

public class ReaderMessageObj {	
	private ReaderMessageListener mListener;
	/**
	 * The two onReaderMessage overloads split messages that carry a number pair from messages that
	 * carry a URL string.
	 */
	public interface ReaderMessageListener{
		void onReaderMessage(int code, long param1, int param2);
		void onReaderMessage(int code, String url);
		void onPageImageComing(long threadId, int pageNum
				, int x0, int y0, int width, int height
				, int dpi, int graphWidth, int graphHeight
				, int[] pixel);
		int onPPIJobCheck(long dpi, int graphWidth, int graphHeight
				, int x0, int y0, int width, int height, int id);
	}
	public ReaderMessageObj(ReaderMessageListener listener){
		// 注册监听
		mListener = listener;
	}
	public void ReaderMessage(int code, long param1, int param2){
		// 回调函数
		mListener.onReaderMessage(code, param1, param2);
	}
	public void ReaderMessage1(int code, String url){
		// 回调函数
		mListener.onReaderMessage(code, url);
	}
	public void PageImageComing(long threadId, int pageNum
			, int x0, int y0, int width, int height
			, int dpi, int graphWidth, int graphHeight
			, int[] pixel){
		// 回调函数
		mListener.onPageImageComing(threadId, pageNum, x0, y0, width, height, dpi,
				graphWidth, graphHeight, pixel);
	}
	/**
	 * Arguments pass on by position, so huid fills the listener's dpi slot, sid and sdc fill
	 * graphWidth and graphHeight, and so on.
	 */
	public int PPIJobCheck(long huid, int sid, int sdc
			,int sulx, int suly, int slrx, int slry, int pid){
		// 回调函数
		return mListener.onPPIJobCheck(huid, sid, sdc, sulx, suly, slrx, slry, pid);
	}

}
