/*
 * Caches, per gateway id, a map from capability codes to string values copied from the top-level
 * keys of a JSON object, plus a separate map of power-feature flags. Port and module queries first
 * call ensureLoaded, which on a miss reads the stored config from DeviceDataManager and parses it
 * into entries. putConfig replaces or removes an entry directly. Port values are comma-separated
 * lists under PortType codes and module values are flags under ModuleType codes, all in the same
 * per-gateway map.
 */
package com.sn.vhome.model.capability;

import android.content.Context;

import com.sn.vhome.database.DeviceDataManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网关能力/设备端口缓存。
 */
public class FeatureCache {

	/**
	 * Single shared instance; the Context given on the first getInstance call is the one kept for
	 * database reads.
	 */
	private static FeatureCache instance = null;

	/**
	 * Gateway id to (code to value) map; a gateway absent here has not been loaded yet or has been
	 * removed.
	 */
	private HashMap<String, Map<String, String>> entries;
	/**
	 * Gateway id to (feature code to "1") map, filled only by setPowerFlag.
	 */
	private HashMap<String, Map<String, String>> powerFlags;

	private Context context = null;

	private FeatureCache(Context context) {
		this.entries = new HashMap<String, Map<String, String>>();
		this.powerFlags = new HashMap<String, Map<String, String>>();
		this.context = context;
	}

	public static FeatureCache getInstance(Context context) {
		if(instance == null) {
			instance = new FeatureCache(context);
		}
		return instance;
	}

	/**
	 * Builds a fresh map from the top-level keys and stores it under key, replacing any earlier
	 * entry; on invalid JSON the exception is printed and the previous entry, if any, stays.
	 */
	private void parseAndStore(String key, String value) {
		try {
			HashMap<String, String> configMap = new HashMap<String, String>();
			JSONObject json = new JSONObject(value);
			Iterator<String> iterator = json.keys();
			while (iterator.hasNext()) {
				String k = iterator.next();
				String val = json.getString(k);
				configMap.put(k, val);
			}
			entries.put(key, configMap);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void ensureLoaded(String gwVhid) {
		// Only a miss reaches the database; when it holds no config nothing is stored, so the next
		// query reads it again.
		if (!entries.containsKey(gwVhid)) {
			String cached = DeviceDataManager.getInstance(context).getDeviceConfig(gwVhid);
			if (cached != null) {
				parseAndStore(gwVhid, cached);
			}
		}
	}

	/** ir_di 端口列表。无记录返回空表。 */
	public synchronized List<String> getDefaultPorts (String gwVhid) {
		List<String> emptyList = new ArrayList<String>();
		if (gwVhid != null) {
			ensureLoaded(gwVhid);
			if(entries.containsKey(gwVhid)) {
				Map<String, String> configMap = entries.get(gwVhid);
				if(configMap.containsKey(PortType.ir_di.getCode())) {
					// Only the whole value is trimmed, so "1,2,3" gives [1, 2, 3] but "1, 2" keeps
					// the space in " 2".
					String portStr = configMap.get(PortType.ir_di.getCode()).trim();
					String[] ports = portStr.split(",");
					for (String port : ports) {
						emptyList.add(port);
					}
				}
			}
		}
		return emptyList;
	}

	/** 指定端口类型的端口列表（如 socket_type_485），无记录返回空表。 */
	public List<String> getPorts(String gwVhid, PortType key) {
		List<String> emptyList = new ArrayList<String>();
		if (gwVhid != null) {
			ensureLoaded(gwVhid);
			if(entries.containsKey(gwVhid)) {
				Map<String, String> configMap = entries.get(gwVhid);
				if(configMap.containsKey(key.getCode())) {
					String portStr = configMap.get(key.getCode()).trim();
					String[] ports = portStr.split(",");
					for (String port : ports) {
						emptyList.add(port);
					}
				}
			}
		}
		return emptyList;
	}

	/** 缓存/清除网关的电源特征标识。feature=null 清除，否则将其代码置为 "1"。 */
	public synchronized void setPowerFlag(String gwVhid, PowerFeature feature) {
		if (gwVhid != null) {
			if(feature == null) {
				// A null feature drops every flag of that gateway, not just one.
				powerFlags.remove(gwVhid);
			} else {
				if(powerFlags.containsKey(gwVhid)) {
					Map<String, String> configMap = powerFlags.get(gwVhid);
					configMap.put(feature.getCode(), "1");
					powerFlags.put(gwVhid, configMap);
				} else {
					Map<String, String> configMap = new HashMap<String, String>();
					configMap.put(feature.getCode(), "1");
					powerFlags.put(gwVhid, configMap);
				}
			}
		}
	}

	/** 以 JSON 字符串写入该网关的端口/模块配置。json 为 null 则移除。 */
	public synchronized void putConfig(String gwVhid, String json) {
		if (gwVhid != null) {
			if(json == null) {
				entries.remove(gwVhid);
			} else {
				parseAndStore(gwVhid, json);
			}
		}
	}

	/** 查询网关是否拥有某模块（"1"）。无记录返回 false。 */
	public synchronized boolean hasModule(String gwVhid, ModuleType key) {
		if (gwVhid != null && key != null) {
			ensureLoaded(gwVhid);
			if(entries.containsKey(gwVhid)) {
				Map<String, String> configMap = entries.get(gwVhid);
				if(configMap.containsKey(key.getCode())) {
					// Only the exact value "1" counts; "0", "true" or an empty value give false.
					return "1".equals(configMap.get(key.getCode()));
				}
			}
		}
		return false;
	}

	/** 是否存在该网关的缓存记录。 */
	public synchronized boolean hasEntry(String gwVhid) {
		// Checks memory only, without ensureLoaded, so a gateway whose config is only in the
		// database reports false until a query or putConfig loads it.
		return gwVhid == null ? false : entries.containsKey(gwVhid);
	}

}
