/*
 * Works out which dialing prefixes go in front of a number before it is dialed. addPrefix removes
 * hyphens and a leading +86/86, then checks whether the number is a mobile number or matches
 * phonePattern. For a mobile number, when a local code and a long-distance prefix are both set, it
 * looks up the area code of the number's first seven digits in the NumLoc database and adds the
 * long-distance prefix when that code differs. If that lookup throws, addPrefix1 decides instead,
 * using the CallerLoc database. Both database files are opened read-only, once per query, from the
 * paths built in the constructor, and the prefix settings come from VsipEngine.sConfigCallback.
 */
package org.telnevio.vsip.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.telnevio.vsip.VsipEngine;

@SuppressLint("NewApi")
public class LocationManager {
	private final static String TAG = LocationManager.class
			.getCanonicalName();

	/* for mobile phone*/
	private final String pattern86 = "^((\\+86)|(86))1[358]\\d{9}$";
	/**
	 * Mobile number length without any prefix; getPhoneNumber uses it to decide whether a number
	 * is long enough to carry a configured prefix.
	 */
	private static final int MOBILE_LENGTH = 11;
	/**
	 * Used with matches(), so each alternative must cover the whole string. For example,
	 * "13812345678" matches the last alternative as "1" + "38" + "12345678", and "01012345678"
	 * matches the area-code alternative as "010" + "12345678".
	 */
	private final String phonePattern = "911|"+
										"^[48]00\\d{4}$|"+
										"^[48]00\\d{7}$|"+
										"^1[012]\\d{1}$|"+
										"^1[01][01]\\d{2}$|"+
										"^9[56]\\d{3}$|"+
										"^1[27]\\d{3}$|"+
										"(^(0\\d{2,3}([-])?)?\\d{7,8})$|"+ 
										"^((0)?1(([35][0-9])|(47)|[8][01236789]))\\d{8}$";
  
	private static final String CallerLocName = "libCallerLoc.db.so";
	private static final String NumLocName = "libNumLoc.db.so";
	
	private String callerLocDbPath;
	private String numLocDbPath;
	
	/**
	 * Only builds the two file paths from the package name; nothing is opened or checked until a
	 * query runs.
	 */
	public LocationManager(Context context) {
		String packageName = context.getPackageName();
		callerLocDbPath = "/data/data/" + packageName + "/lib/" + CallerLocName;
		numLocDbPath = "/data/data/" + packageName + "/lib/" + NumLocName;
	}

	/**
	 * Strips at most one leading "+86", or else "86", from any string, not just mobile numbers:
	 * "+8613812345678" becomes "13812345678", and "8612345" becomes "12345".
	 */
	private String Skip86(String phoneNum) {
		if (phoneNum.startsWith("+86"))
			phoneNum = phoneNum.substring(3);
		else if (phoneNum.startsWith("86"))
			phoneNum = phoneNum.substring(2);
		return phoneNum;
	}
  
	private String SkipHyphen(String phoneNum) {
		return phoneNum.replaceAll("-", "");
	}

  /**
   * Returns the number unchanged when the configured prefix is null or empty, or when the number
   * does not start with it.
   */
  private String cutLongDistancePrefix(String phoneNum) {
	    String prefix = VsipEngine.sConfigCallback.getLongDistancePrefix();
	    if (!VsipStringUtils.isNullOrEmpty(prefix) && phoneNum.startsWith(prefix)) {
	      phoneNum = phoneNum.substring(prefix.length());
	    }

	    return phoneNum;
	  }

  private String cutNumberPrefix(String phoneNum) {
    String prefix = VsipEngine.sConfigCallback.getPhoneNumPrefix();
    if (!VsipStringUtils.isNullOrEmpty(prefix) && phoneNum.startsWith(prefix)) {
      phoneNum = phoneNum.substring(prefix.length());
    }

    return phoneNum;
  }
  
	/**
	 * Scans LocationInfo and returns the 1-based position of the first row whose first column
	 * equals code. If code is in the third row, the result is "3". A non-empty table without a
	 * match gives "-1", and an empty table gives "0". On an exception it returns whatever count it
	 * had reached, which is "0" if opening fails. addPrefix1 passes this position to isLocalMobile
	 * as the location value.
	 */
	private String getLocationCode(String dataBase, String code){
		int i = 0;
		boolean isFind = false;
		try{
			SQLiteDatabase db = SQLiteDatabase.openDatabase(dataBase, null, SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS, null);
			Cursor c = db.rawQuery("select * from LocationInfo", null);
			if(c.getCount()!=0)
			{
				while (c.moveToNext()) {
					++i;
					String tempCode = c.getString(0);
					if(tempCode.equals(code))
					{
						isFind = true;
						break;
					}
				}
				if(isFind == false)
					i = -1;
			}
			else
				i = 0;
			db.close();
		}
		catch(Exception e){
			Log.e(TAG, "open dataBase " + dataBase + ":"+ e);
		}
		return Integer.toString(i);
	}
  
  /**
   * Both prefixes must be non-null here, because their lengths are read before any null check.
   * With number prefix "9" and long-distance prefix "0", "13812345678" has length 11, which is
   * below 12 for both, so it comes back as is. "913812345678" has length 12, loses the "9", and
   * then loses a following "0" if it has one.
   */
  private String getPhoneNumber(String longPhoneNum){
	    String phoneNum = "";
	    int iMOBILE_LENGTH = MOBILE_LENGTH;
	    String isNumPrefix = VsipEngine.sConfigCallback.getPhoneNumPrefix();
	    String isDistPrefix = VsipEngine.sConfigCallback.getLongDistancePrefix();

	    phoneNum = Skip86(longPhoneNum);
	    if (phoneNum.length() < (iMOBILE_LENGTH + isNumPrefix.length())
	        && (phoneNum.length() < (iMOBILE_LENGTH + isDistPrefix.length()))) {
	      return phoneNum;
	    }

	    phoneNum = Skip86(phoneNum);

	    // After whichever prefix comes first is cut, the other is also tried, so both prefixes are
	    // removed in either order.
	    if (!VsipStringUtils.isNullOrEmpty(isNumPrefix) && phoneNum.startsWith(isNumPrefix)) {
	      phoneNum = cutLongDistancePrefix(phoneNum.substring(isNumPrefix.length()));
	    } else if (!VsipStringUtils.isNullOrEmpty(isDistPrefix) && phoneNum.startsWith(isDistPrefix)) {
	      phoneNum = cutNumberPrefix(phoneNum.substring(isDistPrefix.length()));
	    }

	    return phoneNum;
	  }

	private boolean isLocalMobile(String number, String locationCode){
		boolean isSuccess = false;
		StringBuilder sBuilder;
		number = getPhoneNumber(number);
		sBuilder = new StringBuilder(number);
		// StringBuilder.delete throws if the number is shorter than seven characters, so shorter
		// input fails here.
		sBuilder.delete(7, sBuilder.length());// keep only the first 7 digits
		String sqlStr = "select number from CallerLoc where location=" + locationCode + " and " + "number=" + "\"" + sBuilder.toString() + "\"" ;
		Log.d(TAG, sqlStr);
		isSuccess = queryDB(callerLocDbPath, sqlStr);
		return isSuccess;
	}

	private boolean isMatch86(String number) {
		if(number.startsWith("+86") || number.startsWith("86")){
			return matchPatter(number, pattern86);
		}
		return false;
	}

	/**
	 * A number with an 86 prefix must match pattern86, meaning 1, then 3, 5 or 8, then nine
	 * digits. Any other number must start with "1", be eleven characters long and match
	 * phonePattern.
	 */
	private boolean isMobile(String number){
	     boolean isMobileNumber = false;
	     if(number.startsWith("86") || number.startsWith("+86")){
		 	if(isMatch86(number)){
				Log.d(TAG, "this number is mobile number");
				isMobileNumber = true;
			}
	     } else {
		 	if(number.startsWith("1") && number.length() == 11)
		 	{
		 		if(matchPatter(number, phonePattern))
		 		{
					isMobileNumber = true;
					Log.d(TAG, "this number is mobile number");
				}
			}
	     }
	     return isMobileNumber;
	}

	/**
	 * Compiles the pattern again on every call.
	 */
	private boolean matchPatter(String str, String pattern) {
		Pattern p = Pattern.compile(pattern);
		Matcher m = p.matcher(str);

		return m.matches();
	}

	/**
	 * Returns true when the query gives at least one row; the "number" column is read only for
	 * logging. Any exception returns false.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private boolean queryDB(String dataBase, String sqlStr){
		Cursor cursor = null;
		boolean result = false;
		try{
			SQLiteDatabase db = SQLiteDatabase.openDatabase(dataBase, null, SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS, null);
			cursor = db.rawQuery(sqlStr, null);
			if(cursor.getCount() != 0){
				cursor.moveToFirst();
				String number = cursor.getString(cursor.getColumnIndex("number"));
				Log.d(TAG, "find is location number:" + number);
				result = true;
			}
			else{	
				Log.e(TAG, "not find!");
				result = false;
			}
			db.close();
		}
		catch(Exception e){
			Log.e(TAG, "open dataBase " + dataBase + ":"+ e);
			result = false;
		}
		return result;
	}

	/**
	 * Example with local prefix "9" and long-distance prefix "0": "138-1234-5678" becomes
	 * "9013812345678" when its looked-up code differs from localCode, and "913812345678"
	 * otherwise. A non-mobile number that matches phonePattern gets only localPrefix. In every
	 * other case the number comes back without hyphens but keeps any 86 prefix.
	 */
	public String addPrefix(String num, String localCode,
			String localPrefix, String longDistancePrefix) {
		String originalNum = num;
		num = SkipHyphen(num);
		boolean isMobileNumber = false;
		isMobileNumber = isMobile(num);
		String locationCodeString = null;
		String num_m86 = Skip86(num);
		
		if (isMobileNumber || matchPatter(num_m86, phonePattern))
		{
			if((isMobileNumber || !VsipStringUtils.isNullOrEmpty(localPrefix))){
				if(isMobileNumber)
				{
					if(VsipStringUtils.isNullOrEmpty(localCode) || VsipStringUtils.isNullOrEmpty(longDistancePrefix))
					{
						num = localPrefix + num_m86;
					}
					else
					{
							try{
								locationCodeString = mobileNum2LocationCode(num_m86);
							}catch(Exception e){
								Log.e(TAG, e.getMessage());
								// Passes the original input, so addPrefix1 strips hyphens again
								// itself.
								return addPrefix1(originalNum, localCode, localPrefix, longDistancePrefix);
							}
							Log.d(TAG, "number=" + originalNum + ",,areaCode=" + locationCodeString);
			                // Null means NumLocTable has no row for these seven digits, so no
			                // long-distance prefix is added.
			                if(locationCodeString == null)
							{
								num = localPrefix + num_m86;
							}
							else
							{
								if(!localCode.equals(locationCodeString)){//非本地号码，添加长途字
			                    	Log.d(TAG, "is not local number");
				                    num = localPrefix + longDistancePrefix + num_m86;
								}
			                    else
			                    {
			                    	num = localPrefix + num_m86;
			                    }
							}
					}
				}
				else
					num = localPrefix + num_m86;
			}
		}
		return num;
	}

	/**
	 * The empty statements leave num unchanged. Only a mobile number loses its 86 prefix. Whenever
	 * the final branch is reached, localPrefix is added, even when localCode is not found in
	 * LocationInfo.
	 */
	public String addPrefix1(String num, String localCode,
			String localPrefix, String longDistancePrefix) {
    num = SkipHyphen(num);
		boolean isMobileNumber = false;
		if(isMobile(num)){
			isMobileNumber = true;
			num = Skip86(num);
		}
		if (!isMobileNumber && !matchPatter(num, phonePattern))
			;
		else if ((!isMobileNumber) && (VsipStringUtils.isNullOrEmpty(localPrefix)))
			;
		else {
			if(isMobileNumber)
			{
				if(VsipStringUtils.isNullOrEmpty(localCode) || VsipStringUtils.isNullOrEmpty(longDistancePrefix))
					;
				else
				{
					String locationCodeString = null;
					locationCodeString = getLocationCode(callerLocDbPath, localCode);
					if(locationCodeString.equals("-1"))
					{
						Log.e(TAG, "cannot find this localCode");
					}
					else
					{
						boolean isLocalMobile = isLocalMobile(num, locationCodeString);
						if(!isLocalMobile)
						{
							num = longDistancePrefix + num;
						}
					}
				}
			}
			num = localPrefix + num;
		}
		Log.d(TAG, "return value " + num);
		return num;
	}
  
  /**
   * Uses NumUtil's formatted number when there is one, and otherwise returns the input.
   */
  public String fixnumber(String phoneNumber){
	    String target = phoneNumber;

	    NumUtil.NumInfo NumInfo = NumUtil.getNumInfo(phoneNumber);
	    if(NumInfo.getFormatNumber() != null){
	      target = NumInfo.getFormatNumber();
	    }

	    return target;
	  }

	/**
	 * The seven digits go into the SQL unquoted, so they are compared as a number. Exceptions are
	 * not caught here, including the one substring throws for fewer than seven digits; addPrefix
	 * catches them and falls back. Returns the first code found, or null when there is no match.
	 */
	public String mobileNum2LocationCode(String mobileNum){
		String locationCode = null;
		Log.d(TAG, "mobileNum2LocationCode...mobileNum=" + mobileNum);
		if(mobileNum == null || mobileNum.trim().length() == 0){
			return null;
		}
		String mobileNum7 = Skip86(mobileNum).substring(0, 7);
		String sql = "select code from LocTable where rowid=(select locId from NumLocTable where number=" + mobileNum7 + ")";
		SQLiteDatabase db = SQLiteDatabase.openDatabase(numLocDbPath, null, SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		Cursor c = db.rawQuery(sql, null);
		Log.d(TAG, "sql=" + sql + "cursor count=" + c.getCount());
		if(c.moveToNext()){
			locationCode = c.getString(0);
			Log.d(TAG, "locationCode=" + locationCode);
		}
		db.close();
		return locationCode;
	}

}
