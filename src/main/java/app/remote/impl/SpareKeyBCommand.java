/*
 * Adds no members; RemoteApiImpl keeps an instance in its field spareB.
 */
package app.remote.impl;

import app.remote.api.SpareKeyB;

public class SpareKeyBCommand extends BaseCommand implements SpareKeyB {

}
