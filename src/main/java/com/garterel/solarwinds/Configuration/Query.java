package com.garterel.solarwinds.Configuration;

import com.garterel.exuno.logging.ExUnoLogger;
import com.garterel.exuno.result.ExUnoResource;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;

/**
 * Base for configured queries. Subclasses turn result rows into resources in parseResult.
 */
public abstract class Query {
	protected String name;
	protected String query;
	protected String timestampField;
	protected String resultTimestampField;
	protected String timezoneField;
	protected List<Field> fields;
	protected Map<String, Field> fieldMap;
	protected List<IFilter> filters;
	protected String metricLayout;
	protected String nameColumn;
	protected String valueColumn;
	protected ErrorConfig onError;

	// Handler to convert timestamps to a java.util.Date
	private ITimeHandler timeHandler;

	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return this.name;
	}

	public void setQuery(String query) {
		this.query = query;
	}
	public String getQuery() {
		return this.query;
	}

	public void setTimestampField(String timestampField) {
		this.timestampField = timestampField;
	}
	public String getResultTimestampField() {return this.resultTimestampField;}

	public void setResultTimestampField(String resultTimestampField) {
		this.resultTimestampField = resultTimestampField;
	}
	public String getTimestampField() {
		return this.timestampField;
	}

	public void setTimezoneField(String timezoneField) {
		this.timezoneField = timezoneField;
	}
	public String getTimezoneField() {
		return this.timezoneField;
	}

	public void setFields(List<Field> fields) {
		// Clearing fieldMap makes getFieldByKey rebuild it from the new list instead of using
		// stale fields.
		this.fieldMap = null;
		this.fields = fields;
	}
	public List<Field> getFields() {
		return this.fields;
	}

	public void setFilters(List<String> filters) {
		//Internalize the list into Filter objects
		// Turns "contains Status=2" string into ContainsFilter("Status", "2")
		this.filters = new ArrayList<IFilter>();

		for(String filterText : filters) {
			this.filters.add(FilterFactory.getFilter(filterText));
		}
	}

	public void setMetricLayout(String metricLayout) { this.metricLayout = metricLayout; }
	public String getMetricLayout() { return this.metricLayout; }

	public void setNameColumn(String nameColumn) { this.nameColumn = nameColumn; }
	public String getNameColumn() { return this.nameColumn; }

	public void setValueColumn(String valueColumn) { this.valueColumn = valueColumn; }
	public String getValueColumn() { return this.valueColumn; }

	public void setOnError(ErrorConfig onError) { this.onError = onError; }
	/**
	 * Creates a default ErrorConfig on first use, so this never returns null.
	 */
	public ErrorConfig getOnError() {
		if(this.onError == null) {
			this.onError = new ErrorConfig();
		}
		return this.onError;
	}

	public void setTimeHandler(ITimeHandler timeHandler) { this.timeHandler = timeHandler; }
	public ITimeHandler getTimeHandler() { return this.timeHandler; }

	abstract public Map<String, ExUnoResource> parseResult(List<Map<String, Object>> result, Map<String, ?> executionFlags, ResourceKind resourceKind);

	/**
	 * Returns an empty string when any query-level filter fails. metricLayout must be set, or the
	 * layout check throws NullPointerException.
	 */
	public String generateQuery(Map<String, String> executionFlags) {
		ExUnoLogger.debug("Attempting to run base query: " + query);

		//Check the filters to decide if the query should even execute
		if(filters != null) {
			for(IFilter filter : filters) {
				if(!filter.shouldExecute(executionFlags)) {
					ExUnoLogger.debug("Not Executing: filter " + filter.why(executionFlags));
					return "";
				}

				ExUnoLogger.debug("Executing: filter " + filter.why(executionFlags));
			}
		}

		//Loop through the fields, building a list of all field keys
		String columns = "";

		if( metricLayout.equalsIgnoreCase(QueryConstants.ROW_BASED) )
		{
			//only want to collect the name and value columns
			columns += nameColumn + ", ";
			columns += valueColumn + ", ";
		} else {
			for(Field field: fields) {
				// Constant-valued fields are not selected from the server.
				if(field.shouldCollect(executionFlags) && field.getConstantValue() == null) {
					columns += field.getKey() + ", ";
				}
			}

			if(timestampField != null) {
				columns += timestampField + ", ";
			}

			if(timezoneField != null) {
				columns += timezoneField + ", ";
			}
		}

		//Remove the last ", "
		if(columns.length() > 2) {
			columns = columns.substring(0, columns.length() - 2);
		}

		//Replace %columns% in the query with the list of actual column names
		String generatedQuery = query.replaceAll("%columns%", columns);

		//Replace any %<key>% in the query with the passed in value
		for(String key : executionFlags.keySet()) {
			// Flag values are quoted, so "$" and "\" in them stay literal. The key itself is still
			// read as a regex.
			generatedQuery = generatedQuery.replaceAll("%" + key + "%", Matcher.quoteReplacement(executionFlags.get(key)));
		}

		return generatedQuery;
	}

	/**
	 * The map is built once, on the first lookup. If two fields share a result key, the later
	 * field wins.
	 */
	protected Field getFieldByKey(String resultKey) {
		//Use the result key for the field map
		//	The result key is the column name if there is no alias
		//	Or the alias if there is
		if(fieldMap == null) {
			fieldMap = new HashMap<String, Field>();

			for (Field field : fields) {
				fieldMap.put(field.getResultKey(), field);
			}
		}

		return fieldMap.get(resultKey);
	}

	/**
	 * Any missing or unparsable timestamp falls back to the current time, so this never returns
	 * null.
	 */
	protected Date getDate(Map<String, Object> row) {
		//If there is no timestamp field just return now
		if(this.timestampField == null) {
			ExUnoLogger.debug("No timestampField found in yaml, so returning current date");

			return new Date();
		}

		//Parse key to find possible aliased result key
		//	Ex. "column_in_query AS result_key
		this.timestampField = this.timestampField.trim();
		if(this.timestampField.split(" AS ").length >= 2) {
			String[] parts = this.timestampField.split(" AS ");
			this.resultTimestampField = parts[parts.length-1].trim();
		} else {
			this.resultTimestampField = this.timestampField.trim();
		}

		//Get the timestamp from the row
		Object timestamp = row.get(resultTimestampField);

		//If there is not timestamp in the result row, just return now
		if(timestamp == null) {
			ExUnoLogger.debug("No timestamp row returned, so returning current date");

			return new Date();
		}

		Date date = null;

		//Attempt to parse the timestamp using the 'standard' format
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
		try {
			format.setTimeZone(TimeZone.getTimeZone("UTC"));
			date = format.parse(timestamp.toString());
		} catch (ParseException pe) {
			try {
				format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
				format.setTimeZone(TimeZone.getTimeZone("UTC"));
				date = format.parse(timestamp.toString());
			} catch (ParseException parseException) {
				ExUnoLogger.warn("Timestamp " + timestamp.toString() + " not in expected format of yyyy-MM-dd'T'HH:mm:ss(.SSS)");
			}
		}

		//If the date is still null return now
		if(date == null) {
			return new Date();
		}

		return date;
	}

	/**
	 * Collapses name/value rows into one row. Ex. {name=cpu, value=5} and {name=mem, value=7}
	 * become {cpu=5, mem=7}. A later duplicate name overwrites an earlier one, and rows missing
	 * either column are skipped. The result always holds exactly one map, which is empty for empty
	 * input.
	 */
	protected List<Map<String, Object>> convertRowBasedResult( List<Map<String,Object>> result )
	{
		List<Map<String,Object>> columnBasedResult = new ArrayList<>();
		Map<String,Object> columns = new HashMap<>();

		for( Map<String,Object> row : result )
		{
			Object rawName = row.get( nameColumn );
			String name = rawName == null ? null : rawName.toString();
			Object value = row.get(valueColumn);

			if (name == null)
			{
				ExUnoLogger.warn("cannot find nameColumn '" + nameColumn + "' in row: " + row);
				continue;
			}
			if (value == null)
			{
				ExUnoLogger.warn("cannot find valueColumn '" + valueColumn + "' in row: " + row);
				continue;
			}

			columns.put(name, value);
		}

		columnBasedResult.add( columns );

		return columnBasedResult;
	}

	/**
	 * The pattern is "<template>,<key1>,<key2>...". Each "%" in the template is replaced in turn
	 * by the next key's value, and missing values become "". Ex. "%/%,a,b" with a=1 and b=2 gives
	 * "1/2". Keys beyond the number of "%" are ignored, and a pattern with no comma throws
	 * StringIndexOutOfBoundsException.
	 */
	protected String replacePlaceholders( String pattern, Map<String,?> substitutionValues )
	{
		String result = pattern.substring(0, pattern.indexOf(","));
		String tokenString = pattern.substring(pattern.indexOf(",") + 1);
		List<String> tokens = Arrays.asList(tokenString.split(","));

		for( String token : tokens )
		{
			Object value = substitutionValues.get( token.trim() );
			value = value == null ? "" : value;

			result = result.replaceFirst( "%", Matcher.quoteReplacement(value.toString() ) );
		}

		return result;
	}
}
