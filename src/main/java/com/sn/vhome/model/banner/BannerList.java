/*
 * Parses banner JSON into a total and a list of BannerItem entries, and compares two parsed lists.
 * The JSON keys come from DisplayType values, and only rows carrying both an image field and a
 * link field become items.
 */
package com.sn.vhome.model.banner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BannerList {
	private int total;
	private List<BannerItem> items = new ArrayList<BannerItem>();

	public BannerList() {
	}

	/**
	 * A null result leaves total at 0 and no items; a JSONException is printed and keeps whatever
	 * rows were added before it.
	 */
	public BannerList(String result) {
		if (result != null) {
			try {
				JSONObject data = new JSONObject(result);
				if (data.has(DisplayType.Total.getValue())) {
					total = data.getInt(DisplayType.Total.getValue());
				}
				if (data.has(DisplayType.Rows.getValue())) {
					String rowJson = data.getString(DisplayType.Rows.getValue());
					JSONArray array = new JSONArray(rowJson);
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						if (object.has(DisplayType.image.getValue()) && object.has(DisplayType.link.getValue())) {
							BannerItem item = new BannerItem();
							item.url = object.getString(DisplayType.image.getValue());
							item.link = object.getString(DisplayType.link.getValue());
							this.items.add(item);
						}
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public List<BannerItem> getItems() {
		return this.items;
	}

	/**
	 * Lists match when totals and sizes agree and each item here has a url-equal item in the
	 * other; matches are not used up, and order is ignored.
	 */
	@Override
	public boolean equals(Object obj) {
		boolean isTrue = false;

		if (obj instanceof BannerList) {
			BannerList banner = (BannerList) obj;
			if (total != banner.total) {
				isTrue = false;
			} else {
				if (items.size() == banner.getItems().size()) {
					isTrue = true;
					for (BannerItem item : this.items) {
						boolean matched = false;
						for (BannerItem another : banner.getItems()) {
							if(item.equals(another)){
								matched = true;
								break;
							}
						}
						isTrue = matched;
						if(!matched){
							break;
						}
					}
				}
			}
		}
		return isTrue;
	}
}
