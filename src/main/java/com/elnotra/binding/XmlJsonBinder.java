/*
 * Converts between objects and XML or JSON text by reflection over is, get and set methods.
 * fromXml, toXml and toJson first look for a package-level DataBinder and delegate to it.
 * Otherwise, readers hand a one-element holder list to a SAX handler, a DOM walker or
 * JsonTreePopulator and return its first element, and writers walk getters through writeXml or
 * writeJson. Two shared caches, locked on themselves, hold per-class accessor lists and per-getter
 * default values that the writers use to omit unchanged properties.
 */
package com.elnotra.binding;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Reader;
import java.lang.annotation.Annotation;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

import org.json.JSONException;
import org.json.JSONStringer;
import org.json.JSONTokener;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class XmlJsonBinder {

    private static Map<Class, List<Method>> methodCache = new HashMap<Class, List<Method>>();
    /**
     * A null getter result is cached too; containsKey tells it apart from a getter not yet tried.
     */
    private static Map<Method, Object> instanceCache = new HashMap<Method, Object>();

    static SAXParserFactory saxFactory = SAXParserFactory.newInstance();
    static {
	// Turns off validation, DTD loading and external entities and turns on secure processing; a
	// feature the parser implementation rejects throws and is skipped, so the rest still apply.
	Object[][] features = {
		{ "http://xml.org/sax/features/validation" , false },
	        { "http://apache.org/xml/features/nonvalidating/load-dtd-grammar", false },
	        { "http://javax.xml.XMLConstants/feature/secure-processing", true },
	        { "http://apache.org/xml/features/nonvalidating/load-external-dtd", false },
	        { "http://xml.org/sax/features/external-general-entities", false },
	        { "http://xml.org/sax/features/external-parameter-entities", false }
	};
	for (Object[] feature : features) {
	    try {
		saxFactory.setFeature((String) feature[0], (Boolean) feature[1]);
	    } catch (Exception e) {
	    }
	}
	saxFactory.setValidating(false);
	saxFactory.setNamespaceAware(true);
    };
    
    public static <T> T fromXml(InputStream is, Class<T> cls) {
	try {
	    Class binderClass = findBinderClass(cls);
	    // A DataBinder's static valueOfXML(InputStream, Class) is used when present;
	    // XmlJsonBinder.class marks types with no delegate, and any failure here falls back to SAX
	    // parsing.
	    if (binderClass != null && binderClass != XmlJsonBinder.class) {
		return (T) binderClass.getDeclaredMethod("valueOfXML", InputStream.class, Class.class).invoke(null, is, cls);
	    }
	} catch (Exception ex) {
	}
	try {
	    List<Object> variableHolder = new ArrayList<Object>();
	    // If parsing leaves the holder empty, get(0) throws and surfaces as a RuntimeException
	    // like any parse error.
	    saxFactory.newSAXParser().parse(is, new XmlObjectHandler<T>(variableHolder, cls));
	    return (T) variableHolder.get(0);
	} catch (Exception ex) {
	    throw new RuntimeException(ex);
	}
    }

    public static <T> T fromJson(Reader is, Class<T> cls) {
	try {
	    JSONTokener tokener = null;
	    try {
	        // The Reader constructor is found reflectively so a JSONTokener lacking it still
	        // works: the reader is then copied into a string in 1024-char chunks and closed, which
	        // happens only on this path.
	        tokener = JSONTokener.class.getConstructor(Reader.class).newInstance(is);
	    } catch (Exception ex) {
	        StringBuilder sb = new StringBuilder();
	        char[] buf = new char[1024];
	        for (int n = -1; (n = is.read(buf)) > 0; n = -1) {
	            sb.append(buf, 0, n);
	        }
	        is.close();
	        tokener = new JSONTokener(sb.toString());
	    }
	    List<Object> variableHolder = new ArrayList<Object>();
	    // The target class gives the package and the uncapitalized simple name, e.g. a.b.Order
	    // gives a.b and order, which resolveChild capitalizes back to load a.b.Order for the root
	    // object; a null cls leaves both null.
	    new JsonTreePopulator().populate(variableHolder, cls == null ? null : cls.getPackage().getName(), cls == null ? null : uncapitalize(cls
		    .getSimpleName()), null, tokener.nextValue());
	    return (T) variableHolder.get(0);
	} catch (Exception ex) {
	    throw new RuntimeException(ex);
	}
    }

    public static <T> T fromXmlString(String is, Class<T> cls) {
	return (T) fromXml(new ByteArrayInputStream(is.getBytes(Charset.forName("UTF-8"))), cls);
    }

    // value the getter returns on a freshly constructed instance, cached per getter
    private static Object singletonInstance(Method getter) {
	try {
	    synchronized (instanceCache) {
		Object instance = instanceCache.get(getter);
		// containsKey lets a cached null count as known, so a getter whose default is null is not
		// invoked again; if construction or the call throws, nothing is cached and null comes
		// back, so the next call retries.
		if (instance == null && !instanceCache.containsKey(getter)) {
		    instance = getter.invoke(getter.getDeclaringClass().newInstance());
		    instanceCache.put(getter, instance);
		}
		return instance;
	    }
	} catch (Exception ex) {
	}
	return null;
    }

    public static <T> T fromDocument(Document doc, Class<T> cls) {
	return fromNode(doc.getDocumentElement(), cls);
    }

    public static <T> T fromNode(Node doc, Class<T> cls) {
	try {
	    List<Object> variableHolder = new ArrayList<Object>();
	    new XmlNodeWalker<T>(variableHolder, cls).walk(doc);
	    return (T) variableHolder.get(0);
	} catch (Exception ex) {
	    throw new RuntimeException(ex);
	}
    }

    public static String capitalize(String string) {
	// Upper-cases only the first character, e.g. orderLine to OrderLine; null throws
	// NullPointerException and an empty string throws StringIndexOutOfBoundsException.
	return Character.toUpperCase(string.charAt(0)) + string.substring(1);
    }

    public static boolean isBindable(Object object) {
	// True when the object's package has a bind.DataBinder or ObjectFactory class or its class has
	// a javax.xml.bind annotation; null gives false.
	Class cls = findBinderClass(object);
	return cls != null;
    }

    public static String toXml(Object obj) throws IllegalAccessException, InvocationTargetException {
	try {
	    Class binderClass = findBinderClass(obj);
	    if (binderClass != null && binderClass != XmlJsonBinder.class) {
		// A DataBinder's static toXML(Object) is preferred; if it is missing or throws, the
		// reflective writer runs and names the root element after the class.
		return (String) binderClass.getDeclaredMethod("toXML", Object.class).invoke(null, obj);
	    }
	} catch (Exception ex) {
	}
	StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n");
	new XmlJsonBinder().writeXml(sb, obj, null);
	return sb.toString();
    }

    public static String uncapitalize(String string) {
	return Character.toLowerCase(string.charAt(0)) + string.substring(1);
    }

    /**
     * Returns the public is, get and set methods of cls, inherited ones included but not Object's,
     * sorted by name. The list is cached before it is filled, but the lock is held until return,
     * so other threads never see it half-filled. If reflection fails, the empty list stays cached.
     * Callers share the cached list and must not modify it.
     */
    static List<Method> getAccessors(Class cls) {
	synchronized (methodCache) {
	    List<Method> methodList = methodCache.get(cls);
	    if (methodList == null) {
		methodCache.put(cls, methodList = new ArrayList<Method>());
		try {
		    for (Method m : cls.getMethods()) {
			if (m.getDeclaringClass().equals(Object.class)) {
			    continue;
			}
			String mname = m.getName();
			if ((mname.startsWith("is") || mname.startsWith("get") || mname.startsWith("set"))) {
			    methodList.add(m);
			}
		    }
		    // order the accessors by name
		    Collections.sort(methodList, new MethodNameComparator());
		} catch (Exception ex) {
		}
	    }
	    return methodList;
	}
    }

    public static String toJson(Object obj) throws IllegalAccessException, InvocationTargetException, JSONException {
	try {
	    Class binderClass = findBinderClass(obj);
	    if (binderClass != null && binderClass != XmlJsonBinder.class) {
		// Same delegation as toXml, through a static toJSON(Object).
		return (String) binderClass.getDeclaredMethod("toJSON", Object.class).invoke(null, obj);
	    }
	} catch (Exception ex) {
	}
	JSONStringer sb = new JSONStringer();
	new XmlJsonBinder().writeJson(sb, obj);
	return sb.toString();
    }

    /**
     * Accepts a Class or an instance and returns the package's bind.DataBinder class if it loads.
     * Failing that, it returns XmlJsonBinder.class, meaning the reflective path applies, when the
     * package has an ObjectFactory or the class has a javax.xml.bind annotation. Otherwise, and
     * for null input or a class with no package, it returns null.
     */
    private static Class findBinderClass(Object obj) {
	try {
	    Package objectPackage = (obj instanceof Class) ? ((Class) obj).getPackage() : obj.getClass().getPackage();
	    if (objectPackage != null) {
		try {
		    return Class.forName(objectPackage.getName() + ".bind.DataBinder");
		} catch (Exception ex) {
		    try {
			if (Class.forName(objectPackage.getName() + ".ObjectFactory") != null) {
			    return XmlJsonBinder.class;
			}
		    } catch (Exception ex2) {
		    }
		    for (Annotation annotation : ((obj instanceof Class) ? ((Class) obj).getAnnotations() : obj.getClass().getAnnotations())) {
			if (annotation.annotationType().getName().startsWith("javax.xml.bind.annotation")) {
			    return XmlJsonBinder.class;
			}
		    }
		}
	    }
	} catch (Exception ex) {
	}
	return null;
    }

    /**
     * Appends obj to buf as XML named nameToUse: scalars as escaped text, arrays and collections
     * as list/value elements, and maps as map/entry/key/value. Beans become an element whose
     * scalar properties are attributes and whose other properties are child elements. Null appends
     * the text null.
     */
    public void writeXml(StringBuilder buf, Object obj, String nameToUse) throws IllegalAccessException,
	    InvocationTargetException {
	if (obj == null) {
	    buf.append("null");
	} else if (obj.getClass().isPrimitive()
		|| Arrays.asList(new Class[] { Boolean.class, Character.class, Byte.class, Short.class, Integer.class, Long.class,
			Float.class, Double.class, String.class }).contains(obj.getClass()) || obj.getClass().isEnum()) {
	    // A name of value writes bare text, which is how a bean's getValue becomes its element
	    // body, e.g. <price currency="EUR">10</price>.
	    boolean useName = (nameToUse != null && !nameToUse.equals("value"));
	    if (useName) {
		buf.append("<").append(nameToUse).append(">");
	    }
	    if (obj.getClass().isEnum()) {
		try {
		    obj = obj.getClass().getMethod("value").invoke(obj);
		} catch (Exception ex) {
		}
	    }
	    // & is escaped first so the entities added after it are not escaped again; apostrophes are
	    // kept as is.
	    buf.append(obj.toString().replaceAll("&", "&amp;").replaceAll("\"", "&quot;").replaceAll("<", "&lt;").replaceAll(">", "&gt;"));
	    if (useName) {
		buf.append("</").append(nameToUse).append(">");
	    }
	} else if (obj.getClass().isArray()) {
	    buf.append("<list>");
	    for (int i = 0; i < Array.getLength(obj); i++) {
		Object o = Array.get(obj, i);
		buf.append("<value>");
		writeXml(buf, o, null);
		buf.append("</value>");
	    }
	    buf.append("</list>");
	} else if (obj instanceof Collection) {
	    buf.append("<list>");
	    for (Object o : (Collection) obj) {
		buf.append("<value>");
		writeXml(buf, o, null);
		buf.append("</value>");
	    }
	    buf.append("</list>");
	} else if (obj instanceof Map) {
	    buf.append("<map>");
	    for (Map.Entry<Object, Object> e : ((Map<Object, Object>) obj).entrySet()) {
		buf.append("<entry>");
		buf.append("<key>");
		writeXml(buf, e.getKey(), null);
		buf.append("</key>");
		buf.append("<value>");
		writeXml(buf, e.getValue(), null);
		buf.append("</value>");
		buf.append("</entry>");
	    }
	    buf.append("</map>");
	} else {
	    Class cls = obj.getClass();
	    if (nameToUse == null) {
		nameToUse = uncapitalize(cls.getSimpleName());
	    }
	    buf.append("<").append(nameToUse);
	    List<Method> getterList = new ArrayList<Method>();
	    for (Method m : getAccessors(cls)) {
		if (m.getDeclaringClass().equals(Object.class)) {
		    continue;
		}
		String mName = m.getName();
		if ((mName.startsWith("get") || mName.startsWith("is")) && m.getParameterTypes().length == 0) {
		    int cut = m.getName().startsWith("get") ? 3 : 2;
		    String propName = uncapitalize(m.getName().substring(cut));
		    Object ret = m.invoke(obj);
		    if (ret == null) {
			continue;
		    }
		    if (ret.getClass().isPrimitive()
			    || Arrays.asList(new Class[] { Boolean.class, Character.class, Byte.class, Short.class, Integer.class, Long.class,
				    Float.class, Double.class, String.class }).contains(ret.getClass()) || ret.getClass().isEnum()) {
			// Scalars equal to the getter's result on a fresh instance are omitted, e.g. an int
			// left at 0; without a usable no-arg constructor the default is null and nothing is
			// skipped.
			if (ret.equals(singletonInstance(m))) {
			    continue;
			}
			// getValue is deferred to the element body rather than written as an attribute, and an
			// empty string is dropped.
			if ("getValue".equals(m.getName())) {
			    if (ret != null && (!(ret instanceof java.lang.String) || ((String) ret).length() > 0)) {
				getterList.add(m);
			    }
			    continue;
			}
			if (ret.getClass().isEnum()) {
			    try {
				ret = ret.getClass().getMethod("value").invoke(ret);
			    } catch (Exception ex) {
			    }
			}
			buf.append(" ").append(propName).append("=\"").append(ret.toString().replaceAll("&", "&amp;").replaceAll("\"", "&quot;")
				.replaceAll("<", "&lt;").replaceAll(">", "&gt;")).append("\"");
		    } else {
			// Empty collections are left out; other non-scalar properties are written as children
			// once every attribute is out.
			if (ret instanceof Collection && ((Collection) ret).isEmpty()) {
			    continue;
			}
			getterList.add(m);
		    }
		}
	    }
	    if (getterList.isEmpty()) {
		buf.append("/>");
	    } else {
		buf.append(">");
		for (Method m : getterList) {
		    String propName = m.getName().startsWith("get") ? uncapitalize(m.getName().substring(3)) : m.getName().startsWith("is") ? uncapitalize(m
			    .getName().substring(2)) : null;
		    Object ret = m.invoke(obj);
		    // Getters run a second time here. A non-empty collection yields one element per item,
		    // each named after the property, e.g. two lines give two <lines> elements with no
		    // wrapper; other values are written once under their property name.
		    if (!(ret instanceof Collection) || ((Collection) ret).size() <= 0) {
			writeXml(buf, ret, propName);
		    } else {
			for (Object o : (Collection) ret) {
			    writeXml(buf, o, propName);
			}
		    }
		}
		buf.append("</").append(nameToUse).append(">");
	    }
	}
    }

    /**
     * Writes obj into buf as one JSON value: scalars and enum value() results directly, arrays and
     * collections as arrays, and maps as objects keyed by each key's toString. Beans become
     * objects of their non-default scalar properties followed by their other properties.
     */
    public void writeJson(JSONStringer buf, Object obj) throws IllegalAccessException, InvocationTargetException, JSONException {
	if (obj == null) {
	    buf.value(obj);
	} else if (obj.getClass().isPrimitive()
		|| Arrays.asList(new Class[] { Boolean.class, Character.class, Byte.class, Short.class, Integer.class, Long.class, Float.class,
			Double.class, String.class }).contains(obj.getClass()) || obj.getClass().isEnum()) {
	    if (obj.getClass().isEnum()) {
		try {
		    obj = obj.getClass().getMethod("value").invoke(obj);
		} catch (Exception ex) {
		}
	    }
	    buf.value(obj);
	} else if (obj.getClass().isArray()) {
	    JSONStringer list = buf.array();
	    for (int i = 0; i < Array.getLength(obj); i++) {
		Object o = Array.get(obj, i);
		writeJson(list, o);
	    }
	    list.endArray();
	} else if (obj instanceof Collection) {
	    JSONStringer list = buf.array();
	    for (Object o : (Collection) obj) {
		writeJson(list, o);
	    }
	    list.endArray();
	} else if (obj instanceof Map) {
	    JSONStringer map = buf.object();
	    for (Map.Entry<Object, Object> e : ((Map<Object, Object>) obj).entrySet()) {
		// A null map key throws here.
		writeJson(map.key(e.getKey().toString()), e.getValue());
	    }
	    map.endObject();
	} else {
	    Class cls = obj.getClass();
	    JSONStringer map = buf.object();
	    List<Method> getterList = new ArrayList<Method>();
	    for (Method m : getAccessors(cls)) {
		if (m.getDeclaringClass().equals(Object.class)) {
		    continue;
		}
		String mName = m.getName();
		if ((mName.startsWith("get") || mName.startsWith("is")) && m.getParameterTypes().length == 0) {
		    String propName = uncapitalize(m.getName().substring(m.getName().startsWith("get") ? 3 : 2));
		    Object ret = m.invoke(obj);
		    if (ret == null) {
			continue;
		    }
		    if (ret.getClass().isPrimitive()
			    || Arrays.asList(new Class[] { Boolean.class, Character.class, Byte.class, Short.class, Integer.class, Long.class,
				    Float.class, Double.class, String.class }).contains(ret.getClass()) || ret.getClass().isEnum()) {
			// Defaults are skipped as in writeXml, but getValue gets no special case and is
			// written under the key value.
			if (ret.equals(singletonInstance(m))) {
			    continue;
			}
			if (ret.getClass().isEnum()) {
			    try {
				ret = ret.getClass().getMethod("value").invoke(ret);
			    } catch (Exception ex) {
			    }
			}
			map.key(propName).value(ret);
		    } else {
			if (ret instanceof Collection && ((Collection) ret).isEmpty()) {
			    continue;
			}
			getterList.add(m);
		    }
		}
	    }
	    for (Method m : getterList) {
		Object ret = m.invoke(obj);
		String propName = m.getName().startsWith("get") ? uncapitalize(m.getName().substring(3)) : m.getName().startsWith("is") ? uncapitalize(m
			.getName().substring(2)) : null;
		// Getters run a second time here. The array is opened only at the first item, so two lines
		// give "lines":[{...},{...}], while a collection that is empty on this call writes no key.
		if (ret instanceof Collection) {
		    JSONStringer list = null;
		    for (Object o : (Collection) ret) {
			if (list == null) {
			    // Keyed by the property name, as writeXml names list items and the readers look
			    // them up.
			    list = map.key(propName).array();
			}
			writeJson(list, o);
		    }
		    if (list != null)
			list.endArray();
		} else {
		    writeJson(map.key(propName), ret);
		}
	    }
	    map.endObject();
	}
    }
}
