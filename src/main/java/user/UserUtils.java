package user;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import xml.XmlUtils;

/**
 * Called by the snippets: each value given to {@link #$(Object)} is written to stdout as one line of XML, which
 * the editor turns into HTML. Runs inside the snippet's process, so it uses the JDK alone.
 */
public class UserUtils {
	/** The values that this thread is dumping, each inside the one before. */
	private static final ThreadLocal<Set<Object>> OPEN = ThreadLocal.withInitial(() -> Collections.newSetFromMap(new IdentityHashMap<>()));

	/** Dumps the value. */
	public static void $(Object value) {
		// The whole value is built before printing, so it reaches stdout as a single line.
		StringBuilder xml = new StringBuilder();
		dump(value, xml);
		System.out.println(xml);
	}

	private static void dump(Object value, StringBuilder xml) {
		if (value == null) {
			xml.append("<simple value=\"null\"/>");
			return;
		}
		Class<?> type = value.getClass();
		// Identity, not equals, decides: two equal but distinct values are both dumped in full.
		if (!OPEN.get().add(value)) {
			// a value met again inside itself, such as a parent that its child points to
			xml.append("<simple value=\"").append(escape("(cycle) " + type.getSimpleName())).append("\"/>");
			return;
		}
		if (value instanceof Enum) {
			xml.append("<enum value=\"").append(escape(((Enum<?>) value).name())).append("\"/>");
		} else if (type.isArray()) {
			// Array.getLength and Array.get also work on primitive arrays, whose items come back
			// boxed.
			int size = Array.getLength(value);
			xml.append("<array type=\"").append(escape(type.getComponentType().getSimpleName())).append("\" size=\"").append(size).append("\">");
			for (int i = 0; i < size; i++) {
				dumpElement("item", Array.get(value, i), xml);
			}
			xml.append("</array>");
		} else if (value instanceof Collection) {
			Collection<?> collection = (Collection<?>) value;
			xml.append("<collection type=\"").append(escape(type.getSimpleName())).append("\" size=\"").append(collection.size()).append("\">");
			for (Object item : collection) {
				dumpElement("item", item, xml);
			}
			xml.append("</collection>");
		} else if (value instanceof Map) {
			xml.append("<map type=\"").append(escape(type.getSimpleName())).append("\">");
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
				dumpElement("pair-key", entry.getKey(), xml);
				dumpElement("pair-value", entry.getValue(), xml);
			}
			xml.append("</map>");
		} else if (isJdkClass(type)) {
			// primitives' boxes, strings and the other JDK classes are shown by toString()
			xml.append("<simple value=\"").append(escape(value.toString())).append("\"/>");
		} else {
			xml.append("<object type=\"").append(escape(type.getSimpleName())).append("\">");
			for (Field field : getFields(type)) {
				// This lets private fields of the snippet's own classes be read.
				field.setAccessible(true);
				xml.append("<property name=\"").append(escape(field.getName())).append("\">");
				try {
					dump(field.get(value), xml);
				} catch (IllegalAccessException e) {
					// A field that can't be read shows the exception text as its value, and the
					// rest of the dump goes on.
					dump(e.toString(), xml);
				}
				xml.append("</property>");
			}
			xml.append("</object>");
		}
		// The value is removed once it is finished. The same object met again beside itself,
		// rather than inside, is then dumped in full and not marked as a cycle.
		OPEN.get().remove(value);
	}

	private static void dumpElement(String element, Object value, StringBuilder xml) {
		xml.append('<').append(element).append('>');
		dump(value, xml);
		xml.append("</").append(element).append('>');
	}

	/** The non-static fields of the type, the inherited ones first. */
	private static List<Field> getFields(Class<?> type) {
		// The superclass is never null here, because only non-JDK classes reach this method and
		// their chain ends at Object. Recursion stops at the first JDK superclass, so fields such
		// as those of AbstractList are left out.
		List<Field> fields = isJdkClass(type.getSuperclass()) ? new ArrayList<>() : getFields(type.getSuperclass());
		for (Field field : type.getDeclaredFields()) {
			if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
				fields.add(field);
			}
		}
		return fields;
	}

	private static boolean isJdkClass(Class<?> type) {
		// Bootstrap classes have a null loader, and platform-loader classes are the remaining JDK
		// modules. Classes from the application loader are shown field by field.
		return type.getClassLoader() == null || type.getClassLoader() == ClassLoader.getPlatformClassLoader();
	}

	/** Escapes an attribute value, line breaks too, so that a value stays on one line. */
	private static String escape(String value) {
		// For example "a\nb" becomes a&#10;b, so the line-per-value output stays intact.
		return XmlUtils.escapeHtml(value).replace("\r", "&#13;").replace("\n", "&#10;");
	}
}
