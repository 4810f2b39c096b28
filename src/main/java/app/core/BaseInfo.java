/*
 * Abstract type that joins BaseData with the LoadSource interface and adds no members.
 */
package app.core;

public abstract class BaseInfo extends BaseData implements LoadSource {

}
