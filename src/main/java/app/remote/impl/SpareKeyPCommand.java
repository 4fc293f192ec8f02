/*
 * Adds no members; RemoteApiImpl keeps an instance in its field spareO.
 */
package app.remote.impl;

import app.remote.api.SpareKeyP;

public class SpareKeyPCommand extends BaseCommand implements SpareKeyP {

}
