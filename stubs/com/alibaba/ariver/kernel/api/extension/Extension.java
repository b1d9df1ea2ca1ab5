// Stand-in for the mini-app engine's extension marker: what an extension point interface extends.
package com.alibaba.ariver.kernel.api.extension;

public interface Extension {
}
