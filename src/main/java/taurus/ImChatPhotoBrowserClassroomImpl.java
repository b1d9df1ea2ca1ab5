package taurus;

/**
 * The ImChatPhotoBrowserClassroom built by the registry's factory.
 */
public class ImChatPhotoBrowserClassroomImpl implements ImChatPhotoBrowserClassroom, PluginImpl {
}
