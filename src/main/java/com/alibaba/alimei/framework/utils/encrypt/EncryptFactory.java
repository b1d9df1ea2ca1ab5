/*
 * Creates and caches one AbstractEncrypt instance per implementation class, so every caller asking
 * for the same class shares one object. The instance is built by reflection through the
 * no-argument constructor, made accessible so that private constructors also work. Because the
 * method is synchronized, concurrent first calls still create only one instance.
 */
package com.alibaba.alimei.framework.utils.encrypt;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

public class EncryptFactory {

    private static HashMap<Class<? extends AbstractEncrypt>, AbstractEncrypt> sEncryptMap =
            new HashMap<Class<? extends AbstractEncrypt>, AbstractEncrypt>();

    /**
     * Returns null when reflection fails, for example with no no-argument constructor, an abstract
     * class or a constructor that throws. The stack trace is printed and nothing is cached, so the
     * next call tries again.
     */
    public static synchronized AbstractEncrypt getEncrypt(Class<? extends AbstractEncrypt> clazz) {
        if (clazz == null) {
            throw new IllegalArgumentException("加密数据参数为空, 请检查");
        }

        AbstractEncrypt encrypt = sEncryptMap.get(clazz);
        if (encrypt == null) {
            Constructor<? extends AbstractEncrypt> constructor;
            try {
                constructor = clazz.getDeclaredConstructor();
                if (constructor == null) {
                    throw new IllegalStateException("该类类型没有缺省的构造函数");
                }
                constructor.setAccessible(true);
                encrypt = constructor.newInstance();
                if (encrypt != null) {
                    sEncryptMap.put(clazz, encrypt);
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }

        return encrypt;
    }
}
