package taurus

import java.util.concurrent.ConcurrentHashMap

/**
 * Maps a service type to the implementation the app's start registered for it.
 */
object ServiceLocator {
    private val services = ConcurrentHashMap<Class<*>, Any>()

    @JvmStatic
    operator fun <T> get(type: Class<T>): T? {
        @Suppress("UNCHECKED_CAST")
        return services[type] as T?
    }

    @JvmStatic
    fun <T> getService(type: Class<T>): T? = get(type)

    @JvmStatic
    fun <T> register(type: Class<T>, impl: T) {
        services[type] = impl as Any
    }

    /** Registers [impl] under its own class and each interface it implements directly. */
    @JvmStatic
    fun register(impl: Any) {
        services[impl.javaClass] = impl
        for (i in impl.javaClass.interfaces) {
            services[i] = impl
        }
    }

    @JvmStatic
    fun <T> registerService(type: Class<T>, impl: T) = register(type, impl)

    @JvmStatic
    fun unregister(type: Class<*>) {
        services.remove(type)
    }

    @JvmStatic
    fun unregisterService(type: Class<*>) = unregister(type)
}
