/*
 * Holds one integer priority per channel capability (payment, exit and six advertisement kinds) as
 * independent mutable fields with a getter and setter each; no method reads another field, so
 * setters may be called in any order.
 */
package cn.norrovia.core;

/**
 * 接入渠道的优先级设置类，各项默认值为 -2
 */
public class ULPriority {

	/**
	 * Each field keeps its starting -2 until its setter runs; since -2 is an ordinary int, an
	 * explicitly set -2 looks the same as a field never set.
	 */
	private int payPriority 		= -2;
	private int exitPriority 		= -2;
	private int splashAdvPriority 	= -2;
	private int videoAdvPriority	= -2;
	private int interAdvPriority	= -2;
	private int bannerAdvPriority	= -2;
	private int urlAdvPriority		= -2;
	private int embeddedAdvPriority = -2;

	public int getPayPriority() {
		return payPriority;
	}
	/**
	 * Setters store any int unchecked, zero or negative included, and each call overwrites the
	 * earlier value.
	 */
	public void setPayPriority(int payPriority) {
		this.payPriority = payPriority;
	}
	public int getExitPriority() {
		return exitPriority;
	}
	public void setExitPriority(int exitPriority) {
		this.exitPriority = exitPriority;
	}
	public int getSplashAdvPriority() {
		return splashAdvPriority;
	}
	public void setSplashAdvPriority(int splashAdvPriority) {
		this.splashAdvPriority = splashAdvPriority;
	}
	public int getVideoAdvPriority() {
		return videoAdvPriority;
	}
	public void setVideoAdvPriority(int videoAdvPriority) {
		this.videoAdvPriority = videoAdvPriority;
	}
	public int getInterAdvPriority() {
		return interAdvPriority;
	}
	public void setInterAdvPriority(int interAdvPriority) {
		this.interAdvPriority = interAdvPriority;
	}
	public int getBannerAdvPriority() {
		return bannerAdvPriority;
	}
	public void setBannerAdvPriority(int bannerAdvPriority) {
		this.bannerAdvPriority = bannerAdvPriority;
	}
	public int getUrlAdvPriority() {
		return urlAdvPriority;
	}
	public void setUrlAdvPriority(int urlAdvPriority) {
		this.urlAdvPriority = urlAdvPriority;
	}
	public int getEmbeddedAdvPriority() {
		return embeddedAdvPriority;
	}
	public void setEmbeddedAdvPriority(int embeddedAdvPriority) {
		this.embeddedAdvPriority = embeddedAdvPriority;
	}

}
