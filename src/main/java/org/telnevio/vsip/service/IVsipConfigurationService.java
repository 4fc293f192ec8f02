/*
 * Service contract for reading and writing stack settings: ports, DTMF mode, outgoing line, STUN
 * server, on/off audio and transport switches, H.264 video parameters, codec lists and log levels.
 * Most values come as a setter paired with a getter or is-method. The commit method, documented as
 * submitting modifications, is declared after all the setters.
 */
package org.telnevio.vsip.service;

import java.util.ArrayList;
import java.util.Collection;

import org.telnevio.vsip.model.AudioCode;
import org.telnevio.vsip.model.VideoCode;

public interface IVsipConfigurationService extends IVsipBaseService{
	public int getDTMFMode();
	public void setDTMFMode(int mode);
	
	public int getOutgoingLine();
	public void setOutgoingLine(int lineId);
	
	public int getTCPPort();
	public void setTCPPort(int port);
	
	public int getUDPPort();
	public void setUDPPort(int port);
	
	public int getRTPPort();
	public void setRTPPort(int port);

	public String getStunServer();
	public void setStunServer(String stunServer);
	
	public void setOpenAGC(boolean Flag);
	public boolean isOpenAGC();
	
	public void setOpenNS(boolean Flag);
	public boolean isOpenNS();
	
	public void setOpenNACK(boolean Flag);
	public boolean isOpenNACK();
	
	public void setOpenVAD(boolean Flag);
	public boolean isOpenVAD();
	
	public void setOpenSessionTimer(boolean Flag);
	public boolean isOpenSessionTimer();
	
	public void setOpenTCP(boolean Flag);
	public boolean isOpenTCP();
	
	public void setKeepAlive(boolean Flag);
	public boolean isKeepAlive();
	
	public void setRegistrationPacketsWith(boolean Flag);
	public boolean isRegistrationPacketsWith();	
	
	public void setCallPacketsWith(boolean Flag);
	public boolean isCallPacketsWith();

	public void setIFrameRetransmission(boolean Flag);
	public boolean isIFrameRetransmission();

	public void setIDR(int i);
	public int getIDR();

	public void setProfile(int i);
	public int getProfile();

	public void setLevel(String Level);
	public String getLevel();

	/**
	 * This H.264 payload setter has no matching getter in this interface.
	 */
	public void setH264PAYLOAD(int i);

	public void setTailLength(int tail);
	public int getTailLength();
	
	public void setMediaFeedback(int i);
	public int getMediaFeedback();
	
	public void setVideoProtection(int i);
	public int getVideoProtection();

	public void setRFC2833(int i);
	public int getRFC2833();
	
	public void setOpenICE(boolean Flag);
	public boolean isOpenICE();
	
	/**
	 * Some pairs differ in naming: setQos goes with isOpenQos, setACL with isOpenACL, and
	 * setIPCALL with isOpenIPCALL.
	 */
	public void setQos(boolean Flag);
	public boolean isOpenQos();
	
	public void setDSCPValue(int i);
	public int getDSCPValue();
	
	public void setOpenFEC(boolean Flag);
	public boolean isOpenFEC();
	
	public void setACL(boolean Flag);
	public boolean isOpenACL();
	
	public void setIPCALL(boolean Flag);
	public boolean isOpenIPCALL();
	
	public void setTransform(boolean Flag);
	public boolean isTransform();
	
	/**
	 * Getters return an ArrayList, while the setters accept any Collection and return an int.
	 */
	public ArrayList<AudioCode> getAudioCodes();
	int setAudioCodes(Collection<AudioCode> audioCodes);

	public ArrayList<VideoCode> getVideoCodes();
	int setVideoCodes(Collection<VideoCode> videoCodes);

	public void setLogLevel(int i);
	public int getLogLevel();
	
	public void setConsoleLogLevel(int i);
	public int getConsoleLogLevel();
	
	/**
	 * 提交修改
	 */
	void commit();

}
