/*
 * Builds a parameterized IN selection and its argument array, translating model field names to db
 * column names through COLUMN_NAMES. For createInClause("cardInstanceId", "5", "", "7") the
 * selection is "instance_id IN  ( ?, ? ) " with args ["5", "7"]; values go only into
 * selectionArgs, never into the SQL text.
 */
package taurus;

import android.text.TextUtils;

import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class SqlParam {

	/**
	 * Field name to column name; a name missing from here yields a null column.
	 */
	private static final Map<String, String> COLUMN_NAMES = new HashMap<>();

	static {
		COLUMN_NAMES.put("cardInstanceId", "instance_id");
		COLUMN_NAMES.put("miniAppId", "mini_app_id");
		COLUMN_NAMES.put("cardData", "data");
		COLUMN_NAMES.put("privateCardData", "private_data");
		COLUMN_NAMES.put("version", "version");
		COLUMN_NAMES.put("localVersion", "local_version");
		COLUMN_NAMES.put("distPlatform", "platform");
		COLUMN_NAMES.put("platformBizId", "platform_biz_id");
		COLUMN_NAMES.put("widgetName", "widget_name");
		COLUMN_NAMES.put("updateStrategy", "update_strategy");
		COLUMN_NAMES.put("distPlatformWidgetInfo", "platform_widget_info");
		COLUMN_NAMES.put("formatData", "format_data");
		COLUMN_NAMES.put("formatStatus", "format_status");
	}

	String selection;

	String[] selectionArgs;

	static SqlParam createInClause(String column, String... values) {
		SqlParam param = new SqlParam();
		DDStringBuilder builder = DDStringBuilderProxy.getDDStringBuilder();
		String colName = getColumnName(column);
		// With an unknown or empty column both selection and selectionArgs stay null.
		if (TextUtils.isEmpty(colName)) {
			CardLogger.log("SQLParam", "get column for key ", column, " is null.");
			return param;
		}
		builder.append(colName);
		builder.append(" IN ");
		builder.append(" ( ");

		List<String> args = new ArrayList<>();
		for (int i = 0; i < values.length; i++) {
			String v = values[i];
			if (TextUtils.isEmpty(v)) {
				continue;
			}
			// Keyed on args, not the index, so skipped empty values at the start leave no leading
			// comma; if all values are empty the result is "( ) " with no args.
			if (!args.isEmpty()) {
				builder.append(", ");
			}
			builder.append("?");
			args.add(v);
		}

		builder.append(" ) ");

		param.selection = builder.toString();
		param.selectionArgs = args.toArray(new String[0]);
		return param;
	}

	/**
	 * Returns "" for an empty input and null for an unmapped name; callers test with
	 * TextUtils.isEmpty, which covers both.
	 */
	static String getColumnName(String column) {
		String columnName = "";
		if (TextUtils.isEmpty(column)) {
			return columnName;
		}
		columnName = COLUMN_NAMES.get(column);
		return columnName;
	}

	@Override
	public String toString() {
		return "SQLParam{" +
				"selection='" + selection + '\'' +
				", selectionArgs=" + Arrays.toString(selectionArgs) +
				'}';
	}
}
