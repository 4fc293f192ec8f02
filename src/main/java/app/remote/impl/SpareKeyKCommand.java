/*
 * Adds no members; RemoteApiImpl keeps an instance in its field spareK.
 */
package app.remote.impl;

import app.remote.api.SpareKeyK;

public class SpareKeyKCommand extends BaseCommand implements SpareKeyK {

}
