package taurus;

import com.alibaba.android.ding.base.interfaces.DingInterface;
import com.alibaba.android.ding.base.interfaces.DingInterface$$Impl;
import com.alibaba.android.dingtalk.doc.WEDocInterface;
import com.alibaba.android.dingtalk.doc.WEDocInterface$$Impl;
import com.alibaba.android.dingtalk.extension.service.DialogService;
import com.alibaba.android.dingtalk.extension.service.DialogService$$Impl;
import com.alibaba.android.dingtalk.extension.service.LogService;
import com.alibaba.android.dingtalk.extension.service.LogService$$Impl;
import com.alibaba.android.dingtalk.extension.service.ToastService;
import com.alibaba.android.dingtalk.extension.service.ToastService$$Impl;
import com.alibaba.android.dingtalk.extension.slot.ExtensionJSBridgeContainer;
import com.alibaba.android.dingtalk.extension.slot.ExtensionJSBridgeContainer$$Impl;
import com.alibaba.android.dingtalk.openapi.web.service.WebService;
import com.alibaba.android.dingtalk.openapi.web.service.WebService$$Impl;
import com.alibaba.android.dingtalk.search.base.SearchInterface;
import com.alibaba.android.dingtalk.search.base.SearchInterface$$Impl;
import com.alibaba.android.dingtalk.userbase.AccountInterface;
import com.alibaba.android.dingtalk.userbase.AccountInterface$$Impl;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.ContactInterface$$Impl;
import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface;
import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface$$Impl;
import com.alibaba.android.dingtalk.userbase.NameInterface;
import com.alibaba.android.dingtalk.userbase.NameInterface$$Impl;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.IMInterface$$Impl;
import com.alibaba.android.dingtalkim.impls.IMInterfaceImpl;
import com.alibaba.android.dingtalkim.impls.IMInterfaceImpl$$Impl;
import com.alibaba.android.taurus.extension.service.TaurusLogService;
import com.alibaba.android.taurus.extension.service.TaurusLogService$$Impl;
import com.alibaba.android.taurus.extension.service.TaurusOpenDialogService;
import com.alibaba.android.taurus.extension.service.TaurusOpenDialogService$$Impl;
import com.alibaba.android.taurus.extension.service.TaurusOpenToastService;
import com.alibaba.android.taurus.extension.service.TaurusOpenToastService$$Impl;
import com.alibaba.dingtalk.globaltag.base.GlobalTagInterface;
import com.alibaba.dingtalk.globaltag.base.GlobalTagInterface$$Impl;
import com.alibaba.dingtalk.im.impl.IMServiceImpl;
import com.alibaba.dingtalk.im.impl.IMServiceImpl$$Impl;
import com.alibaba.dingtalk.runtimebase.web.WebViewInterface;
import com.alibaba.dingtalk.runtimebase.web.WebViewInterface$$Impl;
import com.alibaba.taurus.web.core.exclusive.ExternalWebServiceImpl;
import com.alibaba.taurus.web.core.exclusive.ExternalWebServiceImpl$$Impl;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds the registry's two lookup tables and one nested factory per service type. Every factory is
 * a static nested class, so it keeps no reference to an ExtensionRegistry and can be built and
 * called without one. All factories share the same shape: get() serves the ServiceFactory2
 * contract, and create() does the construction.
 */
public class ExtensionRegistry implements ExtensionRegistryApi {
/**
 * Keyed by Class object. Class does not override equals, so a class loaded by two different class
 * loaders gives two separate keys even when the names match. HashMap is not synchronized, so
 * writes from several threads need outside locking. A second put for the same class replaces the
 * earlier name.
 */
private Map<Class<?>, String> classNames = new HashMap<>();

/**
 * Keyed by string. A repeated key overwrites the earlier descriptor, and HashMap allows one null
 * key. As with classNames, concurrent writes need outside locking.
 */
private Map<String, PluginDescriptor> factories = new HashMap<>();

/**
 * This is the pattern every factory below follows. get() only forwards to create(), so a change to
 * construction goes in create() alone. The factory holds no fields, so one factory instance can be
 * shared freely.
 */
public static class DxzFactory implements ServiceFactory2 {
    @Override
    public Object get() {
        // Returns Object, as ServiceFactory2 requires, and the caller must cast. Code that holds
        // the concrete factory type should call create() to keep the narrower type and skip the
        // cast.
        return create();
    }

    /**
     * Builds a new object on every call. Nothing is cached here, so two calls give two distinct
     * instances. A caller that needs one shared instance must keep the first result itself.
     */
    public dxz create() {
        return new dya();
    }
} 

public static class GllFactory implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    public gll create() {
        return new glm();
    }
} 

public static class YwFactory implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    public yw create() {
        return new yx();
    }
} 

public static class GovFactory implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    public gov create() {
        return new gow();
    }
} 

/**
 * Not interchangeable with IMInterfaceProvider. This factory declares IMInterfaceImpl and builds
 * IMInterfaceImpl$$Impl, which is a different class from the IMInterface$$Impl that
 * IMInterfaceProvider builds. Moving a registration from one factory to the other changes which
 * class callers receive.
 */
public static class IMInterfaceImplProvider implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    /**
     * The $$Impl class must be a subtype of IMInterfaceImpl, or this return would not compile.
     * Renaming or moving either class breaks this line.
     */
    public IMInterfaceImpl create() {
        return new IMInterfaceImpl$$Impl();
    }
} 

public static class DjrFactory implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    public djr create() {
        return new djs();
    }
} 

public static class GknFactory implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    public gkn create() {
        return new gko();
    }
} 

public static class GreFactory implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    public gre create() {
        return new grf();
    }
} 

/**
 * Returns a fresh FeatureSwitchInterface$$Impl on every call. Any state the instance holds is not
 * shared with instances from earlier calls.
 */
public static class FeatureSwitchProvider implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    public FeatureSwitchInterface create() {
        return new FeatureSwitchInterface$$Impl();
    }
} 

public static class EcpFactory implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    public ecp create() {
        return new ecq();
    }
} 

public static class ZmFactory implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    public zm create() {
        return new zn();
    }
} 

public static class TrFactory implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    public tr create() {
        return new ts();
    }
} 

public static class GqaFactory implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    public gqa create() {
        return new gqb();
    }
} 

public static class IhhFactory implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    public ihh create() {
        return new ihi();
    }
} 

public static class TjFactory implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    public tj create() {
        return new tk();
    }
} 

public static class GpsFactory implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    public gps create() {
        return new gpt();
    }
} 

public static class GkzFactory implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    public gkz create() {
        return new gla();
    }
} 

public static class GphFactory implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    public gph create() {
        return new gpi();
    }
} 

/**
 * The class name does not follow the pattern of the other factories, but the declared result is
 * euz like any other. The class name does not pick the type. The return type of create() does.
 */
public static class ActionTextFactory implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    /**
     * The diamond takes its type arguments from the declared return type euz. If euz's type
     * parameters change, this line changes meaning without any edit here.
     */
    public euz create() {
        return new eva<>();
    }
} 

public static class GnzFactory implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    public gnz create() {
        return new goa();
    }
} 

public static class GpwFactory implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    public gpw create() {
        return new gpx();
    }
} 

/**
 * Builds IMServiceImpl$$Impl, which is separate from both IM interface factories above. Each call
 * returns a new instance.
 */
public static class IMServiceProvider implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    public IMServiceImpl create() {
        return new IMServiceImpl$$Impl();
    }
} 

public static class CsgFactory implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    public csg create() {
        return new csh();
    }
} 

public static class EuxFactory implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    public eux create() {
        return new euy();
    }
} 

/**
 * One of two toast factories. This one builds ToastService$$Impl. TaurusOpenToastProvider builds
 * TaurusOpenToastService$$Impl, and the two results have unrelated declared types.
 */
public static class ToastServiceProvider implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    public ToastService create() {
        return new ToastService$$Impl();
    }
} 

public static class GkxFactory implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    public gkx create() {
        return new gky();
    }
} 

public static class GrnFactory implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    public grn create() {
        return new gro();
    }
} 

public static class DylFactory implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    public dyl create() {
        return new dym();
    }
} 

public static class GpnFactory implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    public gpn create() {
        return new gpo();
    }
} 

public static class YuFactory implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    public yu create() {
        return new yv();
    }
} 

public static class GozFactory implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    public goz create() {
        return new gpa();
    }
} 

public static class DjxFactory implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    public djx create() {
        return new djy();
    }
} 

public static class EusFactory implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    public eus create() {
        return new eut();
    }
} 

public static class GnrFactory implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    public gnr create() {
        return new gns();
    }
} 

/**
 * Builds WEDocInterface$$Impl. Each call gives a separate instance.
 */
public static class WEDocProvider implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    public WEDocInterface create() {
        return new WEDocInterface$$Impl();
    }
} 

public static class GppFactory implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    public gpp create() {
        return new gpq();
    }
} 

public static class GjwFactory implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    public gjw create() {
        return new gjx();
    }
} 

public static class GpdFactory implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    public gpd create() {
        return new gpe();
    }
} 

public static class GdeFactory implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    public gde create() {
        return new gdf();
    }
} 

public static class FkfFactory implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    public fkf create() {
        return new fkg();
    }
} 

/**
 * Declared type is TaurusOpenToastService. A caller that wants a ToastService must use
 * ToastServiceProvider.
 */
public static class TaurusOpenToastProvider implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    public TaurusOpenToastService create() {
        return new TaurusOpenToastService$$Impl();
    }
} 

public static class GruFactory implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    public gru create() {
        return new grv();
    }
} 

public static class CskFactory implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    public csk create() {
        return new csl();
    }
} 

public static class DjpFactory implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    public djp create() {
        return new djq();
    }
} 

/**
 * Declared type is TaurusOpenDialogService, which is distinct from the DialogService that
 * DialogServiceProvider returns.
 */
public static class TaurusOpenDialogProvider implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    public TaurusOpenDialogService create() {
        return new TaurusOpenDialogService$$Impl();
    }
} 

/**
 * Declared type is TaurusLogService. A caller that wants a LogService must use
 * LogServiceProvider2.
 */
public static class TaurusLogProvider implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    public TaurusLogService create() {
        return new TaurusLogService$$Impl();
    }
} 

public static class CqbFactory implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    public cqb create() {
        return new cqc();
    }
} 

public static class GqkFactory implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    public gqk create() {
        return new gql();
    }
} 

/**
 * Declared type is IMInterface, not IMInterfaceImpl. IMInterfaceImplProvider and IMServiceProvider
 * build other classes, so pick the factory by the declared type callers expect.
 */
public static class IMInterfaceProvider implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    public IMInterface create() {
        return new IMInterface$$Impl();
    }
} 

public static class GnbFactory implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    public gnb create() {
        return new gnc();
    }
} 

public static class GjyFactory implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    public gjy create() {
        return new gjz();
    }
} 

public static class ZuFactory implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    public zu create() {
        return new zv();
    }
} 

public static class DzfFactory implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    public dzf create() {
        return new dzg();
    }
} 

public static class EtmFactory implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    public etm create() {
        return new etn();
    }
} 

public static class GobFactory implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    public gob create() {
        return new goc();
    }
} 

public static class FuuFactory implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    public fuu create() {
        return new fuv();
    }
} 

public static class DilFactory implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    public dil create() {
        return new dim();
    }
} 

/**
 * Builds WebViewInterface$$Impl. Each call gives a separate instance.
 */
public static class WebViewProvider implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    public WebViewInterface create() {
        return new WebViewInterface$$Impl();
    }
} 

public static class GqyFactory implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    public gqy create() {
        return new gqz();
    }
} 

public static class GmpFactory implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    public gmp create() {
        return new gmq();
    }
} 

public static class GopFactory implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    public gop create() {
        return new goq();
    }
} 

public static class ZkFactory implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    public zk create() {
        return new zl();
    }
} 

/**
 * Builds AccountInterface$$Impl. Each call gives a separate instance.
 */
public static class AccountProvider implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    public AccountInterface create() {
        return new AccountInterface$$Impl();
    }
} 

/**
 * Builds WebService$$Impl. ExternalWebServiceProvider builds ExternalWebServiceImpl$$Impl, a
 * different declared type from a different package.
 */
public static class WebServiceProvider implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    public WebService create() {
        return new WebService$$Impl();
    }
} 

/**
 * Builds NameInterface$$Impl. Each call gives a separate instance.
 */
public static class NameProvider implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    public NameInterface create() {
        return new NameInterface$$Impl();
    }
} 

/**
 * Builds ExtensionJSBridgeContainer$$Impl. Each call gives a separate container instance.
 */
public static class ExtensionJSBridgeProvider implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    public ExtensionJSBridgeContainer create() {
        return new ExtensionJSBridgeContainer$$Impl();
    }
} 

public static class GqeFactory implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    public gqe create() {
        return new gqf();
    }
} 

public static class IdnFactory implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    public idn create() {
        return new ido();
    }
} 

public static class GldFactory implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    public gld create() {
        return new gle();
    }
} 

public static class QiFactory implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    public qi create() {
        return new qj();
    }
} 

public static class FmcFactory implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    public fmc create() {
        return new fmd();
    }
} 

public static class GmrFactory implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    public gmr create() {
        return new gms();
    }
} 

public static class GkrFactory implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    public gkr create() {
        return new gks();
    }
} 

/**
 * Builds ContactInterface$$Impl. Each call gives a separate instance.
 */
public static class ContactProvider implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    public ContactInterface create() {
        return new ContactInterface$$Impl();
    }
} 

public static class GnhFactory implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    public gnh create() {
        return new gni();
    }
} 

public static class ZiFactory implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    public zi create() {
        return new zj();
    }
} 

public static class GnxFactory implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    public gnx create() {
        return new gny();
    }
} 

public static class GodFactory implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    public god create() {
        return new goe();
    }
} 

public static class GnnFactory implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    public gnn create() {
        return new gno();
    }
} 

public static class GmvFactory implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    public gmv create() {
        return new gmw();
    }
} 

public static class YqFactory implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    public yq create() {
        return new yr();
    }
} 

public static class DinFactory implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    public din create() {
        return new dio();
    }
} 

public static class GrhFactory implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    public grh create() {
        return new gri();
    }
} 

/**
 * Builds GlobalTagInterface$$Impl. Each call gives a separate instance.
 */
public static class GlobalTagProvider implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    public GlobalTagInterface create() {
        return new GlobalTagInterface$$Impl();
    }
} 

public static class GmbFactory implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    public gmb create() {
        return new gmc();
    }
} 

public static class EumFactory implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    public eum create() {
        return new eun();
    }
} 

public static class GljFactory implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    public glj create() {
        return new glk();
    }
} 

public static class GqgFactory implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    public gqg create() {
        return new gqh();
    }
} 

public static class GlhFactory implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    public glh create() {
        return new gli();
    }
} 

public static class ZqFactory implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    public zq create() {
        return new zr();
    }
} 

public static class DiaFactory implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    public dia create() {
        return new dib();
    }
} 

public static class GlpFactory implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    public glp create() {
        return new glq();
    }
} 

public static class ToFactory implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    public to create() {
        return new tp();
    }
} 

/**
 * Builds DialogService$$Impl. TaurusOpenDialogProvider builds the separate
 * TaurusOpenDialogService$$Impl, so the two are not substitutes for each other.
 */
public static class DialogServiceProvider implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    public DialogService create() {
        return new DialogService$$Impl();
    }
} 

public static class CsmFactory implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    public csm create() {
        return new csn();
    }
} 

public static class FlxFactory implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    public flx create() {
        return new fly();
    }
} 

public static class GotFactory implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    public got create() {
        return new gou();
    }
} 

public static class GnjFactory implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    public gnj create() {
        return new gnk();
    }
} 

public static class HalFactory implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    public hal create() {
        return new ham();
    }
} 

public static class GltFactory implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    public glt create() {
        return new glu();
    }
} 

/**
 * Builds DingInterface$$Impl. The $$Impl class must stay a subtype of DingInterface for this
 * return to compile.
 */
public static class DingInterfaceProvider implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    public DingInterface create() {
        return new DingInterface$$Impl();
    }
} 

public static class GmdFactory implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    public gmd create() {
        return new gme();
    }
} 

public static class GkkFactory implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    public gkk create() {
        return new gkl();
    }
} 

/**
 * Builds LogService$$Impl. The log service from TaurusLogProvider is a different declared type, so
 * casting one factory's result to the other's type fails at run time.
 */
public static class LogServiceProvider2 implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    public LogService create() {
        return new LogService$$Impl();
    }
} 

public static class FomFactory implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    public fom create() {
        return new fon();
    }
} 

public static class YmFactory implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    public ym create() {
        return new yn();
    }
} 

public static class GnfFactory implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    public gnf create() {
        return new gng();
    }
} 

public static class GlbFactory implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    public glb create() {
        return new glc();
    }
} 

public static class GqiFactory implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    public gqi create() {
        return new gqj();
    }
} 

public static class DipFactory implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    public dip create() {
        return new diq();
    }
} 

public static class GlxFactory implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    public glx create() {
        return new gly();
    }
} 

public static class CsqFactory implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    public csq create() {
        return new csr();
    }
} 

public static class GmlFactory implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    public gml create() {
        return new gmm();
    }
} 

/**
 * Builds SearchInterface$$Impl. Each call gives a separate instance.
 */
public static class SearchProvider implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    public SearchInterface create() {
        return new SearchInterface$$Impl();
    }
} 

/**
 * Declared type is the concrete ExternalWebServiceImpl rather than an interface. Callers of
 * create() therefore see that class's full public surface. Callers of get() still receive Object.
 */
public static class ExternalWebServiceProvider implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    public ExternalWebServiceImpl create() {
        return new ExternalWebServiceImpl$$Impl();
    }
} 

public static class DihFactory implements ServiceFactory2 {
    @Override
    public Object get() {
        return create();
    }

    public dih create() {
        return new dii();
    }
} 
}
