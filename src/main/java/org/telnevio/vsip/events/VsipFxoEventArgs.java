/*
 * Carries a single public ishangup flag for FXO events, set at construction.
 */
package org.telnevio.vsip.events;

public class VsipFxoEventArgs{
	public boolean ishangup;
	public VsipFxoEventArgs(boolean ishangup){
		this.ishangup = ishangup;
	}
	
}
