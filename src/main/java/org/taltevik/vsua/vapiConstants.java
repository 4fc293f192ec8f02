/*
 * Holds conference-control codes that are read from vapiJNI getters when the interface is
 * initialized. Because they are set by method calls, they are not compile-time constants and
 * cannot be switch case labels.
 */
package org.taltevik.vsua;

public interface vapiConstants {
  static public final int E_CONFERENCE_CTRL_CREATE = vapiJNI.E_CONFERENCE_CTRL_CREATE_get();
  static public final int E_CONFERENCE_CTRL_MODIFY = vapiJNI.E_CONFERENCE_CTRL_MODIFY_get();
  static public final int E_CONFERENCE_CTRL_DELETE = vapiJNI.E_CONFERENCE_CTRL_DELETE_get();
  static public final int E_CONFERENCE_CTRL_INVITE = vapiJNI.E_CONFERENCE_CTRL_INVITE_get();
  static public final int E_CONFERENCE_CTRL_BANISH = vapiJNI.E_CONFERENCE_CTRL_BANISH_get();
  static public final int E_CONFERENCE_CTRL_MAX = vapiJNI.E_CONFERENCE_CTRL_MAX_get();
}
