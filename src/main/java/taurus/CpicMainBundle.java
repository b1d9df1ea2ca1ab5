package taurus;

/**
 * The extension point registered under "com.alibaba.taurus.bundle.cpic.MainBundle".
 */
public interface CpicMainBundle {
}
