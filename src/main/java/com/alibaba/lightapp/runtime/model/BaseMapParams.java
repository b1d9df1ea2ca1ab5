package com.alibaba.lightapp.runtime.model;

import java.io.Serializable;

/**
 * Base of the parameters a map page is opened with.
 */
public class BaseMapParams implements Serializable {
}
