/*
 * Empty final class with a public no-argument constructor.
 */
package com.sn.vhome;

/**
 * 资源标记类
 */
public final class ResourceStub {
	public ResourceStub() {
	}
}
