package app.core;

/**
 * The resource table under the short name some callers use; its groups are those of
 * {@link AppResources}.
 */
public final class Res extends AppResources {
}
