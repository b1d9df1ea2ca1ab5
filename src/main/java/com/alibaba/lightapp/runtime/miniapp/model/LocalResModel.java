package com.alibaba.lightapp.runtime.miniapp.model;

/**
 * A local file handed to mini apps under a resource URL: its path, its id and its extension name.
 */
public class LocalResModel {
    public String filePath;
    public String localId;
    public String fileType;
}
