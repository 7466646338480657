/*
 * Holds integer image-processing options, each starting at the default shown on its field. Every
 * setter stores the given int as is, with no range or consistency checks, so callers must keep
 * values meaningful, such as min hole radius below max. Only code in this package can create an
 * instance. Nothing in this class reads the values; it only stores them and hands them out through
 * the getters.
 */
package com.meldenix.scanpro.alg;

/**
 * 图像处理参数
 *
 */

public class ImgProOpts {
	// 孔洞半径
	private int nMinHoleRadius = 10;
	/**
	 * Paired with nMinHoleRadius, which defaults to 10; setnMaxHoleRadius and setnMinHoleRadius do
	 * not check that the pair stays ordered.
	 */
	private int nMaxHoleRadius = 300;
	
	// 智能调控_调控等级
	private int nAdjustGrade = 0;

	// 图像处理_排版类型
	private int nTypePB = 1;
	// 图像处理_分辨率
	private int nResolutionW = 0;

	// 视图_颜色转换模式
	private int nTypeColorConvert = 1;

	// 视图_去指纹
	private int nTypeFingerRemove = 0;
	/**
	 * Default 70; setnJpegEncodeQuality stores any int without clamping it to a range.
	 */
	private int nJpegEncodeQuality = 70;
	/**
	 * Default 1, unlike most options here, which start at 0.
	 */
	private int nModeUnfold = 1;	// 展开模式

	// 延展扩边
	private int wExtendPix = 0;			// 左、右各扩展的像素数
	/**
	 * Both extensions apply to each side, so the total growth is twice the value: wExtendPix 20
	 * adds 40 to the width.
	 */
	private int hExtendPix = 0;			// 上、下各扩展的像素数
	private int nCornerWhiteByCut = 0;		// 角点变白
	private int nTypeFingerGlove = 0;		// 画面净空
	/**
	 * Flag-like options such as this one are kept as int, default 0, and the setters accept any
	 * int.
	 */
	private int isRotateByOrientation = 0;	// 是否采用硬件作为页面方向依据
	private int isPageFilling = 0;			// 是否充满画幅
	private int nHalfScanCentLine = 0;		// 半幅扫描切分中线
	private int nHalfPage2Reserve = 0;		// 半幅扫描保留页
	private int nAddMarginWidth = 0;			// 添加页面外边距宽度
	private int nModeWhitePageSeal = 0;		// 盖章/白页模式
	private int nDeviceType = 0;				// 设备类型
	
	/**
	 * Package-private, so only classes in com.meldenix.scanpro.alg can create options; every field
	 * starts at the default shown.
	 */
	ImgProOpts() {
	};

	public int getIsPageFilling() {
		return isPageFilling;
	}

	public int getIsRotateByOrientation() {
		return isRotateByOrientation;
	}

	public int gethExtendPix() {
		return hExtendPix;
	}

	public int getnAddMarginWidth() {
		return nAddMarginWidth;
	}

	public int getnAdjustGrade() {
		return nAdjustGrade;
	}

	public int getnCornerWhiteByCut() {
		return nCornerWhiteByCut;
	}

	public int getnDeviceType() {
		return nDeviceType;
	}

	public int getnHalfPage2Reserve() {
		return nHalfPage2Reserve;
	}

	public int getnHalfScanCentLine() {
		return nHalfScanCentLine;
	}

	public int getnJpegEncodeQuality() {
		return nJpegEncodeQuality;
	}

	public int getnMaxHoleRadius() {
		return nMaxHoleRadius;
	}

	public int getnMinHoleRadius() {
		return nMinHoleRadius;
	}

	public int getnModeUnfold() {
		return nModeUnfold;
	}

	public int getnModeWhitePageSeal() {
		return nModeWhitePageSeal;
	}

	public int getnResolutionW() {
		return nResolutionW;
	}

	public int getnTypeColorConvert() {
		return nTypeColorConvert;
	}

	public int getnTypeFingerGlove() {
		return nTypeFingerGlove;
	}

	public int getnTypeFingerRemove() {
		return nTypeFingerRemove;
	}

	public int getnTypePB() {
		return nTypePB;
	}

	public int getwExtendPix() {
		return wExtendPix;
	}

	public void setIsPageFilling(int isPageFilling) {
		this.isPageFilling = isPageFilling;
	}

	public void setIsRotateByOrientation(int isRotateByOrientation) {
		this.isRotateByOrientation = isRotateByOrientation;
	}

	public void sethExtendPix(int hExtendPix) {
		this.hExtendPix = hExtendPix;
	}

	public void setnAddMarginWidth(int nAddMarginWidth) {
		this.nAddMarginWidth = nAddMarginWidth;
	}

	public void setnAdjustGrade(int nAdjustGrade) {
		this.nAdjustGrade = nAdjustGrade;
	}

	public void setnCornerWhiteByCut(int nCornerWhiteByCut) {
		this.nCornerWhiteByCut = nCornerWhiteByCut;
	}

	public void setnDeviceType(int nDeviceType) {
		this.nDeviceType = nDeviceType;
	}

	public void setnHalfPage2Reserve(int nHalfPage2Reserve) {
		this.nHalfPage2Reserve = nHalfPage2Reserve;
	}

	public void setnHalfScanCentLine(int nHalfScanCentLine) {
		this.nHalfScanCentLine = nHalfScanCentLine;
	}

	public void setnJpegEncodeQuality(int nJpegEncodeQuality) {
		this.nJpegEncodeQuality = nJpegEncodeQuality;
	}

	public void setnMaxHoleRadius(int nMaxHoleRadius) {
		this.nMaxHoleRadius = nMaxHoleRadius;
	}

	public void setnMinHoleRadius(int nMinHoleRadius) {
		this.nMinHoleRadius = nMinHoleRadius;
	}

	public void setnModeUnfold(int nModeUnfold) {
		this.nModeUnfold = nModeUnfold;
	}

	public void setnModeWhitePageSeal(int nModeWhitePageSeal) {
		this.nModeWhitePageSeal = nModeWhitePageSeal;
	}

	public void setnResolutionW(int nResolutionW) {
		this.nResolutionW = nResolutionW;
	}

	public void setnTypeColorConvert(int nTypeColorConvert) {
		this.nTypeColorConvert = nTypeColorConvert;
	}

	public void setnTypeFingerGlove(int nTypeFingerGlove) {
		this.nTypeFingerGlove = nTypeFingerGlove;
	}

	public void setnTypeFingerRemove(int nTypeFingerRemove) {
		this.nTypeFingerRemove = nTypeFingerRemove;
	}

	public void setnTypePB(int nTypePB) {
		this.nTypePB = nTypePB;
	}

	public void setwExtendPix(int wExtendPix) {
		this.wExtendPix = wExtendPix;
	}

}
