package app.remote.keys;

/**
 * 占位字段
 *
 */
public class NullKey {
}
