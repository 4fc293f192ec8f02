package com.sn.vhome.model.chat;

/**
 * Marks the managers that take the chat messages handed on by the service.
 */
public interface MessageListener2 {
}
