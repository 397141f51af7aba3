/*
 * Creates, attaches and fills objects by reflection for the JSON populator. resolveChild makes a
 * child and links it into its parent by list add, map put or setter. For a list-returning getter
 * it instead returns that list wrapped in a TypedValue with its element class. assign stores a
 * value the same three ways, first converting it toward the element or setter type.
 */
package com.elnotra.binding;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ValueBinder {

    /**
     * The child is an instance of className in packageName (default com.elnotra.data). Failing
     * that, the TypedValue parent's type is used, then an ArrayList for "**list**", else a
     * LinkedHashMap.
     */
    public static Object resolveChild(Object parent, String packageName, String className, String propName) {
	Object newChild = null;
	List anyV = null;
	try {
	    // A null packageName uses the default package; a null className makes capitalize throw,
	    // which lands in the fallback branch.
	    newChild = Class.forName((packageName == null ? "com.elnotra.data" : packageName) + "." + XmlJsonBinder.capitalize(className))
		    .newInstance();
	} catch (Exception ex) {
	    try {
		if (parent instanceof TypedValue) {
		    newChild = ((TypedValue) parent).type.newInstance();
		}
	    } catch (Exception ex1) {
	    }
	    if (newChild == null) {
		newChild = "**list**".equals(className) ? new ArrayList() : new LinkedHashMap();
	    }
	}

	// A TypedValue parent is unwrapped to its list, and a fallback child that fits the element
	// type is swapped for a new instance of that type; if that type cannot be instantiated, the
	// earlier child stays.
	try {
	    if (parent instanceof TypedValue) {
		Class newChildType = ((TypedValue) parent).type;
		parent = ((TypedValue) parent).value;
		if (newChildType.isAssignableFrom(newChild.getClass())) {
		    newChild = newChildType.newInstance();
		}
	    }
	} catch (Exception ex) {
	}
	try {
	    if (parent instanceof List) {
		((List) parent).add(newChild);
	    } else if (parent instanceof Map) {
		((Map) parent).put(propName, newChild);
	    } else if (propName == null) {
		return null;
	    } else {
		String setterName = "set" + XmlJsonBinder.capitalize(propName);
		String getterName = "get" + XmlJsonBinder.capitalize(propName);
		TypedValue methodValue = null;
		// Accessors come sorted by name, so getX is checked before setX; a one-argument setter's
		// parameter type replaces the earlier child, which is then set and returned.
		for (Method m : XmlJsonBinder.getAccessors(parent.getClass())) {
		    if (m.getName().equals(setterName) && m.getParameterTypes().length == 1) {
			newChild = m.getParameterTypes()[0].newInstance();
			m.invoke(parent, newChild);
			return newChild;
		    } else if (m.getName().equals(getterName) && m.getParameterTypes().length == 0 && List.class.isAssignableFrom(m.getReturnType())) {
			// A non-null list from getX is returned wrapped with its element class instead of a
			// new child, so later calls add into that list; e.g. List<Item> gives
			// TypedValue(Item.class, list) and a raw List gives LinkedHashMap.
			List add = (List) m.invoke(parent);
			if (add != null) {
			    newChild = null;
			    Class valueIt = null;
			    if (m.getGenericReturnType() instanceof ParameterizedType) {
				ParameterizedType realCls = (ParameterizedType) m.getGenericReturnType();
				if (realCls.getActualTypeArguments() != null && realCls.getActualTypeArguments().length > 0) {
				    Type argType = realCls.getActualTypeArguments()[0];
				    valueIt = (Class) (argType instanceof ParameterizedType ? ((ParameterizedType) argType).getRawType() : argType);
				    methodValue = new TypedValue(valueIt, add);
				}
			    }
			    newChild = methodValue == null ? new TypedValue(LinkedHashMap.class, add) : methodValue;
			    return newChild;
			}

		    } else if (m.getName().equals("getAny") && m.getParameterTypes().length == 0 && List.class.isAssignableFrom(m.getReturnType())) {
			anyV = (List) m.invoke(parent);
		    }
		}
	    }
	    // Reached when no setter or list getter returned: the child is not attached anywhere, and
	    // only its class is kept alongside the getAny list.
	    if (anyV != null) {
		newChild = new TypedValue(newChild.getClass(), anyV);
	    }
	} catch (Exception ex) {
	    ex.printStackTrace();
	}
	return newChild;
    }

    /**
     * With a bean parent, the first one-argument setX in accessor order is used; conversion or
     * setter failures are swallowed and leave the property unset, and a null propName does
     * nothing.
     */
    public static void assign(Object parent, String propName, Object value) {
	if (parent instanceof TypedValue) {
	    Class parentType = ((TypedValue) parent).type;
	    parent = ((TypedValue) parent).value;
	    // Enum or boxed element values first try a static fromValue(String), then the first char
	    // for Character or valueOf(String), then Enum.valueOf; Boolean converts only the strings
	    // true and false, so "yes" stays a String.
	    if (parentType.isEnum()
		    || Arrays.asList(new Class[] { Boolean.class, Character.class, Byte.class, Short.class, Integer.class, Long.class, Float.class,
			    Double.class }).contains(parentType)) {
		try {
		    value = parentType.getMethod("fromValue", String.class).invoke(null, value.toString());
		} catch (Exception ex) {
		    try {
			value = Character.class == parentType ? Character.valueOf(value.toString().charAt(0))
				: (Boolean.class != parentType || Arrays.asList(new String[] { "true", "false" }).contains(value)) ? parentType
				.getMethod("valueOf", String.class).invoke(null, value.toString()) : value;
		    } catch (Exception ex2) {
			value = parentType.isEnum() && value != null ? Enum.valueOf(parentType, value.toString()) : value;
		    }
		}
	    }
	}
	if (parent instanceof List) {
	    ((List) parent).add(value);
	} else if (parent instanceof Map) {
	    ((Map) parent).put(propName, value);
	} else if (propName == null) {
	    return;
	} else {
	    Method setter = null;
	    String setterName = "set" + XmlJsonBinder.capitalize(propName);
	    for (Method m : XmlJsonBinder.getAccessors(parent.getClass())) {
		if (m.getName().equals(setterName) && m.getParameterTypes().length == 1) {
		    setter = m;
		    break;
		}
	    }
	    try {
		if (setter != null) {
		    Class setterType = setter.getParameterTypes()[0];
		    // Null and assignable values pass unchanged; a primitive setter converts through its
		    // wrapper's valueOf on the value's text, e.g. Integer 5 for a long setter becomes 5L,
		    // while 5.5 for an int setter throws and is swallowed.
		    if (value != null && !setterType.isAssignableFrom(value.getClass())) {
			if (setterType.isPrimitive()) {
			    Class primClass = null;
			    if (boolean.class == setterType) {
				primClass = Boolean.class;
			    } else if (char.class == setterType) {
				primClass = Character.class;
			    } else if (byte.class == setterType) {
				primClass = Byte.class;
			    } else if (short.class == setterType) {
				primClass = Short.class;
			    } else if (int.class == setterType) {
				primClass = Integer.class;
			    } else if (long.class == setterType) {
				primClass = Long.class;
			    } else if (float.class == setterType) {
				primClass = Float.class;
			    } else if (double.class == setterType) {
				primClass = Double.class;
			    }
			    value = Character.class == primClass ? Character.valueOf(value.toString().charAt(0))
				    : (Boolean.class != primClass || Arrays.asList(new String[] { "true", "false" }).contains(value)) ? primClass
				    .getMethod("valueOf", String.class).invoke(null, value.toString()) : value;
			} else if (setterType.isEnum()
				|| Arrays.asList(new Class[] { Boolean.class, Character.class, Byte.class, Short.class, Integer.class, Long.class,
					Float.class, Double.class }).contains(setterType)) {
			    try {
				value = setterType.getMethod("fromValue", String.class).invoke(null, value.toString());
			    } catch (Exception ex) {
				try {
				    value = Character.class == setterType ? Character.valueOf(value.toString().charAt(0))
					    : (Boolean.class != setterType || Arrays.asList(new String[] { "true", "false" }).contains(value)) ? setterType
					    .getMethod("valueOf", String.class).invoke(null, value.toString()) : value;
				} catch (Exception ex2) {
				    value = Enum.valueOf(setterType, value.toString());
				}
			    }
			}
		    }
		    setter.invoke(parent, value);
		}
	    } catch (Exception ex) {
	    }
	}
    }

}
