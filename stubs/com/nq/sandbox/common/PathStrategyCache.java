// Stand-in for the security sandbox SDK's FileProvider path-strategy cache: authority to strategy.
package com.nq.sandbox.common;

import java.util.HashMap;

public class PathStrategyCache extends HashMap<String, Object> {
}
