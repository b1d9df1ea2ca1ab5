/*
 * Intercepts calls made on a Bluetooth adapter object and answers false for a fixed set of them
 * while Bluetooth is blocked. Every other call is passed through to the wrapped object.
 * BluetoothServiceHandler builds one of these around each non-null result of registerAdapter. The
 * block check runs again on every call, so a policy change takes effect on the next call without
 * building a new proxy.
 */
package taurus;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * 辅助对BluetoothAdapter进行调用拦截
 *
 */
final class BluetoothAdapterHandler implements InvocationHandler {
    private Object service;

    BluetoothAdapterHandler(final Object service) {
        this.service = service;
    }

    /**
     * 拦截了BluetoothAdapter的方法调用
     * **/
    @Override
    public final Object invoke(final Object o, final Method method, final Object[] array) throws Throwable {
        lfj.a("BtHandler", "bluetooth method:" + method.getName() + "*** args:" + array);
        // While Bluetooth is blocked, isEnabled, startDiscovery, cancelDiscovery
        // and enable answer false, all without reaching the adapter. Every other call is forwarded
        // unchanged.
        if (method.getName().equals("isEnabled")) {
            if (BluetoothServiceHandler.isBlocked()) {
                return false;
            }
        }
        else if (method.getName().equals("startDiscovery")) {
            if (BluetoothServiceHandler.isBlocked()) {
                return false;
            }
        }
        else if (method.getName().equals("cancelDiscovery")) {
            if (BluetoothServiceHandler.isBlocked()) {
                return false;
            }
        }
        else if (method.getName().equals("enable") && BluetoothServiceHandler.isBlocked()) {
            return false;
        }
        // Reflection forwards the call to the wrapped object with the original arguments. An
        // exception thrown by the target arrives wrapped in InvocationTargetException.
        return method.invoke(this.service, array);
    }
}
