/*
 * Adds no members; RemoteApiImpl keeps an instance in its field spareN.
 */
package app.remote.impl;

import app.remote.api.SpareKeyO;

public class SpareKeyOCommand extends BaseCommand implements SpareKeyO {

}
