package taurus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The security audit log: each record is a type with its fields, kept in order.
 */
public class SecurityAuditService {
    private final List<Map<String, Object>> records = Collections.synchronizedList(new ArrayList<>());

    public void log(String type, Map<String, ?> fields, Object extra) {
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("type", type);
        if (fields != null) {
            record.putAll(fields);
        }
        records.add(record);
        Log2.debug("audit", type, String.valueOf(fields));
    }
}
