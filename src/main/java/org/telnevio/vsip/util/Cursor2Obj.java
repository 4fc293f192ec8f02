/*
 * Maps cursor rows onto the public fields of a class by reflection. sql2VO and sql2VOList run a
 * raw query and hand the cursor to cursor2VO, which maps the first row, or cursor2VOList, which
 * maps every row; both close the cursor. setValues2Fields sets each field whose wrapper type is
 * basic from the column of the same name, ignoring case, by passing the text value to the
 * wrapper's String constructor. Fields of other types are filled recursively from the same row.
 */
package org.telnevio.vsip.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * @description 将数据库游标映射到一个或多个任意映像对象.<br>
 * 已处理的数据类型:int、float、double、boolean、String、Long、byte、short<br>
 *
 */
public class Cursor2Obj {

	private static String TAG = Cursor2Obj.class.getCanonicalName();
	private static final String[] logs_projection = new String[]{
		"_id", 
		"name", 
		"numberlabel",
		"numbertype", 
		"duration", 
		"date",
		"new", 
		"number",
		"type"
	};

	/**
	 * Primitive-to-wrapper table, so a primitive field can be built through its wrapper's String
	 * constructor.
	 */
	private static Map<Class, Class> basicMap = new HashMap<Class, Class>();

	static {
		basicMap.put(int.class, Integer.class);
		basicMap.put(long.class, Long.class);
		basicMap.put(float.class, Float.class);
		basicMap.put(double.class, Double.class);
		basicMap.put(boolean.class, Boolean.class);
		basicMap.put(byte.class, Byte.class);
		basicMap.put(short.class, Short.class);
	}

	/**
	 * 将Cursor映射为一个对象
	 * @param c 游标
	 * @param prototypeClass 映射类
	 * @return Object 映射对象
	 */
	private static Object cursor2VO(Cursor c, Class prototypeClass) {

		Object obj = null;
		if (c != null) {
			try {
				c.moveToNext();
				obj = setValues2Fields(c, prototypeClass);
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(TAG, "ERROR @：cursor2VO");
			} finally {
				c.close();
			}
		}
		return obj;
	}

	/**
	 * 将Cursor映射为对象列表
	 * @param c 游标
	 * @param prototypeClass 映射类
	 * @return List 映射对象, 出错时为null
	 */
	private static List cursor2VOList(Cursor c, Class prototypeClass) {

		List list = null;
		if (c != null) {
			// A null cursor gives null, while a cursor with no rows gives an empty list.
			list = new LinkedList();
			try {
				while (c.moveToNext()) {
					Object obj = null;
					obj = setValues2Fields(c, prototypeClass);
					list.add(obj);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(TAG, "ERROR @：cursor2VOList");
				// A failure on any row discards the whole list, and the method returns null.
				list = null;
			} finally {
				c.close();
			}
		}
		return list;
	}

	/**
	 * 获取基本类的包装类
	 * @param c 映射类
	 * @return Class 基类
	 */
	public static Class<? extends Object> getBasicClass(Class c) {

		// int.class gives Integer.class; classes not in the table, including String and the
		// wrappers themselves, are returned unchanged.
		Class retClass = basicMap.get(c);
		if (retClass == null) {
			retClass = c;
		}
		return retClass;
	}

	private static boolean isBasicType(Class c) {

		boolean val = false;
		if (c.equals(Integer.class) || c.equals(Long.class)
				|| c.equals(Float.class) || c.equals(Double.class)
				|| c.equals(Boolean.class) || c.equals(Byte.class)
				|| c.equals(Short.class) || c.equals(String.class)) {
			val = true;
		}
		return val;
	}

	/**
	 * The class needs a public no-argument constructor, and only its public fields, including
	 * inherited ones, are considered.
	 */
	private static Object setValues2Fields(Cursor c, Class prototypeClass) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {

		String[] columnNames = c.getColumnNames();
		Class fieldValueType;
		int index;
		Object obj = prototypeClass.newInstance();
		Field[] filds = prototypeClass.getFields();

		for (Field field : filds) {
			boolean mapped = false;
			String filedName = field.getName();
			String columnValueStr = null;
			Class fieldType = field.getType();
			fieldValueType = fieldType;
			for (index = 0; index < columnNames.length; index++) {
				String columnName = columnNames[index];
				fieldValueType = getBasicClass(fieldType);
				// A field of a non-basic type is filled by recursing on the same cursor row with
				// the field's type, and the column scan stops.
				if (!isBasicType(fieldValueType)) {
					Object o = setValues2Fields(c, fieldValueType);
					field.set(obj, o);
					break;
				} else {
					if (columnName.equalsIgnoreCase(filedName)) {
						mapped = true;
						// Every value is read as text and converted after the scan.
						columnValueStr = c.getString(c.getColumnIndex(columnName));
						break;
					}
				}
			}
			if (mapped) {
				// A null column value leaves the field at its default.
				if (columnValueStr != null) {
					Log.e(TAG, "sssssssssss");
					columnValueStr = (columnValueStr == null ? "": columnValueStr);
					// Boolean(String) is true only for "true" in any case, so "1" is rewritten
					// first; "0" and other text give false.
					if (fieldValueType.equals(Boolean.class) && "1".equals(columnValueStr)) {
						columnValueStr = "true";
					}
					// For example, an int field "duration" whose column holds "42" gets
					// Integer("42"), which is 42; text that the constructor cannot parse throws,
					// and the exception reaches the caller's catch.
					Object columnValueObj = fieldValueType.getConstructor(
							new Class[] { String.class }).newInstance(
							new Object[] { columnValueStr });
					field.setAccessible(true);
					field.set(obj, columnValueObj);
					mapped = false;
				}
			}
		}
		return obj;
	}

	/**
	 * 将Cursor映射为一个对象
	 * @param db 数据库
	 * @param sql 要执行的SQL语句
	 * @param prototypeClass 映射类
	 * @return Object 映射对象
	 */
	public static Object sql2VO(SQLiteDatabase db, String sql, Class prototypeClass) {

		Cursor c = db.rawQuery(sql, null);
		return cursor2VO(c, prototypeClass);
	}

	/**
	 * 将Cursor映射为一个对象
	 * @param db 数据库
	 * @param sql 要执行的SQL语句
	 * @param sqlParam SQL执行语句参数
	 * @param prototypeClass 映射类
	 * @return Object 映射对象
	 */
	public static Object sql2VO(SQLiteDatabase db, String sql, String[] sqlParam, Class prototypeClass) {

		Cursor c = db.rawQuery(sql, sqlParam);
		return cursor2VO(c, prototypeClass);
	}

	/**
	 * 将Cursor映射为对象列表
	 * @param db 数据库
	 * @param sql 要执行的SQL语句
	 * @param sqlParam SQL执行语句参数
	 * @param prototypeClass 映射类
	 * @return List 映射对象
	 */
	public static List sql2VOList(SQLiteDatabase db, String sql, String[] sqlParam, Class prototypeClass) {

		Cursor c = db.rawQuery(sql, sqlParam);
		return cursor2VOList(c, prototypeClass);
	}
	
	/**
	 * 将Cursor映射为对象列表
	 * @param c 游标
	 * @param prototypeClass 映射类
	 * @return List 映射对象
	 */
	public static List sql2VOList(Cursor c, Class prototypeClass) {
		return cursor2VOList(c, prototypeClass);
	}
}
