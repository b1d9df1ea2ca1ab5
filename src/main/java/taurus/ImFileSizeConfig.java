package taurus;

/**
 * The IM module's cap on the size of a file sent in a chat, in bytes; null when it sets none.
 * Found through {@link ServiceLocator}.
 */
public class ImFileSizeConfig {

    private final Long maxFileSize;

    public ImFileSizeConfig(Long maxFileSize) {
        this.maxFileSize = maxFileSize;
    }

    public Long getMaxFileSize() {
        return maxFileSize;
    }
}
