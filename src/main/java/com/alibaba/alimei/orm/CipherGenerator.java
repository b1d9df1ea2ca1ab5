package com.alibaba.alimei.orm;

/**
 * Source of the key for a database that asks for a cipher.
 */
public interface CipherGenerator {
}
