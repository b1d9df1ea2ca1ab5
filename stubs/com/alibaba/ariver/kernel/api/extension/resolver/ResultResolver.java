// Stand-in for the mini-app engine's result resolver: folds the answers of all extensions of a point into one.
package com.alibaba.ariver.kernel.api.extension.resolver;

import java.util.List;

public interface ResultResolver<T> {
    T resolve(List<T> results);
}
