/*
 * Adds no members; RemoteApiImpl keeps an instance in its field spareL.
 */
package app.remote.impl;

import app.remote.api.SpareKeyL;

public class SpareKeyLCommand extends BaseCommand implements SpareKeyL {

}
