package com.calvedor.app;

/**
 * 剩余时间监听器
 */
public interface RemainingTimeListener {
	
	/**
	 * 剩余时间
	 * 
	 * @param time，距离结束剩余的时间
	 */
	public void onRemaingTime(long time);
}
