/*
 * Abstract configuration a host supplies to the framework. Subclasses provide the database
 * configurations and the account listener, while setCipher stores an encryption flag and a
 * CipherGenerator in package-private fields that framework code reads directly.
 */
package com.alibaba.alimei.framework;

import com.alibaba.alimei.framework.account.AccountListener;
import com.alibaba.alimei.orm.CipherGenerator;
import com.alibaba.alimei.orm.Configuration;

import java.util.List;

/**
 * Alimei SDK配置信息，提供的配置能力包括： 1. 数据库提供者
 * 
 */
public abstract class FrameworkBundle {
	
	boolean isCipher = false;
	
	CipherGenerator mGenerator;
	
    public FrameworkBundle() {
    	
    }
    
    public void setCipher(boolean isCipher, CipherGenerator generator) {
    	this.isCipher = isCipher;
    	this.mGenerator = generator;
    }

    public abstract List<Configuration> getDBConfiguration();

    public abstract AccountListener getAccountListener();
}
