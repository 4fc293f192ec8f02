package com.sn.vhome.ui.ns;

/**
 * <p>到时列表项个数监听器
 */
public interface ItemCountListener {

	/**
	 * 到时列表项个数变化
	 * @param count 变化之后列表项的个数
	 */
	public void onCountChanged(int count);
	
    /**
     * Called when the list name changes.
     */
    public void onNameChanged(String name);
    
}
