package taurus;

import com.alibaba.android.dingtalk.alipayinterface.AlipayAccountInterface;
import com.alibaba.android.dingtalk.alipayinterface.AlipayAccountInterface$$Impl;
import com.alibaba.android.dingtalk.extension.service.NativeApiService;
import com.alibaba.android.dingtalk.extension.service.NativeApiService$$Impl;
import com.alibaba.android.dingtalk.extension.service.NativeOpenServiceManager;
import com.alibaba.android.dingtalk.extension.service.NativeOpenServiceManager$$Impl;
import com.alibaba.android.dingtalk.extension.service.PermissionService;
import com.alibaba.android.dingtalk.extension.service.PermissionService$$Impl;
import com.alibaba.android.dingtalk.extension.service.ThreadService;
import com.alibaba.android.dingtalk.extension.service.ThreadService$$Impl;
import com.alibaba.android.dingtalk.extension.slot.ExtensionJsBridgeService;
import com.alibaba.android.dingtalk.extension.slot.ExtensionJsBridgeService$$Impl;
import com.alibaba.android.dingtalk.extension.slot.ExtensionLifecycleContainer;
import com.alibaba.android.dingtalk.extension.slot.ExtensionLifecycleContainer$$Impl;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface$$Impl;
import com.alibaba.android.rimet.extension.openapi.bridge.OpenApiNativeServiceImpl;
import com.alibaba.android.rimet.extension.openapi.bridge.OpenApiNativeServiceImpl$$Impl;
import com.alibaba.android.taurus.extension.service.TaurusOpenPermissionService;
import com.alibaba.android.taurus.extension.service.TaurusOpenPermissionService$$Impl;
import com.alibaba.android.taurus.extension.service.TaurusOpenThreadService;
import com.alibaba.android.taurus.extension.service.TaurusOpenThreadService$$Impl;
import com.alibaba.dingtalk.im.impl.IMServiceOpenWrapper;
import com.alibaba.dingtalk.im.impl.IMServiceOpenWrapper$$Impl;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface$$Impl;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface$$Impl;
import com.alibaba.lightapp.runtime.LightAppRuntimeReverseInterfaceImpl;
import com.alibaba.lightapp.runtime.LightAppRuntimeReverseInterfaceImpl$$Impl;
import com.alibaba.taurus.disk.core.ExternalDiskService;
import com.alibaba.taurus.disk.core.ExternalDiskService$$Impl;
import com.alibaba.taurus.im.open.IMOpenServiceImpl;
import com.alibaba.taurus.im.open.IMOpenServiceImpl$$Impl;
import java.util.HashMap;
import java.util.Map;

/**
 * Registry of extension services; each nested factory creates one service implementation.
 */
public class ExtensionRegistry implements ExtensionRegistryApi {

	/**
	 * Keyed by Class identity, so a class loaded twice by different loaders gives two separate
	 * keys. Being a plain HashMap, a second put for the same class replaces the first name, and
	 * concurrent writers need outside locking.
	 */
	private Map<Class<?>, String> classNames = new HashMap<Class<?>, String>();

	/**
	 * String keys, so lookups depend on exact spelling and case. HashMap also accepts a null key,
	 * so an unset name would land under null rather than fail.
	 */
	private Map<String, PluginDescriptor> factories = new HashMap<String, PluginDescriptor>();

	/**
	 * This map has its own key space, apart from factories, so the same string may name both a
	 * plugin and a setting without a clash.
	 */
	private Map<String, SettingDescriptor> handlers = new HashMap<String, SettingDescriptor>();

	/**
	 * Every nested class below follows this shape. get() is the untyped ServiceFactory2 entry
	 * point and create() is the typed one. Both must build the same class. When adding a factory,
	 * keep get() delegating to create() so the two paths cannot drift apart.
	 */
	public static class ActionTextFactory implements ServiceFactory2 {

		/**
		 * This returns Object, so callers going through ServiceFactory2 must cast. A cast to
		 * anything other than ActionText, or a type it implements, fails at run time.
		 */
		@Override
		public Object get() {
			// A fresh instance is made on every call, with nothing cached. A caller that needs one
			// shared ActionText must keep the reference itself.
			return create();
		}

		public ActionText create() {
			// The diamond infers type arguments from the declared return type ActionText, so
			// changing that return type changes what is inferred here.
			return new ActionTextImpl<>();
		}
	}

	public static class ClearChatPluginFactory implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		public ClearChatPlugin create() {
			return new ClearChatPluginImpl();
		}
	}

	/**
	 * This is kept apart from ClearChatPluginFactory. Each factory builds its own type, so both
	 * can be registered side by side under different keys.
	 */
	public static class ClearChatPluginV2Factory implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		public ClearChatPluginV2 create() {
			return new ClearChatPluginV2Impl();
		}
	}

	public static class BottomMenuDeleteFactory implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		public BottomMenuDelete create() {
			return new BottomMenuDeleteImpl();
		}
	}

	public static class DependentViewFactory implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		public DependentView create() {
			return new DependentViewImpl();
		}
	}

	public static class RobotMenuPluginFactory implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		public RobotMenuPlugin create() {
			return new RobotMenuPluginImpl();
		}
	}

	public static class AppMedusaFactory implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		public AppMedusa create() {
			return new AppMedusaImpl();
		}
	}

	public static class SearchMenuPluginFactory implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		public SearchMenuPlugin create() {
			return new SearchMenuPluginImpl();
		}
	}

	public static class CopyMenuFactory implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		public CopyMenu create() {
			return new CopyMenuImpl();
		}
	}

	public static class ProxyMenuFactory implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		public ProxyMenu create() {
			return new ProxyMenuImpl();
		}
	}

	public static class ShieldMenuFactory implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		public ShieldMenu create() {
			return new ShieldMenuImpl();
		}
	}

	public static class TraceFactory implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		public TraceService create() {
			return new TraceServiceImpl();
		}
	}

	public static class MoreMenuFactory implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		public MoreMenu create() {
			return new MoreMenuImpl();
		}
	}

	public static class TelMenuFactory implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		public TelMenu create() {
			return new TelMenuImpl();
		}
	}

	public static class WatermarkPluginFactory implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		public WatermarkPlugin create() {
			return new WatermarkPluginImpl();
		}
	}

	public static class TaurusOpenThreadServiceFactory implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		public TaurusOpenThreadService create() {
			// The declared type is the TaurusOpenThreadService interface, but the object is the
			// $$Impl class. A cast on the result of get() should target the interface, not the
			// $$Impl type, to stay valid if the implementation changes.
			return new TaurusOpenThreadService$$Impl();
		}
	}

	public static class JsonActionFactory implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		public JsonAction create() {
			return new JsonActionImpl();
		}
	}

	public static class MeetingLogFactory implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		public MeetingLog create() {
			return new MeetingLogImpl();
		}
	}

	public static class GroupTypePluginFactory implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		public GroupTypePlugin create() {
			return new GroupTypePluginImpl();
		}
	}

	public static class TitleSettingMenuFactory implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		public TitleSettingMenu create() {
			return new TitleSettingMenuImpl();
		}
	}

	public static class QrScanPhotoFactory implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		public QrScanPhoto create() {
			return new QrScanPhotoImpl();
		}
	}

	public static class PhotoForwardFactory implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		public PhotoForward create() {
			return new PhotoForwardImpl();
		}
	}

	public static class ApiManagerInitializerFactory implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		public ApiManagerInitializer create() {
			return new ApiManagerInitializerImpl();
		}
	}

	public static class FoldFuncAccountFactory implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		public FoldFuncAccount create() {
			return new FoldFuncAccountImpl();
		}
	}

	/**
	 * The "Provider" suffix has exactly the same shape and behaviour as the "Factory" classes. The
	 * name alone says nothing about caching or scope.
	 */
	public static class ExtensionLifecycleContainerProvider implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		public ExtensionLifecycleContainer create() {
			return new ExtensionLifecycleContainer$$Impl();
		}
	}

	public static class PhotoEmailFactory implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		public PhotoEmail create() {
			return new PhotoEmailImpl();
		}
	}

	public static class DynamicSoFactory implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		public DynamicSo create() {
			return new DynamicSoImpl();
		}
	}

	public static class JSBridgeServiceFactory implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		public ExtensionJsBridgeService create() {
			// As with the other $$Impl returns, the declared type is the service interface, so
			// callers of create() only see ExtensionJsBridgeService members.
			return new ExtensionJsBridgeService$$Impl();
		}
	}

	public static class VoInterceptorPluginFactory implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		public VoInterceptorPlugin create() {
			return new VoInterceptorPluginImpl();
		}
	}

	public static class ConversationBannerFactory implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		public ConversationBanner create() {
			return new ConversationBannerImpl();
		}
	}

	public static class NativeOpenServiceManagerProvider implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		public NativeOpenServiceManager create() {
			return new NativeOpenServiceManager$$Impl();
		}
	}

	public static class CleanBurnHistoryFactory implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		public CleanBurnHistory create() {
			return new CleanBurnHistoryImpl();
		}
	}

	public static class PhotoBrowserSaveFactory implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		public PhotoBrowserSave create() {
			return new PhotoBrowserSaveImpl();
		}
	}

	public static class NativeApiServiceFactory implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		public NativeApiService create() {
			return new NativeApiService$$Impl();
		}
	}

	public static class AlipayInitFactory implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		public AlipayInit create() {
			// This is a different service from AlipayAccountInterfaceProvider further down. Each
			// returns its own type, and neither shares state with the other through this registry.
			return new AlipayInitImpl();
		}
	}

	public static class InputPanelPhotoFactory implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		public InputPanelPhoto create() {
			return new InputPanelPhotoImpl();
		}
	}

	public static class ChatSettingMuteFactory implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		public ChatSettingMute create() {
			return new ChatSettingMuteImpl();
		}
	}

	public static class PerformanceMonitorFactory implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		public PerformanceMonitor create() {
			return new PerformanceMonitorImpl();
		}
	}

	public static class NetworkInitFactory implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		public NetworkInit create() {
			// The constructor runs on every get() or create() call, so any work done there repeats
			// per lookup. The same holds for the other Init, Reporter and Monitor factories here.
			return new NetworkInitImpl();
		}
	}

	public static class IMServiceOpenWrapperProvider implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		public IMServiceOpenWrapper create() {
			return new IMServiceOpenWrapper$$Impl();
		}
	}

	public static class ActionViewFactory implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		public ActionView create() {
			// As with ActionTextFactory, the diamond takes its type arguments from the declared
			// return type ActionView.
			return new ActionViewImpl<>();
		}
	}

	public static class VoiceInputPanelFactory implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		public VoiceInputPanel create() {
			return new VoiceInputPanelImpl();
		}
	}

	public static class ReadReceiptPluginFactory implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		public ReadReceiptPlugin create() {
			return new ReadReceiptPluginImpl();
		}
	}

	public static class ExternalDiskServiceProvider implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		public ExternalDiskService create() {
			// The declared type is ExternalDiskService, and the object is its $$Impl class. A new
			// object is made on each call, like every other factory here.
			return new ExternalDiskService$$Impl();
		}
	}

	public static class PhotoDingFactory implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		public PhotoDing create() {
			return new PhotoDingImpl();
		}
	}

	public static class PhotoDeleteFactory implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		public PhotoDelete create() {
			return new PhotoDeleteImpl();
		}
	}

	public static class TaurusOpenPermissionServiceProvider implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		public TaurusOpenPermissionService create() {
			// The declared type is the service and the object is its $$Impl class. A new object is
			// made per call, so permission state kept in fields is not shared between callers
			// unless they reuse one instance.
			return new TaurusOpenPermissionService$$Impl();
		}
	}

	public static class TitleSearchMenuFactory implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		public TitleSearchMenu create() {
			return new TitleSearchMenuImpl();
		}
	}

	public static class PhotoEditFactory implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		public PhotoEdit create() {
			return new PhotoEditImpl();
		}
	}

	public static class GroupMemberPluginFactory implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		public GroupMemberPlugin create() {
			return new GroupMemberPluginImpl();
		}
	}

	public static class HideConversationFactory implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		public HideConversation create() {
			return new HideConversationImpl();
		}
	}

	public static class TopConversationFactory implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		public TopConversation create() {
			return new TopConversationImpl();
		}
	}

	public static class GroupAppPluginFactory implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		public GroupAppPlugin create() {
			return new GroupAppPluginImpl();
		}
	}

	public static class PhotoShareFactory implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		public PhotoShare create() {
			return new PhotoShareImpl();
		}
	}

	public static class MessageCardRenderFactory implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		public MessageCardRender create() {
			return new MessageCardRenderImpl();
		}
	}

	public static class BottomMenuFavoriteFactory implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		public BottomMenuFavorite create() {
			return new BottomMenuFavoriteImpl();
		}
	}

	public static class PushInitFactory implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		public PushInit create() {
			return new PushInitImpl();
		}
	}

	public static class VideoCallMenuFactory implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		public VideoCallMenu create() {
			return new VideoCallMenuImpl();
		}
	}

	public static class DocumentPreviewFactory implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		public DocumentPreview create() {
			return new DocumentPreviewImpl();
		}
	}

	public static class MentionPanelFactory implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		public MentionPanel create() {
			return new MentionPanelImpl();
		}
	}

	public static class ChatSettingPinFactory implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		public ChatSettingPin create() {
			return new ChatSettingPinImpl();
		}
	}

	public static class TranslatePluginFactory implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		public TranslatePlugin create() {
			return new TranslatePluginImpl();
		}
	}

	public static class SlotViewFactory implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		public SlotView create() {
			return new SlotViewImpl();
		}
	}

	public static class CloudDiskEntryFactory implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		public CloudDiskEntry create() {
			return new CloudDiskEntryImpl();
		}
	}

	public static class ChatSettingNicknameFactory implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		public ChatSettingNickname create() {
			return new ChatSettingNicknameImpl();
		}
	}

	public static class ThreadServiceProvider implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		public ThreadService create() {
			// Named ThreadService, this is a different type from TaurusOpenThreadService, which
			// has its own factory above. Getting one does not give the other.
			return new ThreadService$$Impl();
		}
	}

	public static class TitleInfoMenuFactory implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		public TitleInfoMenu create() {
			return new TitleInfoMenuImpl();
		}
	}

	public static class ConfigCenterFactory implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		public ConfigCenter create() {
			return new ConfigCenterImpl();
		}
	}

	public static class ChatSettingBackgroundFactory implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		public ChatSettingBackground create() {
			return new ChatSettingBackgroundImpl();
		}
	}

	public static class PhotoRecognizeFactory implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		public PhotoRecognize create() {
			return new PhotoRecognizeImpl();
		}
	}

	public static class ChatSettingSearchFactory implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		public ChatSettingSearch create() {
			return new ChatSettingSearchImpl();
		}
	}

	public static class InputPanelLocationFactory implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		public InputPanelLocation create() {
			return new InputPanelLocationImpl();
		}
	}

	public static class EmotionPanelFactory implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		public EmotionPanel create() {
			return new EmotionPanelImpl();
		}
	}

	public static class ChatSettingFilesFactory implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		public ChatSettingFiles create() {
			return new ChatSettingFilesImpl();
		}
	}

	public static class OpenApiNativeServiceProvider implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		/**
		 * The declared return type is the concrete OpenApiNativeServiceImpl class, not an
		 * interface. Callers of create() therefore see that class's public members, and the object
		 * is its $$Impl subclass.
		 */
		public OpenApiNativeServiceImpl create() {
			return new OpenApiNativeServiceImpl$$Impl();
		}
	}

	public static class EnvironmentProviderFactory implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		public EnvironmentProvider create() {
			return new EnvironmentProviderImpl();
		}
	}

	public static class MainModuleInterfaceProvider implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		public MainModuleInterface create() {
			return new MainModuleInterface$$Impl();
		}
	}

	public static class CrashReporterFactory implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		public CrashReporter create() {
			return new CrashReporterImpl();
		}
	}

	public static class LogInitFactory implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		public LogInit create() {
			return new LogInitImpl();
		}
	}

	public static class LightAppRuntimeReverseInterfaceImplProvider implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		/**
		 * Here the declared type is the LightAppRuntimeReverseInterfaceImpl class, with a subclass
		 * instance behind it. Compare LightAppRuntimeReverseInterfaceProvider, which declares the
		 * interface and builds a different $$Impl class.
		 */
		public LightAppRuntimeReverseInterfaceImpl create() {
			return new LightAppRuntimeReverseInterfaceImpl$$Impl();
		}
	}

	public static class PermissionServiceProvider implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		public PermissionService create() {
			return new PermissionService$$Impl();
		}
	}

	public static class PhotoBrowserShareFactory implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		public PhotoBrowserShare create() {
			return new PhotoBrowserShareImpl();
		}
	}

	public static class ChatSettingReportFactory implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		public ChatSettingReport create() {
			return new ChatSettingReportImpl();
		}
	}

	/**
	 * This is separate from TelMenuFactory. TelMenuPlugin and TelMenu are distinct types, and each
	 * factory builds only its own.
	 */
	public static class TelMenuPluginFactory implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		public TelMenuPlugin create() {
			// One new TelMenuPluginImpl per call. Nothing here ties it to an earlier TelMenu
			// instance.
			return new TelMenuPluginImpl();
		}
	}

	public static class QuickReplyPanelFactory implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		public QuickReplyPanel create() {
			return new QuickReplyPanelImpl();
		}
	}

	public static class InputPanelContactFactory implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		public InputPanelContact create() {
			return new InputPanelContactImpl();
		}
	}

	public static class FilePreviewFactory implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		public FilePreview create() {
			return new FilePreviewImpl();
		}
	}

	public static class DingMessagePluginFactory implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		public DingMessagePlugin create() {
			return new DingMessagePluginImpl();
		}
	}

	public static class ConversationFooterFactory implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		public ConversationFooter create() {
			return new ConversationFooterImpl();
		}
	}

	public static class AlipayAccountInterfaceProvider implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		/**
		 * The declared type is the AlipayAccountInterface interface, so a cast on get() should use
		 * that type rather than the $$Impl class.
		 */
		public AlipayAccountInterface create() {
			return new AlipayAccountInterface$$Impl();
		}
	}

	/**
	 * There are two entries for this runtime bridge. This one returns
	 * LightAppRuntimeReverseInterface$$Impl, while LightAppRuntimeReverseInterfaceImplProvider
	 * returns LightAppRuntimeReverseInterfaceImpl$$Impl. Choosing one or the other picks a
	 * different class, and they never share an instance.
	 */
	public static class LightAppRuntimeReverseInterfaceProvider implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		public LightAppRuntimeReverseInterface create() {
			return new LightAppRuntimeReverseInterface$$Impl();
		}
	}

	public static class BottomMenuForwardFactory implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		public BottomMenuForward create() {
			return new BottomMenuForwardImpl();
		}
	}

	public static class PhotoFavoriteFactory implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		public PhotoFavorite create() {
			return new PhotoFavoriteImpl();
		}
	}

	public static class InputPanelFileFactory implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		public InputPanelFile create() {
			return new InputPanelFileImpl();
		}
	}

	public static class AudioCallMenuFactory implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		public AudioCallMenu create() {
			return new AudioCallMenuImpl();
		}
	}

	public static class MeetingRecordFactory implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		public MeetingRecord create() {
			return new MeetingRecordImpl();
		}
	}

	public static class InputPanelCameraFactory implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		public InputPanelCamera create() {
			return new InputPanelCameraImpl();
		}
	}

	public static class ForwardMenuFactory implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		public ForwardMenu create() {
			return new ForwardMenuImpl();
		}
	}

	public static class RichTextRenderFactory implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		public RichTextRender create() {
			return new RichTextRenderImpl();
		}
	}

	public static class DeleteMenuFactory implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		public DeleteMenu create() {
			return new DeleteMenuImpl();
		}
	}

	public static class GroupNoticePluginFactory implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		public GroupNoticePlugin create() {
			return new GroupNoticePluginImpl();
		}
	}

	public static class FavoriteMenuFactory implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		public FavoriteMenu create() {
			return new FavoriteMenuImpl();
		}
	}

	public static class LinkPreviewRenderFactory implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		public LinkPreviewRender create() {
			return new LinkPreviewRenderImpl();
		}
	}

	public static class ApmInitFactory implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		public ApmInit create() {
			return new ApmInitImpl();
		}
	}

	public static class ReplyMenuFactory implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		public ReplyMenu create() {
			return new ReplyMenuImpl();
		}
	}

	public static class ChatSettingClearFactory implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		public ChatSettingClear create() {
			return new ChatSettingClearImpl();
		}
	}

	public static class MessageEncryptPluginFactory implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		public MessageEncryptPlugin create() {
			return new MessageEncryptPluginImpl();
		}
	}

	public static class RecallMenuFactory implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		public RecallMenu create() {
			return new RecallMenuImpl();
		}
	}

	public static class LoginProviderFactory implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		public LoginProvider create() {
			// A new LoginProviderImpl is made per call, so any state held in its fields is per
			// instance, not per registry.
			return new LoginProviderImpl();
		}
	}

	public static class InputPanelRedPacketFactory implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		public InputPanelRedPacket create() {
			return new InputPanelRedPacketImpl();
		}
	}

	public static class UserEngineInterfaceProvider implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		public UserEngineInterface create() {
			return new UserEngineInterface$$Impl();
		}
	}

	public static class MultiSelectMenuFactory implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		public MultiSelectMenu create() {
			return new MultiSelectMenuImpl();
		}
	}

	public static class TaskCreatePluginFactory implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		public TaskCreatePlugin create() {
			return new TaskCreatePluginImpl();
		}
	}

	public static class ResourceLoaderFactory implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		public ResourceLoader create() {
			return new ResourceLoaderImpl();
		}
	}

	public static class ProxyActionFactory implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		public ProxyAction create() {
			return new ProxyActionImpl();
		}
	}

	public static class SecretChatPluginFactory implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		public SecretChatPlugin create() {
			return new SecretChatPluginImpl();
		}
	}

	public static class AccountProviderFactory implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		public AccountProvider create() {
			// One AccountProviderImpl per call, as with LoginProviderFactory. Two lookups yield
			// two unrelated objects.
			return new AccountProviderImpl();
		}
	}

	public static class IMOpenServiceProvider implements ServiceFactory2 {

		@Override
		public Object get() {
			return create();
		}

		/**
		 * As with OpenApiNativeServiceProvider, the declared type is the concrete
		 * IMOpenServiceImpl class and the object is its $$Impl subclass. A cast on get() to
		 * IMOpenServiceImpl holds.
		 */
		public IMOpenServiceImpl create() {
			// This is separate from IMServiceOpenWrapperProvider. The two build unrelated classes,
			// and neither wraps the other in this file.
			return new IMOpenServiceImpl$$Impl();
		}
	}
}
