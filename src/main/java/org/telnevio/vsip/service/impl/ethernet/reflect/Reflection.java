/*
 * Static helpers that read public fields, call public methods and create objects from a class or
 * method name, letting the ethernet wrappers reach platform classes at run time. They declare the
 * checked reflection exceptions and leave handling to callers. printClassInfo only logs a class's
 * structure for inspection.
 */
package org.telnevio.vsip.service.impl.ethernet.reflect;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;

import org.telnevio.vsip.util.Log;

public class Reflection {
	
	private static final String TAG = "Reflection";
	
	/**
	 * getField finds only public fields, inherited ones included; a missing or non-public field
	 * throws NoSuchFieldException.
	 */
	public static Object getProperty(Object o, String name) throws IllegalAccessException, NoSuchFieldException {
		Class<?> clazz = o.getClass();
		Field field = clazz.getField(name);
		
		return field.get(o);
	}
	
	public static Object getStaticProperty(String classname, String name) throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException {
		Class<?> clazz = Class.forName(classname);
		Field field = clazz.getField(name);
		
		// For a static field, the object passed to get is ignored, so passing the Class works.
		return field.get(clazz);
	}
	
	public static Object invokeMethod(Object o, String name) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
		Class<?> clazz = o.getClass();
		Method method = clazz.getMethod(name);
		
		return method.invoke(o);
	}
	
	/**
	 * Parameter types come from each argument's runtime class, and getMethod needs an exact match.
	 * A method declaring a primitive or a supertype parameter is therefore not found, and a null
	 * argument throws NullPointerException here. For example, a String argument only matches a
	 * method declared with a String parameter.
	 */
	public static Object invokeMethod(Object o, String name, Object[] args) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
		Class<?> clazz = o.getClass();
		Class[] argsClass = new Class[args.length];
		for (int i=0, j=args.length; i<j; i++) {
			argsClass[i] = args[i].getClass();
		}
		Method method = clazz.getMethod(name, argsClass);
		
		return method.invoke(o, args);
	}
	
	/**
	 * Needs an accessible no-argument constructor; exceptions thrown by that constructor propagate
	 * directly.
	 */
	public static Object newInstance(String className) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
		Class clazz = Class.forName(className);
		return clazz.newInstance();
		
	}
	
	public void printClassInfo(String className) throws ClassNotFoundException {
		Class<?> c = Class.forName(className);
		
		Log.i("", "======================printClassInfo=======================");
		
		Constructor[] constructor = c.getDeclaredConstructors();
		for (int i = 0;i < constructor.length;i++) {
			Log.i("printConstructor", constructor[i].getName());
		}
		
		Type gI2[] = c.getGenericInterfaces();
		for (int i = 0; i < gI2.length; i++) {
			Log.i("printGenericInterfaces", gI2[i].toString());
		}
		
		Type gI = c.getGenericSuperclass();
		Log.i("printGenericSuperclass", gI.toString());
		
		Class<?> c2[] = c.getClasses();
		for (int i = 0; i < c2.length; i++) {
			Log.i("printClasses", c2[i].toString());
		}

		c2 = c.getInterfaces();
		for (int i = 0; i < c2.length; i++) {
			Log.i("printClasses", c2[i].toString());
		}
		
		Field[] fields = c.getFields();
		for (int i = 0; i < fields.length; i++) {
			Log.i("printFields",fields[i].toString());
		}

		fields = c.getDeclaredFields();
		for (int i = 0; i < fields.length; i++) {
			Log.i("printDeclaredFields",fields[i].toString());
		}

		Method[] curMethods = c.getMethods();
		for (int i = 0; i < curMethods.length; i++) {
			Log.i("printMethods",curMethods[i].toString());
		}
		
		curMethods = c.getDeclaredMethods();
		for (int i = 0; i < curMethods.length; i++) {
			Log.i("printDeclaredMethods",curMethods[i].toString());
		}
		
		Log.i("===============End====printClassInfo======================", "");
	}
}
