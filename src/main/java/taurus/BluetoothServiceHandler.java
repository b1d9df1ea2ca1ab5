/*
 * Wraps a Bluetooth manager interface, built from a binder, in a dynamic proxy that vets its
 * calls. The constructor gets the real service from the static asInterface(IBinder) of the given
 * class, and any failure there becomes a RuntimeException. While Bluetooth is blocked, enable,
 * disable and isEnabled return false. Each non-null result of registerAdapter is wrapped in a
 * BluetoothAdapterHandler proxy so that adapter calls are filtered too. isBlocked is the shared
 * check, and it reads CoralController's Bluetooth flag at call time.
 */
package taurus;

import android.os.IBinder;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public final class BluetoothServiceHandler implements InvocationHandler
{
    private Object service;

    public BluetoothServiceHandler(final IBinder binder, final Class clazz) {
        this.service = null;
        try {
            this.service = clazz.getDeclaredMethod("asInterface", IBinder.class).invoke(null, binder);
        }
        catch (Exception ex) {
            throw new RuntimeException("hooked failed!");
        }
    }

    @Override
    public final Object invoke(final Object o, final Method method, final Object[] array) throws Throwable {
        lfj.a("BtHandler", "invoke method.getName()====" + method.getName());
        if ((method.getName().equals("enable") || method.getName().equals("disable") || method.getName().equals("isEnabled")) && isBlocked()) {
            return false;
        }
        if (method.getName().equals("registerAdapter")) {
            final Object invoke = method.invoke(this.service, array);
            lfj.a("BtHandler", "ra service:" + invoke);
            if (invoke != null) {
                // The new proxy implements only the interfaces that the returned object's class
                // declares directly, loaded through that class's loader.
                return Proxy.newProxyInstance(invoke.getClass().getClassLoader(), invoke.getClass().getInterfaces(), new BluetoothAdapterHandler(invoke));
            }
            return invoke;
        }
        return method.invoke(this.service, array);
    }

    static boolean isBlocked() {
        return !CoralController.isEnableBluetooth();
    }
}
