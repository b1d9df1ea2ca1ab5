package com.alibaba.alimei.framework.datasource;

/**
 * Marks the classes {@link FrameworkDatasourceCenter} hands out.
 */
public interface IDatasource {
}
