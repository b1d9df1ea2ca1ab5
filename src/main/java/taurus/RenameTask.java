/*
 * Renames one file to another when run, without checking whether renameTo succeeds. WebViewUtil
 * posts it to restore a file name it changed.
 */
package taurus;

import java.io.File;

final class RenameTask implements Runnable
{
    private File source;
    private File target;

    RenameTask(final File source, final File target) {
        this.source = source;
        this.target = target;
    }

    @Override
    public final void run() {
        this.source.renameTo(this.target);
    }
}
