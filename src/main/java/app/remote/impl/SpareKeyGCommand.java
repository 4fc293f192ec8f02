/*
 * Adds no members; RemoteApiImpl keeps an instance in its field spareG.
 */
package app.remote.impl;

import app.remote.api.SpareKeyG;

public class SpareKeyGCommand extends BaseCommand implements SpareKeyG {

}
