package com.alibaba.alimei.framework.utils.encrypt.dynamic;

/**
 * An encryption the host can swap in at run time.
 */
public interface IEncrypt {
}
