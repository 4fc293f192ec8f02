/*
 * Adds no members; RemoteApiImpl keeps an instance in its field spareF.
 */
package app.remote.impl;

import app.remote.api.SpareKeyF;

public class SpareKeyFCommand extends BaseCommand implements SpareKeyF {

}
