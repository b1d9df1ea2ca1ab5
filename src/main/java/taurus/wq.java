package taurus;

/** The permission answer, under the name some callers use for {@link PermissionCallback}. */
public abstract class wq extends PermissionCallback {
}
