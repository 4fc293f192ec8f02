package com.sn.vhome.service.callback;

/**
 * EventDispatcher keeps a list of these; no event is handed to them.
 */
public interface RuleRecordListener {
}
