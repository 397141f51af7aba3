/*
 * Converts Java objects to JSON or XML text and back, using reflection over their public get, is
 * and set methods. Writing walks arrays, collections, maps and bean getters recursively. The
 * static toXML first tries a binder found for the value's package and otherwise falls back to
 * XmlJsonBinder. Reading JSON feeds a JSONContentHandler. Reading XML drives XMLContentHandler,
 * directly from SAX or, for DOM nodes, through XMLNodeContentHandler, and that handler builds
 * objects with the nested ObjectHandler. Accessor lists and getter defaults are cached in static
 * maps, each guarded by its own lock.
 */
package com.elnotra.ui.rest.nga.data.bind;

import com.elnotra.binding.XmlJsonBinder;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Reader;
import java.lang.annotation.Annotation;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.SAXParserFactory;

import org.json.JSONException;
import org.json.JSONStringer;
import org.json.JSONTokener;
import org.w3c.dom.Document;

public class DataBinder {
	/**
	 * Per class, the public accessor methods found by getAccessorMethods, sorted by name; entries
	 * are only ever added, and every access holds this map's lock.
	 */
	private static Map<Class, List<Method>> methodCache = new HashMap<Class, List<Method>>();
	/**
	 * Per getter, the value it returns on a freshly constructed instance of its declaring class,
	 * used to leave default-valued properties out of the output; a stored null is a real cached
	 * result.
	 */
	private static Map<Method, Object> sharedInstances = new HashMap<Method, Object>();

    /**
     * One factory serves every valueOfXML(InputStream) call, each of which asks it for a new
     * parser; it is configured once in the static block below.
     */
    static SAXParserFactory saxFactory = SAXParserFactory.newInstance();
    static {
        // Feature name and value pairs: DTD validation, DTD grammar loading, external DTD loading
        // and external general and parameter entities are turned off, and the secure-processing
        // feature is turned on.
        Object[][] settings = {
            { "http://xml.org/sax/features/validation", false },
            { "http://apache.org/xml/features/nonvalidating/load-dtd-grammar", false },
            { "http://javax.xml.XMLConstants/feature/secure-processing", true },
            { "http://apache.org/xml/features/nonvalidating/load-external-dtd", false },
            { "http://xml.org/sax/features/external-general-entities", false },
            { "http://xml.org/sax/features/external-parameter-entities", false }
        };
        for (Object[] setting : settings) {
            try {
                // Each feature is set on its own, and its exception is swallowed, so a parser that
                // rejects one feature still receives the rest.
                saxFactory.setFeature((String)setting[0], (Boolean)setting[1]);
            } catch (Exception ex) {
                // nothing
            }
        }
        saxFactory.setValidating(false);
        // Namespace awareness makes the parser fill in localName, which the content handler
        // prefers over qName.
        saxFactory.setNamespaceAware(true);
    }
	
	/**
	 * Finds which binder handles a value or class: a class named DataBinder in the bind subpackage
	 * of its package, else XmlJsonBinder when the package has an ObjectFactory class or the class
	 * carries a javax.xml.bind annotation, else null. Any exception, including one caused by a
	 * null argument, also yields null.
	 */
	private static Class findBinderClass(Object any) {
		try {
			Class objClass = any instanceof Class ? (Class) any : any.getClass();
			Package binderPackage = objClass.getPackage();
			// Classes with no package information get no binder.
			if (binderPackage != null) {
				try {
					// Example: for com.x.Order the lookup is com.x.bind.DataBinder; for classes in
					// com.elnotra.ui.rest.nga.data it finds this class itself, which toXML and
					// valueOfXML skip.
					return Class.forName(binderPackage.getName() + "." + "bind.DataBinder");
				} catch (Exception ex) {
					try {
						Class objectFactoryClass = Class.forName(binderPackage.getName() + "." + "ObjectFactory");
						if (objectFactoryClass != null) {
							return XmlJsonBinder.class;
						}
					} catch (Exception newEx) {
						// nothing
					}

					Class checkClass = any instanceof Class ? (Class) any : any.getClass();
					Annotation[] annotations = checkClass.getAnnotations();
					for (Annotation annotation : annotations) {
						// Only the annotation's package name is compared, so any annotation from
						// javax.xml.bind.annotation counts.
						if (annotation.annotationType().getName().startsWith("javax.xml.bind.annotation"))
							return XmlJsonBinder.class;
					}
				}
			}
		} catch (Exception ex) {
			// nothing
		}
		return null;
	}
	
	/**
	 * Returns what this getter yields on a new instance made with the declaring class's
	 * no-argument constructor, computing it once per method and caching the result. If
	 * construction or the call throws, null is returned and nothing is stored, so the attempt
	 * repeats on the next call.
	 */
	private static Object invokeWithDefaultInstance(Method method) { 
		Object res = null;
		try {
            // The lock is held while the getter runs on the fresh instance, so concurrent first
            // calls for any method wait on each other.
            synchronized (sharedInstances) {
                // tricky because HashMap allows null values but otherwise would return null for missing keys
                res = sharedInstances.get(method); // check whether already stored
                if (res == null && !sharedInstances.containsKey(method)) { // check whether absent
                    res = method.invoke(method.getDeclaringClass().newInstance()); // invoke on a fresh default instance
                    sharedInstances.put(method, res); // store, also a null result
                }
            }
		}
		catch (Exception ex) {
			// e.g. no default constructor; no default value then
		}
		return res;
	}
	
	// prevents duplicate calls to Class.getMethods() of the same class
	static List<Method> getAccessorMethods(Class clazz) {
		// The whole lookup runs under the cache lock, so other threads never see the list while it
		// is being filled, even though it is put into the map first.
		synchronized (methodCache) {
			List<Method> methods = methodCache.get(clazz);
			if (methods == null) {
				methodCache.put(clazz, (methods = new ArrayList<Method>()));
				try {
					// getMethods returns only public methods, including inherited ones; those
					// declared by Object, such as getClass, are dropped.
					for (Method method : clazz.getMethods()) {
						if (!method.getDeclaringClass().equals(Object.class)) {
                            String name = method.getName();
                            // Setters are kept too because ObjectHandler searches this same list
                            // for setX and getX methods when reading XML.
                            if (name.startsWith("is") || name.startsWith("get") || name.startsWith("set"))
								methods.add(method);
						}
					}

					// Sort the methods containing the getter and setter methods
					// so it's in alphabetical order. This is so the order
					// in which the elements are dealt with is deterministic
					//
					Collections.sort(methods, new Comparator<Method>() {
						// Only names are compared, so overloads with the same name keep the
						// relative order in which getMethods returned them, since Collections.sort
						// is stable.
						public int compare(Method m1, Method m2) {
							return m1.getName().compareTo(m2.getName());
						}
					});
				} catch (Exception ex) {
					// nothing
				}
			}
			return methods;
		}
	}

	/**
	 * Upper-cases only the first character, e.g. order becomes Order; an empty name makes
	 * charAt(0) throw StringIndexOutOfBoundsException.
	 */
	public static String capitalize(String name) {
		return Character.toUpperCase(name.charAt(0)) + name.substring(1);
	}

	/**
	 * Lower-cases only the first character, e.g. FirstName becomes firstName and URL becomes uRL;
	 * an empty name throws as in capitalize.
	 */
	public static String decapitalize(String name) {
		return Character.toLowerCase(name.charAt(0)) + name.substring(1);
	}

	/**
	 * True whenever findBinderClass finds any binder, including XmlJsonBinder or this class.
	 */
	public static boolean isSerializable(Object object) {
		return findBinderClass(object) != null;
	}

	/**
	 * Serializes with a fresh instance of this class, so output does not depend on a
	 * package-specific binder; any failure is rethrown wrapped in RuntimeException.
	 */
	public static String toJSON(Object value) {
		JSONStringer jsonStringer = new JSONStringer();
		try {
			new DataBinder().toJSON(jsonStringer, value);
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
		return jsonStringer.toString();
	}

	/**
	 * Delegates to the static toXML(Object) of a binder found by findBinderClass when that binder
	 * is neither XmlJsonBinder nor this class; excluding this class stops the call from invoking
	 * itself forever. Any failure in that attempt, including a missing method, drops to the
	 * XmlJsonBinder output below.
	 */
	public static String toXML(Object value) throws IllegalAccessException, InvocationTargetException {
		try {
			Class binderClass = findBinderClass(value);
			if (binderClass != null && binderClass != XmlJsonBinder.class && binderClass != DataBinder.class) {
				// getDeclaredMethod finds only a method declared by the binder class itself, and
				// invoke with a null target requires it to be static.
				Method toXML = binderClass.getDeclaredMethod("toXML", Object.class);
				return (String) toXML.invoke(null, value);
			}
		} catch (Exception ex) {
			// do nothing
		}

		// The fallback output is the XML declaration line followed by whatever
		// XmlJsonBinder.writeXml appends; the instance toXML of this class is not used here.
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n");
		new XmlJsonBinder().writeXml(sb, value, null);
		return sb.toString();
	}
	
	/**
	 * Parses JSON from the reader into an object built for clazz and returns the first object the
	 * handler adds to a root list. A null clazz passes a null package and name to the handler. Any
	 * failure, including an empty result list, is rethrown wrapped in RuntimeException.
	 */
	public static <T> T valueOfJSON(Reader reader, Class<T> clazz) {
		Exception exception;
		try {
			JSONTokener jsonTokener;
			try {
				// JSONTokener with a Reader constructor
				Constructor constructor = JSONTokener.class.getConstructor(Reader.class);
				// When JSONTokener has no Reader constructor, the lookup throws and the input is
				// instead read fully into a String below.
				jsonTokener = (JSONTokener) constructor.newInstance(reader);
			} catch (Exception newSdkEx) {
				// otherwise read the whole input into a string
				StringBuilder stringBuilder = new StringBuilder();
				// Reads up to 1024 chars per call until read returns -1 at end of stream.
				char[] buffer = new char[1024];
				for (int size; ((size = reader.read(buffer)) > 0);) {
					stringBuilder.append(buffer, 0, size);
				}
				// The reader is closed only on this path; when the Reader constructor is used,
				// closing is left to the caller.
				reader.close();
				jsonTokener = new JSONTokener(stringBuilder.toString());
			}

			// The handler attaches the top-level object to this list as if it were a parent
			// container, so the result is its first element.
			List<Object> root = new ArrayList<Object>();
			JSONContentHandler jsonContentHandler = new JSONContentHandler();
			// The top call carries the package of clazz and its uncapitalized simple name as the
			// parent name, with no element name; nested calls inside the handler pass their own
			// names.
			jsonContentHandler.handleValue(root,
				clazz == null ? null : clazz.getPackage().getName(), 
				clazz == null ? null : XmlJsonBinder.uncapitalize(clazz.getSimpleName()),
				null,
				jsonTokener.nextValue());
			return (T) root.get(0);
		} catch (Exception ex) {
			exception = ex;
		}
		throw new RuntimeException(exception);
	}
	
	/**
	 * Like toXML, first hands the stream and class to a package-specific binder's static
	 * valueOfXML when one is found; otherwise SAX-parses the stream with XMLContentHandler, which
	 * adds the root object to the list.
	 */
	public static <T> T valueOfXML(InputStream inputStream, Class<T> clazz) {
		try {
			Class binderClass = findBinderClass(clazz);
			if (binderClass != null && binderClass != XmlJsonBinder.class && binderClass != DataBinder.class) {
				Method valueOfXML = binderClass.getDeclaredMethod("valueOfXML", InputStream.class, Class.class);
				return (T) valueOfXML.invoke(null, inputStream, clazz);
			}
		} catch (Exception ex) {
			// do nothing
		}
		
		try {
			List<Object> root = new ArrayList<Object>();
            saxFactory.newSAXParser().parse(inputStream, new XMLContentHandler<T>(root, clazz));
			// If no root object was added, get(0) throws and the error is rethrown as
			// RuntimeException.
			return (T) root.get(0);
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}
	
	public static <T> T valueOfXML(String xml, Class<T> clazz) {
		// The string is encoded as UTF-8 bytes and then parsed exactly like a stream.
		return valueOfXML(new ByteArrayInputStream(xml.getBytes(Charset.forName("UTF-8"))), clazz);
	}

	public static <T> T valueOfXML(Document document, Class<T> clazz) {
		// Only the document element is converted; nodes beside it at top level, such as comments,
		// are ignored.
		return valueOfXML(document.getDocumentElement(), clazz);
	}
	
	/**
	 * Replays the DOM subtree as SAX events into the same XMLContentHandler, without the
	 * package-binder delegation used for streams.
	 */
	public static <T> T valueOfXML(org.w3c.dom.Node node, Class<T> clazz) {
		try {
			List<Object> root = new ArrayList<Object>();
			new XMLNodeContentHandler(root, clazz).set(node);
			return (T) root.get(0);
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Appends value to jsonStringer: null as JSON null; boxed primitives, strings and enums as
	 * scalars; arrays and collections as arrays; maps as objects with toString keys; any other
	 * object as a JSON object built from its getters. Calls recurse with the same stringer, so the
	 * caller must have it positioned where a value is allowed, e.g. right after key().
	 */
	@SuppressWarnings("unchecked")
	public void toJSON(JSONStringer jsonStringer, Object value) throws IllegalAccessException, InvocationTargetException, JSONException {
		if (value == null) {
            jsonStringer.value(value);
		}
		else if (value.getClass().isPrimitive() || 
				Arrays.asList(new Class[] { 
						Boolean.class, Character.class, Byte.class, Short.class, 
						Integer.class, Long.class, Float.class, Double.class, String.class })
							.contains(value.getClass()) ||
				value.getClass().isEnum()) {
			// An enum with a public value() method is written as what value() returns; without
			// one, the enum object itself is passed to the stringer.
			if (value.getClass().isEnum()) {
				try {
					Method method = value.getClass().getMethod("value");
					value = method.invoke(value);
				} catch (Exception ex) {
					// nothing
				}
			}
			jsonStringer.value(value);
		}
		else if (value.getClass().isArray()) {
			JSONStringer valueStringer = jsonStringer.array();
			// Object and primitive arrays are both handled; primitive items come out boxed.
			for (int i = 0; i < Array.getLength(value); i++) {
				toJSON(valueStringer, Array.get(value, i));
			}
			valueStringer.endArray();
		}
		else if (value instanceof Collection) {
			JSONStringer valueStringer = jsonStringer.array();
			for (Object val : (Collection) value) {
				toJSON(valueStringer, val);
			}
			valueStringer.endArray();
		}
		else if (value instanceof Map) {
			// Keys become their toString text, e.g. an Integer key 7 becomes "7".
			JSONStringer valueStringer = jsonStringer.object();
			Map map = (Map) value;
			for (Map.Entry entry : (Set<Map.Entry>)map.entrySet()) {
				toJSON(valueStringer.key(entry.getKey().toString()), entry.getValue());
			}
			valueStringer.endObject();
		}
		else {
			// For bean objects, properties come from the sorted cached accessor list, so key order
			// follows getter names.
			Class objClass = value.getClass();
			JSONStringer valueStringer = jsonStringer.object();

			// The getter and setter methods come sorted
			// in alphabetical order. This is so the order
			// in which the elements are dealt with is deterministic
			//
			List<Method> cachedMethods = getAccessorMethods(objClass);

			// Iterate through the get methods and add all simple values.
			// The methods that return nested values are deferred
			// so that these are written after the simple ones
			//
			List<Method> deferredMethods = new ArrayList<Method>();
			// Only zero-argument get and is methods count; setters and getters that take
			// parameters are skipped.
			for (Method method : cachedMethods) {
				if (!method.getDeclaringClass().equals(Object.class) &&
						(method.getName().startsWith("get") || method.getName().startsWith("is")) &&
						method.getParameterTypes().length == 0) {

					int methodOffset = 3;
					if (method.getName().startsWith("is"))
						methodOffset = 2;

					// The prefix is cut and the rest decapitalized, e.g. getFirstName gives
					// firstName and isActive gives active.
					String fieldName = decapitalize(method.getName().substring(methodOffset));
					Object fieldValueObj = method.invoke(value);

					// A null property is written neither as a key nor as JSON null.
					if (fieldValueObj != null) {
						if (!fieldValueObj.getClass().isPrimitive() &&
							!Arrays.asList(new Class[] {
									Boolean.class, Character.class, Byte.class, Short.class, 
									Integer.class, Long.class, Float.class, Double.class, String.class })
										.contains(fieldValueObj.getClass()) &&
								!fieldValueObj.getClass().isEnum()) {

							// Skip any collection that is empty
							if (fieldValueObj instanceof Collection) {
								Collection collObj = (Collection) fieldValueObj;
								if (collObj.isEmpty())
									continue;
							}

							// Non-empty collections, maps, arrays and other objects wait until
							// every scalar property is written, so scalars come first within each
							// object.
							deferredMethods.add(method);
						}
						else {
							// A scalar equal to what the same getter returns on a new default
							// instance is omitted; e.g. if new instances report count 0, a count
							// of 0 is skipped and 5 is written. When no default can be computed
							// the lookup gives null, equals(null) is false, and the value is
							// written.
							if (!fieldValueObj.equals(invokeWithDefaultInstance(method))) {
								if (fieldValueObj.getClass().isEnum()) {
									try {
										Method enumMethod = fieldValueObj.getClass().getMethod("value");
										fieldValueObj = enumMethod.invoke(fieldValueObj);
									} catch (Exception ex) {
										// nothing
									}
								}
								valueStringer.key(fieldName).value(fieldValueObj);
							}
						}
					}
				}
			}
			
			// Write the deferred nested values
			//
			for (Method method : deferredMethods) {
				// Each deferred getter is invoked a second time here rather than reusing the first
				// result.
				Object fieldValueObj = method.invoke(value);
				String fieldName;
				if (method.getName().startsWith("get"))
					fieldName = decapitalize(method.getName().substring(3));
				else if (method.getName().startsWith("is"))
					fieldName = decapitalize(method.getName().substring(2));
				else
					fieldName = null;
				
				if (fieldValueObj instanceof Collection) {
					JSONStringer valueArrayStringer = null;
					for (Object item : (Collection<?>) fieldValueObj) {
						if (valueArrayStringer == null) {
							// The key is opened on the first item, so a collection that is empty
							// by now writes no key at all.
							valueArrayStringer = valueStringer.key(fieldName).array();
						}
						toJSON(valueArrayStringer, item);
					}
					if (valueArrayStringer != null) {
						valueArrayStringer.endArray();
					}
				}
				else {
					// Maps, arrays and beans recurse with their key already written.
					toJSON(valueStringer.key(fieldName), fieldValueObj);
				}
			}

			valueStringer.endObject();
		}
	}
	
	/**
	 * Appends value as XML: null as the text null; scalars as escaped text wrapped in tagName
	 * unless tagName is null or value; arrays and collections as a list of value elements; maps as
	 * a map of entry elements with key and value; other objects as an element with scalar
	 * properties as attributes and nested values as child elements.
	 */
	public void toXML(StringBuilder valueBuilder, Object value, String tagName) throws IllegalAccessException, InvocationTargetException {
		if (value == null) {
			valueBuilder.append("null");
		}
		else if (value.getClass().isPrimitive() || 
				Arrays.asList(new Class[] { 
					Boolean.class, Character.class, Byte.class, Short.class, 
					Integer.class, Long.class, Float.class, Double.class, String.class })
						.contains(value.getClass()) ||
				value.getClass().isEnum()) {
			// A null tag name or the name value means the text goes straight into the enclosing
			// element; this is how list items and getValue content avoid an extra wrapper.
			boolean useValue = tagName != null && !tagName.equals("value");
			if (useValue) {
				valueBuilder.append("<").append(tagName).append(">");
			}
			if (value.getClass().isEnum()) {
				try {
					Method method = value.getClass().getMethod("value");
					value = method.invoke(value);
				} catch (Exception ex) {
					// nothing
				}
			}
			// & must be replaced first; done later, it would turn the & of &lt; into &amp;lt;. For
			// example, a<b&c becomes a&lt;b&amp;c.
			valueBuilder.append(
                    value.toString()
                        .replaceAll("&", "&amp;")
                        .replaceAll("\"", "&quot;")
                        .replaceAll("<", "&lt;")
                        .replaceAll(">", "&gt;")
					);
			if (useValue) {
				valueBuilder.append("</").append(tagName).append(">");
			}
		}
		else if (value.getClass().isArray()) {
			// Example: an int array {1, 2} becomes <list><value>1</value><value>2</value></list>.
			valueBuilder.append("<list>");
			for (int i = 0; i < Array.getLength(value); i++) {
				valueBuilder.append("<value>");
				toXML(valueBuilder, Array.get(value, i), null);
				valueBuilder.append("</value>");
			}
			valueBuilder.append("</list>");
		}
		else if (value instanceof Collection) {
			valueBuilder.append("<list>");
			for (Object val : (Collection) value) {
				valueBuilder.append("<value>");
				toXML(valueBuilder, val, null);
				valueBuilder.append("</value>");
			}
			valueBuilder.append("</list>");
		}
		else if (value instanceof Map) {
			// Example: a map {a=1} becomes <map><entry><key>a</key><value>1</value></entry></map>,
			// the shape XMLContentHandler folds back into a map.
			valueBuilder.append("<map>");
			Map map = (Map) value;
			for (Map.Entry entry : (Set<Map.Entry>)map.entrySet()) {
				valueBuilder.append("<entry>");
				valueBuilder.append("<key>");
				toXML(valueBuilder, entry.getKey(), null);
				valueBuilder.append("</key>");
				valueBuilder.append("<value>");
				toXML(valueBuilder, entry.getValue(), null);
				valueBuilder.append("</value>");
				valueBuilder.append("</entry>");
			}
			valueBuilder.append("</map>");
		}
		else {
			Class objClass = value.getClass();
			// Without a tag name the element is named after the class, e.g. OrderLine becomes
			// orderLine.
			if (tagName == null) {
				tagName = decapitalize(objClass.getSimpleName());
			}
			// The start tag is left open so attributes can be appended before choosing between />
			// and >.
			valueBuilder.append("<").append(tagName);

			// The getter and setter methods come sorted
			// in alphabetical order. This is so the order
			// in which the elements are dealt with is deterministic
			//
			List<Method> cachedMethods = getAccessorMethods(objClass);

			// Iterate through the get methods and add all values that
			// are simple (must be attributes) and if it's a nested value
			// or a non-empty getValue(), then add to a deferred methods list, which
			// will be used after the start tag is added in order
			// to add the nested objects
			//
			List<Method> deferredMethods = new ArrayList<Method>();
			// As in toJSON, getters that take parameters are skipped here.
			for (Method method : cachedMethods) {
				if (!method.getDeclaringClass().equals(Object.class) &&
						(method.getName().startsWith("get") || method.getName().startsWith("is")) && 
						method.getParameterTypes().length == 0) {

					int methodOffset = 3;
					if (method.getName().startsWith("is"))
						methodOffset = 2;

					String fieldName = decapitalize(method.getName().substring(methodOffset));
					Object fieldValueObj = method.invoke(value);

					if (fieldValueObj != null) {
						if (!fieldValueObj.getClass().isPrimitive() &&
							!Arrays.asList(new Class[] {
									Boolean.class, Character.class, Byte.class, Short.class, 
									Integer.class, Long.class, Float.class, Double.class, String.class })
										.contains(fieldValueObj.getClass()) &&
								!fieldValueObj.getClass().isEnum()) {

							// Skip any collection that is empty
							if (fieldValueObj instanceof Collection) {
								Collection collObj = (Collection) fieldValueObj;
								if (collObj.isEmpty())
									continue;
							}

							deferredMethods.add(method);
						}
						else {
							// Scalars equal to the getter's default on a new instance are left
							// out, as in toJSON.
							if (!fieldValueObj.equals(invokeWithDefaultInstance(method))) {
								// A non-empty getValue result becomes the element's text content
								// instead of an attribute; an empty string adds nothing.
								if ("getValue".equals(method.getName())) {
									if (fieldValueObj != null) {
										if (!(fieldValueObj instanceof String) || ((String)fieldValueObj).length() > 0) {
											deferredMethods.add(method);
										}
									}
								} else {
									if (fieldValueObj.getClass().isEnum()) {
										try {
											Method enumMethod = fieldValueObj.getClass().getMethod("value");
											fieldValueObj = enumMethod.invoke(fieldValueObj);
										} catch (Exception ex) {
											// nothing
										}
									}
									// Other scalars become attributes named after the property,
									// with the same escaping as text, e.g. getName returning Ann
									// adds name="Ann".
									valueBuilder.append(" ").append(fieldName).append("=")
											.append("\"")
                                            .append(
                                                    fieldValueObj.toString()
                                                            .replaceAll("&", "&amp;")
                                                            .replaceAll("\"", "&quot;")
                                                            .replaceAll("<", "&lt;")
                                                            .replaceAll(">", "&gt;")
                                            )
                                            .append("\"");
								}
							}
						}
					}
				}
			}

			// With no nested values and no text the element closes itself, e.g. <order id="1"/>.
			if (deferredMethods.isEmpty()) {
				valueBuilder.append("/>");
			}
			else {
				valueBuilder.append(">");
				
				// Write the deferred nested values
				//
				for (Method method : deferredMethods) {
					String fieldName;
					if (method.getName().startsWith("get"))
						fieldName = decapitalize(method.getName().substring(3));
					else if (method.getName().startsWith("is"))
						fieldName = decapitalize(method.getName().substring(2));
					else
						fieldName = null;
					Object fieldValueObj = method.invoke(value);
					// Each collection item becomes its own element named after the property, e.g.
					// getLines with two items yields two lines elements rather than a list
					// wrapper.
					if (fieldValueObj instanceof Collection && ((Collection) fieldValueObj).size() > 0) {
						for (Object item : (Collection) fieldValueObj) {
							toXML(valueBuilder, item, fieldName);
						}
					}
					else {
						// Other deferred values recurse with the property name as the tag; for
						// getValue that name is value, so the text is written bare.
						toXML(valueBuilder, fieldValueObj, fieldName);
					}
				}

				valueBuilder.append("</").append(tagName).append(">");
			}
		}
	}

	// calling createObject() and setProperty() is equivalent to obj.getX().add(item);
	public static class ObjectHandler {

	    /**
	     * Builds the object for a child element and attaches it to the parent. The class tried is
	     * parentPackage plus the capitalized parentName, with package com.elnotra.data when none
	     * is given. If that fails, the container's item type is used, else an ArrayList for
	     * "**list**", else a LinkedHashMap. Returns what receives the element's children: an
	     * object, a TypedContainer or null.
	     */
	    public static Object createObject(Object parentObject, String parentPackage, String parentName, String elementName) {

	        // create object
	        Object currentObject = null;
	        // exp records whether the class lookup or construction failed; only then are the
	        // fallbacks below tried.
	        Exception exp = null;
	        try {
	            // Example: package com.x and parent name order give com.x.Order; wrapped handler
	            // names such as **list** do not name a class, so they reach the fallbacks.
	            Class clazz = Class.forName(
	                new StringBuilder()
	                    .append(parentPackage != null ? parentPackage : "com.elnotra.data")
	                    .append(".")
	                    .append(DataBinder.capitalize(parentName))
	                    .toString());
	            currentObject = clazz.newInstance();
	        } catch (Exception ex) {
	            exp = ex;
	        }

	        // special care for maps and lists
	        if (exp != null && currentObject == null) {
	            // Inside a typed list, the container's item class is instantiated, e.g. an Item
	            // for a list of Item.
	            if (parentObject instanceof TypedContainer) {
	                try {
	                    currentObject = ((TypedContainer) parentObject).type.newInstance();
	                } catch (Exception ex) {
	                }
	            }

	            if (currentObject == null) {
	                // **list** yields an ArrayList; any other unresolved name, including **map**
	                // and **entry**, becomes a LinkedHashMap.
	                if ("**list**".equals(parentName))
	                    currentObject = new ArrayList();
	                else
	                    currentObject = new LinkedHashMap();
	            }
	        }

	        // unwrap the parent container and restore the actual type from its content
	        Object innerParentObj = parentObject;
	        if (parentObject instanceof TypedContainer) {
	            innerParentObj = ((TypedContainer) parentObject).value;
	            try {
	                Class actualParentType = ((TypedContainer) innerParentObj).type;
	                if (actualParentType.isAssignableFrom(currentObject.getClass())) {
	                    currentObject = actualParentType.newInstance();
	                }
	            } catch (Exception ex) {
	                // nothing
	            }
	        }

	        // append the child to the parent (if applicable) and create new parent object
	        Object parentInstanceObj = null;
	        try {
	            // A list or map parent simply receives the new object, a map under elementName,
	            // and the object itself is returned to collect the children.
	            if (innerParentObj instanceof List) {
	                ((List) innerParentObj).add(currentObject);
	                return currentObject;
	            } else if (innerParentObj instanceof Map) {
	                ((Map) innerParentObj).put(elementName, currentObject);
	                return currentObject;
	            } else {
	                // A bean parent with no element name gets nothing attached, and null is
	                // returned.
	                if (elementName == null) {
	                    return null;
	                }

	                String upperCaseName = DataBinder.capitalize(elementName);
	                String fullSetterName = "set" + upperCaseName;
	                String fullGetterName = "get" + upperCaseName;
	                // Accessors are sorted by name, so getX is met before setX; a non-null list
	                // returned by getX therefore wins over a setter of the same property.
	                for (Method method : DataBinder.getAccessorMethods(innerParentObj.getClass())) {
	                    if (method.getName().equals(fullSetterName) && method.getParameterTypes().length == 1) {
	                        // The setter's parameter type is instantiated, replacing the object
	                        // built above, and set on the parent before being returned; if that
	                        // type has no no-argument constructor, the catch below prints the
	                        // trace and returns the earlier object unattached.
	                        currentObject = method.getParameterTypes()[0].newInstance();
	                        method.invoke(innerParentObj, currentObject);
	                        return currentObject;
	                    } else if (method.getName().equals(fullGetterName) && method.getParameterTypes().length == 0
	                            && List.class.isAssignableFrom(method.getReturnType())) {
	                        // A null list falls through, so the loop goes on to a possible setter.
	                        List added = (List) method.invoke(innerParentObj);
	                        if (added != null) {
	                            currentObject = null;
	                            TypedContainer typed = null;
	                            if (method.getGenericReturnType() instanceof ParameterizedType) {
	                                ParameterizedType methodReturnType = (ParameterizedType) method.getGenericReturnType();
	                                if (methodReturnType.getActualTypeArguments() != null && methodReturnType.getActualTypeArguments().length > 0) {
	                                    Type argType = methodReturnType.getActualTypeArguments()[0];
	                                    // The first type argument gives the item class, reduced to
	                                    // its raw type when itself generic, e.g. List<Map<String,
	                                    // String>> gives Map; children are then created and
	                                    // converted as that class.
	                                    Class arrayItemClass = (Class) (argType instanceof ParameterizedType ? ((ParameterizedType) argType).getRawType() : argType);
	                                    typed = new TypedContainer(arrayItemClass, added);
	                                }
	                            }

	                            // an untyped list is returned as it is, so its children are added to it
	                            currentObject = typed == null ? added : typed;
	                            return currentObject;
	                        }
	                    } else if (method.getName().equals("getAny") && method.getParameterTypes().length == 0 && List.class.isAssignableFrom(method.getReturnType())) {
	                        // A getAny list is only remembered; the loop keeps looking for a
	                        // matching setter or getter.
	                        parentInstanceObj = (List) method.invoke(innerParentObj);
	                    }
	                }
	            }
	        } catch (Exception ex) {
	            // Any reflective failure is printed and the object built so far is returned.
	            ex.printStackTrace();
	            return currentObject;
	        }

	        try {
	            // When only getAny matched, the caller receives the any list wrapped with the
	            // built object's class as its item type.
	            if (parentInstanceObj != null) { // just a list
	                return new TypedContainer(currentObject.getClass(), parentInstanceObj);
	            }

	            return currentObject;
	        } catch (Exception ex) {
	            ex.printStackTrace();
	            return currentObject;
	        }
	    }

	    /**
	     * Stores elementValue, normally text, under elementName: it is appended to a list, put
	     * into a map, or passed to the first one-argument setter named after the element, with the
	     * text converted to the target type on the way.
	     */
	    public static void setProperty(Object parentObject, String elementName, Object elementValue) {
	        // note: we assume that first reflected method  is the setter to use (if valid)
	        Class propertyClass = null;
	        Object innerParentObj = parentObject;

	        // convert value from text by looking for corresponding enum or constructor method
	        if (parentObject instanceof TypedContainer) {
	            // A typed container fixes the item type, and its list is the real target.
	            propertyClass = ((TypedContainer) parentObject).type;
	            innerParentObj = ((TypedContainer) parentObject).value;
	            // Strings need no conversion, so only enums and boxed primitive types are
	            // converted.
	            if (propertyClass.isEnum() ||
	                    Arrays.asList(new Class[] {
	                            Boolean.class, Character.class, Byte.class, Short.class,
	                            Integer.class, Long.class, Float.class, Double.class })
	                            .contains(propertyClass)) {
	                try {
	                    // Conversion order: a static fromValue(String), then Character from the
	                    // first char, then valueOf(String), then Enum.valueOf by constant name.
	                    // Example: for an Integer list, text 42 finds no fromValue, so
	                    // Integer.valueOf gives 42.
	                    Method fromStringMethod = propertyClass.getMethod("fromValue", String.class);
	                    elementValue = fromStringMethod.invoke(null, elementValue.toString());
	                } catch (Exception ex) {
	                    try {
	                        // Boolean is converted only from exactly true or false; other text
	                        // such as TRUE stays a String.
	                        if (Character.class == propertyClass) elementValue = Character.valueOf(elementValue.toString().charAt(0));
	                        else if (Boolean.class != propertyClass ||
	                                Arrays.asList("true", "false").contains(elementValue)) {
	                            Method parseMethod = propertyClass.getMethod("valueOf", String.class);
	                            elementValue = parseMethod.invoke(null, elementValue.toString());
	                        }
	                    } catch (Exception other) {
	                        if (propertyClass.isEnum() && elementValue != null) {
	                            elementValue = Enum.valueOf(propertyClass, elementValue.toString());
	                        }
	                    }
	                }
	            }
	        }

	        // A map, such as an unresolved element's LinkedHashMap, keeps the value under the
	        // element name.
	        if (innerParentObj instanceof List) {
	            ((List) innerParentObj).add(elementValue);
	        } else if (innerParentObj instanceof Map) {
	            ((Map) innerParentObj).put(elementName, elementValue);
	        } else {
	            if (elementName != null) {
	                String upperCaseName = DataBinder.capitalize(elementName);
	                String fullSetterName = "set" + upperCaseName;
	                List<Method> methodList = DataBinder.getAccessorMethods(innerParentObj.getClass());
	                // Only the first setter with the matching name and one parameter is tried;
	                // later overloads in the sorted list are ignored.
	                for (Method method : methodList) {
	                    if (method.getName().equals(fullSetterName) && method.getParameterTypes().length == 1) {
	                        try {
	                            propertyClass = method.getParameterTypes()[0];

	                            if (elementValue != null) {
	                                if (!propertyClass.isAssignableFrom(elementValue.getClass())) {
	                                    // Primitive parameters are mapped to their wrapper class
	                                    // so valueOf can parse the text, e.g. an int setter
	                                    // receives Integer.valueOf("3").
	                                    if (propertyClass.isPrimitive()) {
	                                        if (boolean.class == propertyClass) {
	                                            propertyClass = Boolean.class;
	                                        } else if (char.class == propertyClass) {
	                                            propertyClass = Character.class;
	                                        } else if (byte.class == propertyClass) {
	                                            propertyClass = Byte.class;
	                                        } else if (short.class == propertyClass) {
	                                            propertyClass = Short.class;
	                                        } else if (int.class == propertyClass) {
	                                            propertyClass = Integer.class;
	                                        } else if (long.class == propertyClass) {
	                                            propertyClass = Long.class;
	                                        } else if (float.class == propertyClass) {
	                                            propertyClass = Float.class;
	                                        } else if (double.class == propertyClass) {
	                                            propertyClass = Double.class;
	                                        }
	                                        // For char only the first character is kept; an empty
	                                        // string throws, and the catch below absorbs it.
	                                        if (Character.class == propertyClass) elementValue = Character.valueOf(elementValue.toString().charAt(0));
	                                        else if (Boolean.class != propertyClass ||
	                                                Arrays.asList("true", "false").contains(elementValue)) {
	                                            Method parseMethod = propertyClass.getMethod("valueOf", String.class);
	                                            elementValue = parseMethod.invoke(null, elementValue.toString());
	                                        }
	                                    }
	                                    else {
	                                        if (propertyClass.isEnum() ||
	                                                Arrays.asList(new Class[]{
	                                                        Boolean.class, Character.class, Byte.class, Short.class,
	                                                        Integer.class, Long.class, Float.class, Double.class})
	                                                        .contains(propertyClass)) {
	                                            try {
	                                                Method fromStringMethod = propertyClass.getMethod("fromValue", String.class);
	                                                elementValue = fromStringMethod.invoke(null, elementValue.toString());
	                                            } catch (Exception ex) {
	                                                try {
	                                                    if (Character.class == propertyClass) elementValue = Character.valueOf(elementValue.toString().charAt(0));
	                                                    else if (Boolean.class != propertyClass ||
	                                                            Arrays.asList("true", "false").contains(elementValue)) {
	                                                        Method parseMethod = propertyClass.getMethod("valueOf", String.class);
	                                                        elementValue = parseMethod.invoke(null, elementValue.toString());
	                                                    }
	                                                } catch (Exception other) {
	                                                    Object enumVal = Enum.valueOf(propertyClass, elementValue.toString());
	                                                    elementValue = enumVal;
	                                                }
	                                            }
	                                        }
	                                    }
	                                }
	                            }

	                            // A null value is passed through unchanged; any conversion or
	                            // invocation failure, e.g. text abc for an int setter, is absorbed
	                            // and leaves the property unset.
	                            method.invoke(innerParentObj, elementValue);
	                        } catch (Exception ex) {
	                            // absorb
	                        }
	                        // The search ends after the first matching setter, whether or not the
	                        // call succeeded.
	                        break;
	                    }
	                }
	            }
	        }

	    }

	}
}
