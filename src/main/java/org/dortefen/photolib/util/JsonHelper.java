/*
 * Converts between objects, maps and JSON by reflection: toMap(Object) reads getters into a string
 * map that toJSON wraps, toMap(String) turns a JSON object's top-level keys into strings, and
 * toJavaBean passes such a map to setters matched by property name.
 */
package org.dortefen.photolib.util;

import java.lang.reflect.Method;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonHelper {
	@SuppressWarnings("rawtypes")
	public static Map toMap(Object obj) {
		Map map = new HashMap();
		Class cls = obj.getClass();
		// getDeclaredMethods lists only the class's own methods, so inherited getters and setters
		// are not used.
		Method[] methods = cls.getDeclaredMethods();
		String methodname;
		for (Method m : methods) {
			try {
				if (m.getName().startsWith("get")) {
					methodname = m.getName();
					methodname = methodname.substring(methodname.indexOf("get") + 3);
					// Lowercases, then takes the first character: getUserName gives userName, but
					// getURL gives uRL.
					methodname = methodname.toLowerCase().charAt(0) + methodname.substring(1);
					// A getter that takes parameters or cannot be accessed throws here; the
					// exception is printed and that key left out.
					Object value = m.invoke(obj, new Object[] {});
					map.put(methodname, value == null ? "" : value.toString());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return map;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static Map toMap(String jsonString) throws JSONException {
		JSONObject jsonObject = new JSONObject(jsonString);

		Map result = new HashMap();
		Iterator iterator = jsonObject.keys();
		String key = null;
		String value = null;

		while (iterator.hasNext()) {

			key = (String) iterator.next();

			// getString returns each value as text, so a nested object becomes its JSON string.
			value = jsonObject.getString(key);
			result.put(key, value);
		}
		return result;
	}

	public static JSONObject toJSON(Object obj) {
		return new JSONObject(toMap(obj));
	}

	public static Object toJavaBean(Object obj, Map data) {
		String methodname;
		Class cls = obj.getClass();
		Method[] methods = cls.getDeclaredMethods();
		for (Method m : methods) {
			try {
				if (m.getName().startsWith("set")) {// 取对象的各个set方法...
					methodname = m.getName();
					methodname = methodname.substring(methodname.indexOf("set") + 3);
					methodname = methodname.toLowerCase().charAt(0) + methodname.substring(1);
					// A missing key passes null; a setter whose parameter cannot take the value
					// throws and is silently skipped.
					m.invoke(obj, data.get(methodname));
				}
			} catch (Exception e) {
			}
		}
		return obj;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public Object toJavaBean(Object obj, String jsonString) throws ParseException, JSONException {
		Map data = JsonHelper.toMap(new JSONObject(jsonString).toString());
		return toJavaBean(obj, data);
	}

}
