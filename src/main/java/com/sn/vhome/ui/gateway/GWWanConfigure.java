/*
 * Shows a gateway's WAN settings (IP address, mask, gateway and up to two DNS servers) and, for
 * device types that DeviceCapabilityUtils reports as NE433-capable, two live line charts of up and
 * down flow. The listener callbacks keep only events for this screen's networkId or deviceId and
 * pass the payload to handler as a Message instead of touching views: 255 carries a settings map,
 * 254 a string and 253 a flow Bundle. For NE433-capable types, a Timer runs
 * GWWanConfigureTimerTask every 2000 ms between onResume and onStop. Flow samples become chart
 * heights and are kept in upPoints and downPoints, which are keyed from 0 to 19 and grow in step.
 */
package com.sn.vhome.ui.gateway;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.gateway.GwConfigKey;
import com.sn.vhome.model.DeviceRecord;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.service.callback.AlarmListener;
import com.sn.vhome.service.callback.EventDispatcher2;
import com.sn.vhome.service.callback.EventDispatcher5;
import com.sn.vhome.service.callback.MapListener;
import com.sn.vhome.service.callback.SettingsCallback;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.DisplayUtils;
import com.sn.vhome.widgets.TitleBarRefreshHolder;
import com.sn.vhome.widgets.imageview.LineChartStyle;
import com.sn.vhome.widgets.imageview.LineChartView;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class GWWanConfigure extends TitleBarActivity implements SettingsCallback, AlarmListener, MapListener{

	/**
	 * Refresh action added in onConnected; onServiceReady puts it into its loading state, so it
	 * must be set before that call.
	 */
	TitleBarRefreshHolder titleBar7;
	
	String networkId;
	String deviceId;
	
	private View lineLayout;
	/**
	 * Read from the intent with a default of 1; the chart, timer and flow methods check it with
	 * isNe433Capable and do nothing for other types.
	 */
	private int deviceType;
	private TextView ipText;
	private TextView maskText;
	private TextView gatewayText;
	private TextView dnsText;
	private TextView resDnsText;
	
	private EventDispatcher5 deviceService = EventDispatcher5.getInstance();
	private EventDispatcher2 flowService = EventDispatcher2.getInstance();
	
	private Handler handler = new GWWanConfigureHandler(this);
	
	private FrameLayout chartContainer;
    /**
     * Width of one chart point in pixels, set in initViews; a chart with n points is made
     * chartWidth * n pixels wide.
     */
    private int chartWidth;
    
    private TextView upFlowText;
    private TextView downFlowText;
    
	/**
	 * Keyed by slot index 0.0 to 19.0, with the plotted height as the value; created in
	 * initUpChart and handed to upChart.
	 */
	private Map<Double, Double> upPoints;
    private LineChartView upChart;
    
	private Map<Double, Double> downPoints;
	private LineChartView downChart;
    
    /**
     * Both are null while not refreshing; startRefresh creates them and cancelTimers cancels and
     * clears them.
     */
    private Timer refreshTimer;
    private TimerTask refreshTask;
    
    /**
     * Prints at least one integer digit, exactly two decimals and a trailing space, so 1.5 becomes
     * "1.50 " and the unit string follows after the space.
     */
    private static final DecimalFormat flowFormat = new DecimalFormat("#####0.00 ");
    
    @Override
    protected void exitOnDoubleBack() {
    	// Sets titleBar7, which onServiceReady later uses.
    	onConnected();
    	
    	ipText = (TextView)findViewById(R.id.gw_wan_ip);
    	maskText = (TextView)findViewById(R.id.gw_wan_mask);
    	gatewayText = (TextView)findViewById(R.id.gw_wan_gateway);
    	dnsText = (TextView)findViewById(R.id.gw_wan_dns);
    	resDnsText = (TextView)findViewById(R.id.gw_wan_res_dns);
    	
    	// Depending on deviceType, initViews either hides the chart area or builds both charts.
    	initViews();
    }
    
	/**
	 * Asks for one flow sample; the reply comes back through onAlarmRange. Does nothing before
	 * the service is bound or for devices without NE433.
	 */
	final void refreshData(){
		if (DeviceCapabilityUtils.isNe433Capable(deviceType)) {
			if (nexusService != null) {
				nexusService.requestWanFlow(networkId, deviceId);
			}
		}
	}
    
    /**
     * True from onResume until onStop; startRefresh only schedules while it is set.
     */
    private boolean resumed2 = false;
    
    @Override
	protected void onResume(){
    	// Set before startRefresh because startRefresh checks it.
    	resumed2 = true;
    	startRefresh();
    	super.onResume();
    }
    @Override
    protected void onStop() {
    	resumed2 = false;
        // Stopping the timer here stops flow requests while the activity is not visible.
        cancelTimers();

        super.onStop();
    }
    
    private void cancelTimers(){
    	// Timers are only created for NE433-capable types. Both fields are nulled so that
    	// startRefresh builds new ones, because a cancelled Timer or TimerTask cannot be scheduled
    	// again.
    	if (DeviceCapabilityUtils.isNe433Capable(deviceType)) {
    		if (null != refreshTimer) {
    			refreshTimer.cancel();
    			refreshTimer = null;
    		}
    		if (null != refreshTask) {
    			refreshTask.cancel();
    			refreshTask = null;
    		}
    	}
    }
    
    // Clamps the flow value to 0..1024 and scales it to the chart height above a 5px base.
    private double toPlotHeight(double rawData) {
        double hi;
        if (rawData > 1024) {
            rawData = 1024;
        } else if (rawData < 0) {
            rawData = 0;
        }

        // Maps 0..1024 onto 0..100. For example, 512 gives 50, and the 5 px base makes it 55; 2000
        // is clamped to 1024 and gives 105.
        hi = (rawData - 0) / 10.24;
        hi = 5 + hi;
        return hi;
    }
    
    /**
     * Adds one scaled sample to each chart; the values come from showFlow already divided by 1024.
     */
    private void appendFlowPoints(double up, double down) {
    	if (DeviceCapabilityUtils.isNe433Capable(deviceType)) {
    		// Keep at most 20 points: drop the point at 0 and shift the others one step left.
	        if (upPoints.size() >= 20) {
				// With keys 0..19, key 0 is dropped and keys 1..19 become 0..18, so the new point
				// below goes in at key 19, the size after the shift.
				Map<Double, Double> tmpPoints = new HashMap<Double, Double>();
				Set<Double> keyset = upPoints.keySet();
				for(Double d : keyset){
					if(!d.equals(0d)){
						tmpPoints.put(d-1, upPoints.get(d));
					}
				}
				upPoints.clear();
				// The map object is replaced, so the chart only sees it through the setMap call
				// below.
				upPoints = tmpPoints;
	        }
	        up = toPlotHeight(up);
	        // Using size() as the key works because keys stay contiguous from 0: the first sample
	        // goes in at 0 and the tenth at 9.
	        upPoints.put((double)upPoints.size(), up);
	        upChart.setMap(upPoints);
	        // The width comes only from upPoints.size(), and both charts get the same layout; this
	        // matches because the two maps gain and drop points together.
	        resizeCharts(upPoints.size());
	        upChart.postInvalidate();
	        
	        // Same trimming as for upPoints.
	        if (downPoints.size() >= 20) {
	        	Map<Double, Double> tmpPoints = new HashMap<Double, Double>();
				Set<Double> keyset = downPoints.keySet();
				for(Double d : keyset){
					if(!d.equals(0d)){
						tmpPoints.put(d-1, downPoints.get(d));
					}
				}
	        	downPoints.clear();
	        	downPoints = tmpPoints;
	        }
	        down = toPlotHeight(down);
	        downPoints.put((double) downPoints.size(), down);
	        downChart.setMap(downPoints);
	        downChart.postInvalidate();
    	}
    }
    
    private void resizeCharts(int length){
        // Width grows with the point count: with chartWidth 53, 20 points give 1060 px. The height
        // fills the parent.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(chartWidth*length, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(0, 0, 0, 0);
        upChart.setLayoutParams(layoutParams);
        downChart.setLayoutParams(layoutParams);
    }
    
    /**
     * Divides each raw counter by 1024 before display and plotting; 1536 shows as the up arrow,
     * "1.50 " and the unit. 0x2191 and 0x2193 are the Unicode up and down arrow characters.
     */
    final void showFlow(long upFlow,long downFlow) {
    	if (DeviceCapabilityUtils.isNe433Capable(deviceType)) {
            double up = (double) upFlow/1024;
            double down = (double) downFlow/1024;
    		
    		upFlowText.setText((char)0x2191 + " " + flowFormat.format(up)+getString(R.string.flow_unit));
    		downFlowText.setText((char)0x2193 + " " + flowFormat.format(down)+getString(R.string.flow_unit));
    		appendFlowPoints(up, down);
    	}
    }
    
    /**
     * Splits a comma-separated value. "a,b" puts a in the first DNS field and b in the second; a
     * single entry clears the second field, and entries after the second are not shown. null
     * clears both fields.
     */
    private void showDns(String dns) {
    	if (null != dns) {
    		String[] dnses = dns.split(",");
    		dnsText.setText(dnses[0]);
    		if (dnses.length > 1) {
    			resDnsText.setText(dnses[1]);
    		} else {
    			resDnsText.setText("");
    		}
    	} else {
    		dnsText.setText("");
    		resDnsText.setText("");
    	}
    }
    
    final void showWanInfo(Map<String, String> valueMap){
    	// A null map leaves the values already on screen.
    	if (null != valueMap) {
    		ipText.setText(valueMap.get(GwConfigKey.gwWanIPAddr.getValue()));
    		maskText.setText(valueMap.get(GwConfigKey.gwWanMask.getValue()));
    		gatewayText.setText(valueMap.get(GwConfigKey.gwWanGateway.getValue()));
    		showDns(valueMap.get(GwConfigKey.gwWanDns.getValue()));
    	}
    }
    
    private void onConnected() {
		getTitleBar().setTitleRes(R.string.router_wan_info, true);
		titleBar7 = getTitleBar().addRefreshAction(new GWWanConfigureClickListener(this));
	}
    
    private void initViews(){
    	lineLayout = findViewById(R.id.line_lyt);
    	// For other types the whole chart area is hidden, and no chart, flow text view or point
    	// map is created.
    	if (!DeviceCapabilityUtils.isNe433Capable(deviceType)) {
    		lineLayout.setVisibility(View.GONE);
    	} else {
	    	// Splits the screen into 20 point slots after 10 px for the charts' 5 px padding on
	    	// each side; 1080 px gives (1080 - 10) / 20 = 53 with integer division.
	    	chartWidth = (DisplayUtils.getScreenWidth(this) - 10) / 20;
	        chartContainer = (FrameLayout) findViewById(R.id.gwhome_line_chart_container);
	        upFlowText = (TextView) findViewById(R.id.gwhome_upflow_text);
	        downFlowText = (TextView) findViewById(R.id.gwhome_downflow_text);
	        initUpChart();
	        initDownChart();
    	}
    }
    
    private void initUpChart() {
    	if (DeviceCapabilityUtils.isNe433Capable(deviceType)) {
	        upPoints = new HashMap<Double, Double>();
	        int margint = 0, marginb = 0;
	        int tagWidth = 110;
	        int tagHeight = 10;
	        // The chart starts from the empty upPoints; later maps reach it through setMap in
	        // appendFlowPoints.
	        upChart = new LineChartView(this, upPoints, tagWidth, tagHeight, "", "", false);
	        upChart.setBackgroundColor(Color.TRANSPARENT);
	        upChart.setMarginb(marginb);
	        upChart.setMargint(margint);
	        upChart.setMstyle(LineChartStyle.scroll);
	        upChart.setLineColorRes(R.color.gwhome_linechart_uplink_line_color);
	        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
	        layoutParams.setMargins(0, 0, 0, 0);
	        upChart.setLayoutParams(layoutParams);
	        upChart.setPadding(5, 5, 5, 5);
	        // Both charts go into the same FrameLayout and overlap; their transparent backgrounds
	        // let the lower one show through.
	        chartContainer.addView(upChart);
    	}
    }
    
    private void initDownChart() {
    	if (DeviceCapabilityUtils.isNe433Capable(deviceType)) {
	        downPoints = new HashMap<Double, Double>();
	        int margint = 0, marginb = 0;
	        int tagWidth = 110;
	        int tagHeight = 10;
	        downChart = new LineChartView(this, downPoints, tagWidth, tagHeight, "", "", false);
	        downChart.setBackgroundColor(Color.TRANSPARENT);
	        downChart.setMarginb(marginb);
	        downChart.setMargint(margint);
	        downChart.setLineColorRes(R.color.gwhome_linechart_downlink_line_color);
	        downChart.setMstyle(LineChartStyle.scroll);
	        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
	        layoutParams.setMargins(0, 0, 0, 0);
	        downChart.setLayoutParams(layoutParams);
	        downChart.setPadding(5, 5, 5, 5);
	        chartContainer.addView(downChart);
    	}
    }
    
    private void startRefresh(){
    	// Runs only for NE433-capable types and only after onResume has set resumed2.
    	if (DeviceCapabilityUtils.isNe433Capable(deviceType) && resumed2) {
    		// Cancelling first keeps repeated calls from leaving two timers running.
    		cancelTimers();
    		if(null == refreshTimer){
                refreshTimer = new Timer();
    		}
    		if(null == refreshTask){
                refreshTask = new GWWanConfigureTimerTask(this);
    		}
            if(null != refreshTimer && null != refreshTask){
                // The first run happens at once (delay 0), then every 2000 ms on the Timer's own
                // background thread.
                refreshTimer.schedule(refreshTask, 0, 2000L);}
    	}
    }

	@Override
	public int getLayoutId() {
		return R.layout.activity_gw_wan_config;
	}

	@Override
	public void parseIntent(Intent intent){
		networkId = getIntent().getStringExtra(IntentKey.nid.getKey5());
    	deviceId = getIntent().getStringExtra(IntentKey.did.getKey5());
    	deviceType = getIntent().getIntExtra(IntentKey.type.getKey5(), 1);
    	// Warns only when both ids are blank, and the screen keeps running.
    	if ((networkId == null || networkId.trim().length() == 0) && (deviceId == null || deviceId.trim().length() == 0)) {
    		showToast(R.string.params_error);
    	}
	}

	@Override
	public void onAlarmRecord(DeviceRecord record) {

	}

	@Override
	public void onSettingsReset() {

	}

	@Override
	public void onSettingChanged(String devId, String key, boolean changedByRemote) {
		// Only changes for this deviceId are forwarded; the key becomes the payload of message
		// 254.
		if (devId != null && devId.equals(deviceId)) {
			Message msg = handler.obtainMessage(254);
			msg.obj = key;
			msg.sendToTarget();
		}
		
	}

	@Override
	public void onWanConfigFetchFailed(String NID, String settingString) {
		// Matched on networkId rather than deviceId, and sent as the same 254 message carrying the
		// setting string.
		if (NID != null && NID.equals(networkId)) {
			Message msg = handler.obtainMessage(254);
			msg.obj = settingString;
			msg.sendToTarget();
		}
	}

	@Override
	public void onAlarmCleared(String NID, String devs) {

		
	}

	@Override
	public void onAlarmAcknowledged(String NID, String result) {

		
	}

	@Override
	public void onAlarmMuted(String NID, String result) {

		
	}

	@Override
	public void onSettingRemoved(String devId) {

	}

	@Override
	public void onMapLoaded(String NID, Map<String, String> valueMap) {
		// Map results for this network are posted as 255, the same message onSettingsChanged uses.
		if (NID != null && NID.equals(networkId)) {
			Message msg = handler.obtainMessage(255);
			msg.obj = valueMap;
			msg.sendToTarget();
		}
	}

	@Override
	public void onServiceReady()
	{
		if (nexusService != null) {
			// The loading state is turned on only when the result is not an offline code, and
			// showTaskFailure receives the code in every case.
			int result = nexusService.requestWanConfig(networkId, deviceId);
			if (!DeviceCapabilityUtils.isOfflineCode(result)) {
				titleBar7.setLoadingState(true);
			}
			showTaskFailure(result);
		}
	}

	@Override
	public void onSettingsChanged(String devId, Map<String, String> valueMap, boolean BoxChanged){
		if (devId != null && devId.equals(deviceId)) {
			Message msg = handler.obtainMessage(255);
			msg.obj = valueMap;
			msg.sendToTarget();
		}
	}

	@Override
	public void unregisterListeners() {
		deviceService.unregister(this);
		flowService.unregister(this);
		// Dropping queued messages stops the handler from acting on results that arrived just
		// before unregistering.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void registerListeners() {
		deviceService.register(this);
		flowService.register(this);
	}

	@Override
	public void onAlarmRange(String nwkId, Long refix, Long refix1,Date startTime) {
		// The id is compared case-insensitively against deviceId.
		if(nwkId != null && nwkId.equalsIgnoreCase(deviceId)){
			Message message = handler.obtainMessage(253);
			// When either value is null, the message is still sent, but without the flow Bundle.
			if(refix != null && refix1 != null){
				Bundle b = new Bundle();
				b.putLong("flow", refix);
				b.putLong("flowDown", refix1);
				message.setData(b);
			}
			message.sendToTarget();
		}
	}
}
