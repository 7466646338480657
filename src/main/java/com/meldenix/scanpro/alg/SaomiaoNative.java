package com.meldenix.scanpro.alg;

import android.content.res.AssetManager;
import android.graphics.Bitmap;

public final class SaomiaoNative {

	static {
		// Loaded when the class initialises; a missing library throws UnsatisfiedLinkError.
		System.loadLibrary("saomiao_native");
	}

	private static SaomiaoNative instance;


	/**初始化native并读取xml文件*/
	public native long initNativeAndReadXml(AssetManager assetManager);

	public native Bitmap getPrintScreenImg(long addr, byte[] data, int w, int h, Bitmap.Config config);

	/**
	 * 检测关键点并裁剪
	 * @param addr
	 * @param in_cam_data
	 * @param typeConv
	 * @param typeFingerRemove
	 * @param srcBitmap
	 * @return Bitmap
	 */
	public native Bitmap getPointsAndCut(long addr, byte[] in_cam_data, int typeConv, int typeFingerRemove,
	                                     Bitmap srcBitmap);

	/**
	 * 颜色模式处理
	 * @param addr
	 * @param outCamBmpData
	 * @param inCamMatData
	 * @param strALg
	 */
	public native void doColorMode(long addr, Bitmap outCamBmpData, String inCamMatData, String strALg);

	public static final Companion Companion = new Companion();

	public static final class Companion {
		/**
		 * Synchronized on the single Companion, so concurrent first calls still create only one
		 * SaomiaoNative.
		 */
		public synchronized SaomiaoNative getInstance() {
            if (null == instance){
	            instance = new SaomiaoNative();
            }
            return instance;
		}

		private Companion() {
		}
	}
}
