/*
 * Empty marker interface that SearchController implements; it declares no methods.
 */
package app.search.api;

public interface Searchable {
}
