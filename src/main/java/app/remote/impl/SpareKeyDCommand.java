/*
 * Adds no members; RemoteApiImpl keeps an instance in its field spareD.
 */
package app.remote.impl;

import app.remote.api.SpareKeyD;

public class SpareKeyDCommand extends BaseCommand implements SpareKeyD {

}
