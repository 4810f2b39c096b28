package app.core;

/**
 * Base of the tagged wallpaper records; adds nothing to BaseData.
 */
public abstract class TagBase extends BaseData {
}
