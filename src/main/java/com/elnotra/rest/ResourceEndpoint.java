/*
 * Binds annotated Java methods to HTTP routes and serves them. registerClass and registerEndpoints
 * scan a class, its superclasses, interfaces and nested classes for Endpoint annotations. They
 * register one ResourceEndpoint under "METHOD path" for each annotated method, plus one more for
 * each alias. On a request, matches asks the collected authorizers for permission, and handle then
 * calls invoke2, which resolves every Java argument from the context, token, request, path, query,
 * headers or body and invokes the method. A finally block hands the result or error payload to
 * writeResponse, which chooses text, stream, JSON or JSONP, Java serialization, chunked or XML
 * output. collectRootEndpoints must run after registration, because buildFunctionList and
 * writeEmbeddedLinks read the sorted list it stores on the service.
 */
package com.elnotra.rest;

import com.elnotra.model.Account;
import com.elnotra.model.BaseResource;
import com.elnotra.model.Endpoint;
import com.elnotra.model.EndpointList;
import com.elnotra.model.HttpMethod;
import com.elnotra.model.Ranking;
import com.elnotra.model.Zone;
import com.elnotra.binding.XmlJsonBinder;
import com.elnotra.web.annotations.Constraint;
import com.elnotra.web.annotations.Endpoint2;
import com.elnotra.web.annotations.ParamBinding;
import com.elnotra.web.annotations.ParamSource;
import com.elnotra.web.annotations.RequestParam;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.xml.transform.TransformerException;

import org.apache.commons.logging.Log;
import org.json.JSONException;

/**
 * One registered route: the HTTP method and path, the Java method with its target object, and the
 * authorizers and parameter checks applied before the call.
 */
class ResourceEndpoint implements Route {
	final static Log LOG = RestClient.getLog(ResourceEndpoint.class);
	/**
	 * A Java method whose name is one of these verbs serves that verb on its path. Any other
	 * method name is added to the path as an extra segment by registerEndpoints and removed again
	 * by buildFunctionList.
	 */
	static List<String> HTTP_METHOD_NAMES = Arrays.asList(new String[] { "get", "post", "delete", "trace",
	"options", "put" });

	/**
	 * Checked by handle before invocation. It is filled from ParamBinding fields of the runtime
	 * class and from QUERY-sourced RequestParam converters on the Java method's arguments.
	 */
	ArrayList<ParamBinding> params = new ArrayList<ParamBinding>();
	String method = "GET";
	/**
	 * Placeholder only: a successful construction always calls addHeader, because without the
	 * Endpoint annotation the constructor throws.
	 */
	String path = "UGH";
	String mediaType = null;
	/**
	 * Authorizers resolved by name from the service's auth providers. matches grants access when
	 * any one of them allows it.
	 */
	List<UserAuthorizer> filters = new ArrayList<UserAuthorizer>();
	/**
	 * Permission string taken from the annotation by gates and passed to every authorizer check in
	 * matches.
	 */
	String href = null;
	/**
	 * Receiver of javaMethod.invoke. It is the service itself or one instance created for the
	 * declaring class by registerEndpoints.
	 */
	Object target = null;
	Method javaMethod = null;
	/**
	 * Null for the primary registration and set to that primary for alias registrations, so
	 * collectRootEndpoints can keep only primaries.
	 */
	ResourceEndpoint parent = null;
	/**
	 * Parallel to paramAnnotations: index i describes the i-th argument of javaMethod, and both
	 * are read at every invoke2 call.
	 */
	Class[] paramTypes;
	Annotation[][] paramAnnotations;
	Method beforeMethod;
	Method afterMethod;

	/**
	 * The method and path come from registerEndpoints. func must carry the Endpoint annotation,
	 * otherwise construction fails after the hook lookups.
	 */
	public ResourceEndpoint(RestService service, String method, String path, ResourceEndpoint parent, Method func,
			Object target) {

		// Each ParamBinding value held in a field declared by the runtime class is named after its
		// field and added to params. Fields that cannot be read are skipped silently.
		Field[] fields = getClass().getDeclaredFields();
		for (int i = 0; i < fields.length; i++) {
			try {
				Object item = fields[i].get(this);
				if (item instanceof ParamBinding) {
					((ParamBinding) item).setName(fields[i].getName());
					params.add((ParamBinding) item);
				}
			} catch (IllegalAccessException ex) {
			}
		}

		this.target = target;
		this.parent = parent;
		com.elnotra.web.annotations.Endpoint annotation = (com.elnotra.web.annotations.Endpoint) func
		.getAnnotation(com.elnotra.web.annotations.Endpoint.class);
		if (annotation != null) {
			addHeader(method, path);
			this.javaMethod = func;
			// gates[0] is a comma list of authorizer names turned into filters, and gates[1] is
			// the permission stored in href when non-empty.
			String[] gates = gates(annotation, service);
			register(service, gates[0]);
			if (gates[1].length() > 0) {
				try {
					href = gates[1];
				} catch (Exception ex) {
					throw new IllegalStateException(ex.getLocalizedMessage());
				}
			}
			paramTypes = javaMethod.getParameterTypes();
			paramAnnotations = javaMethod.getParameterAnnotations();
			// Only RequestParam annotations with source QUERY produce a binding here, built from
			// the annotation's converter class and named by paramKey. Any failure to instantiate
			// the converter is rethrown unchecked.
			for (int j = 0; j < paramTypes.length; j++) {
				for (Annotation anno : paramAnnotations[j]) {
					if (anno instanceof RequestParam) {
						try {
							RequestParam req = (RequestParam) anno;
							if (req.source().equals(ParamSource.QUERY)) {
								ParamBinding binder = (ParamBinding) req.converter().newInstance();
								binder.setName(paramKey(req));
								if (req.nullable()) {
									binder.markRequired();
								}
								params.add(binder);
							}
						} catch (Exception ex) {
							throw new RuntimeException(ex);
						}
					}
				}
			}
		}

		// Optional hooks are found only as public methods with exactly these three parameter
		// types. When the target lacks them, or the lookup fails, the field stays null.
		try {
			beforeMethod = target.getClass().getMethod("beforeEndPoint",
					new Class[] { RequestWrapper.class, AbstractResourceOutput.class, RequestPath.class });
		} catch (Exception e) {
		}

		try {
			afterMethod = target.getClass().getMethod("afterEndpoint",
					new Class[] { RequestWrapper.class, AbstractResourceOutput.class, RequestPath.class });
		} catch (Exception e) {
		}

		if (this.javaMethod == null)
			throw new IllegalArgumentException("endpoint not found!!");
	}

	/**
	 * Sorts the values of filters and its aliases: those naming a registered UserAuthorizer give the
	 * comma list of filters, the first other value (or href) gives the permission.
	 */
	static String[] gates(com.elnotra.web.annotations.Endpoint ep, RestService service) {
		StringBuilder filters = new StringBuilder(ep.filters());
		String href = ep.href();
		for (String value : new String[] { ep.access(), ep.roles(), ep.role(), ep.gate(), ep.security(), ep.key(),
				ep.appKey(), ep.permission() }) {
			// Example: filters "auth", roles "admin,reader" and empty href, with only "admin" a
			// registered provider, gives ["auth,admin", "reader"]. Later non-provider values are
			// ignored once href is set.
			for (String name : value.split(",")) {
				if (service.getAuthProviders().containsKey(name.trim()))
					filters.append(',').append(name.trim());
				else if (href.length() == 0)
					href = name.trim();
			}
		}
		return new String[] { filters.toString(), href };
	}

	/**
	 * Describes the handlers registered at one path as an EndpointList. Each entry carries the
	 * handler's href, verb, return type and argument inputs. With a null path, the path is taken
	 * from the GET route matching requri.
	 */
	private static EndpointList buildFunctionList(String requri, String querstring, String path, RestService service,
			boolean doc, boolean doc2, boolean post, boolean readme) {
		EndpointList funcs = new EndpointList();
		if (path == null) {
			// The query string is cut off before resolving, and no route or a route that is not a
			// ResourceEndpoint yields an empty list.
			int j = requri.indexOf("?");
			RequestPath rpath = service.resolveRoute("GET", j > -1 ? requri.substring(0, j) : requri);
			if (rpath == null) {
				return funcs;
			}
			Route route = rpath.getLastStep();
			if (!(route instanceof ResourceEndpoint)) {
				return funcs;
			}
			path = ((ResourceEndpoint) route).path;
		}
		for (ResourceEndpoint handler : getRootEndpoints(service)) {
			Method method = handler.javaMethod;
			if (method != null) {
				com.elnotra.web.annotations.Endpoint ep = (com.elnotra.web.annotations.Endpoint) method
				.getAnnotation(com.elnotra.web.annotations.Endpoint.class);
				if (ep != null) {
					String key = handler.path;
					String meth = handler.method;
					if (key.endsWith("/*")) {
						key = key.substring(0, key.length() - 2);
					}
					if (!HTTP_METHOD_NAMES.contains(method.getName())) {
						key = key.substring(0, key.length() - method.getName().length() - 1);
					}

					// An entry is kept when the path matches and either the method is "get" with
					// doc or doc2 set, or the method is not "get" with post set. writeResponse and
					// renderDocs pass doc2 and post, so every handler at the path is listed.
					if (!path.equals(key)
							|| ((!doc && !doc2) || !("get".equals(method.getName())))
							&& (!post || ("get".equals(method.getName())))) {
						continue;
					}
					Endpoint ff = new Endpoint();
					Class<?>[] args = null;
					ff.setAccept(method.getName());
					// The href is requri, then the key or the querstring when given, then "/name"
					// for non-verb methods. For example requri "/ctx", key "users" and method
					// "find" give "/ctx/users/find".
					StringBuilder sb = new StringBuilder(requri);
					if (querstring != null)
						key = querstring;
					if (!key.startsWith("/"))
						sb.append('/');
					sb.append(key);
					if (!HTTP_METHOD_NAMES.contains(method.getName())) {
						sb.append('/').append(method.getName());
					}
					ff.setContentType(sb.toString());
					ff.setMethod(HttpMethod.valueOf(meth.toUpperCase()));
					if (ep.url().length() > 0) {
						ff.setUrl(ep.url());
					}
					if (readme && handler.getDescription().length() > 0) {
						ff.setToken(handler.getDescription());
					}
					// Simple class name with its first letter lowercased, cut after the package
					// prefix. For example com.x.UserList gives "userList". Classes without a
					// package, such as primitives, are skipped.
					if (!void.class.equals(method.getReturnType()) && method.getReturnType().getPackage() != null) {
						Class<?> returnClass = method.getReturnType();
						int offset = returnClass.getPackage().getName().length() + 1;
						ff.setLanguage(Character.toLowerCase(returnClass.getName().charAt(offset))
								+ returnClass.getName().substring(offset + 1));
					}
					String[] gates = gates(ep, service);
					if (readme && gates[0].length() > 0) {
						ff.setVersion(gates[0]);
					}
					if (readme && gates[1].length() > 0) {
						ff.setRegion(gates[1]);
					}
					args = handler.paramTypes;
					Annotation[][] annotations = handler.paramAnnotations;

					// Arguments without annotations only describe body kinds, namely bindable XML,
					// plain text or binary. Annotated ones become input descriptors, and others
					// are ignored.
					for (int i = 0; i < args.length; i++) {
						Annotation[] myannotations = annotations[i];
						Class<?> arg = args[i];
						if (myannotations.length == 0) {
							if (XmlJsonBinder.isBindable(arg)) {
								Zone in = new Zone();
								in.setName("text/xml");
								int offset = arg.getPackage().getName().length() + 1;
								in.setType(Character.toLowerCase(arg.getName().charAt(offset))
										+ arg.getName().substring(offset + 1));
								ff.getZones().add(in);
							} else if (arg.isAssignableFrom(String.class)) {
								Zone in = new Zone();
								in.setName("text/plain");
								ff.getZones().add(in);
							} else if (arg.isAssignableFrom(Part.class)
									|| arg.isAssignableFrom(InputStream.class)) {
								Zone in = new Zone();
								in.setName("binary/octet-stream");
								ff.getZones().add(in);
							}

						} else {
							for (Annotation anno : myannotations) {
								if (anno instanceof RequestParam) {
									RequestParam req = (RequestParam) anno;
									Zone in = new Zone();
									// The id is the parameter key, the name holds the description
									// text, and in readme mode the description holds the
									// annotation's name value.
									in.setId(paramKey(req));
									if (req.description().length() > 0) {
										in.setName(req.description());
									}
									if (readme && req.name().length() > 0) {
										in.setDescription(req.name());
									}
									if (!req.nullable()) {
										in.setBypassed(true);
									}
									// Enum options use the constant's value() method when it
									// exists and returns a String, otherwise toString().
									if (arg.isEnum()) {
										in.setType("select");
										for (Object obj : arg.getEnumConstants()) {
											Account option = new Account();
											String t = null;
											try {
												t = (String) obj.getClass().getMethod("value")
												.invoke(obj);
											} catch (Exception e) {
												t = obj.toString();
											}
											option.setType(t);
											in.getConditions().add(option);
										}
									} else if (arg.isAssignableFrom(Boolean.class)) {
										in.setType("checkbox");
									} else if (arg.isAssignableFrom(Date.class)) {
										// Date arguments get an input type only for the four
										// listed request types; any other type leaves it unset.
										switch (req.type()) {
										case DATE:
											in.setType("date");
											break;
										case TIME:
											in.setType("time");
											break;
										case DATETIME:
											in.setType("datetime");
											break;
										case DATETIME_LOCAL:
											in.setType("datetime-local");
											break;
										}
									} else if (arg.isAssignableFrom(Integer.class)
											|| arg.isAssignableFrom(Long.class)) {
										switch (req.type()) {
										case RANGE:
											in.setType("range");
											break;
										default:
											in.setType("number");
										}
									} else if (arg.isAssignableFrom(Float.class)
											|| arg.isAssignableFrom(Double.class)) {
										in.setType("text");
									} else if (URL.class.isAssignableFrom(arg)) {
										in.setType("url");
									} else if (XmlJsonBinder.isBindable(arg)) {
										if (in.getName() == null || in.getName().length() == 0) {
											in.setName("text/xml");
										}
										int offset = arg.getPackage().getName().length() + 1;
										in.setType(Character.toLowerCase(arg.getName().charAt(offset))
												+ arg.getName().substring(offset + 1));
									} else if (arg.isAssignableFrom(Part.class)
											|| arg.isAssignableFrom(InputStream.class)) {
										if (in.getName() == null || in.getName().length() == 0) {
											in.setName("binary/octet-stream");
										}
									} else {
										in.setType("text");
									}

									// Bounds are recorded only when narrower than the Java type's
									// own range. For example an Integer with minValue 0 records 0,
									// since 0 > Integer.MIN_VALUE. Float and Double fall through
									// to the Long range.
									if (Number.class.isAssignableFrom(arg)) {
										long max = arg.isAssignableFrom(Byte.class) ? Byte.MAX_VALUE : arg
												.isAssignableFrom(Short.class) ? Short.MAX_VALUE : arg
												.isAssignableFrom(Integer.class) ? Integer.MAX_VALUE
												: Long.MAX_VALUE;
												long min = arg.isAssignableFrom(Byte.class) ? Byte.MIN_VALUE
														: arg.isAssignableFrom(Short.class) ? Short.MIN_VALUE
																: arg.isAssignableFrom(Integer.class) ? Integer.MIN_VALUE
																		: Long.MIN_VALUE;
																if (req.minValue() > min) {
																	in.setLastUpdated(Long.valueOf(req.minValue()));
																}
																if (req.maxValue() < max) {
																	in.setCreatedAt(Long.valueOf(req.maxValue()));
																}
																if (req.minLength() != 0) {
																	in.setLoopNumber(req.minLength());
																}
									}

									// ".*" is the default pattern and means no constraint,
									// matching the check in invoke2.
									if (!req.pattern().equals(".*")) {
										in.setModel(req.pattern());
									}

									// minCount and maxCount are length limits on the string value,
									// as enforced in invoke2. Only non-default limits are
									// recorded.
									if (req.minCount() > 0) {
										in.setSignalStrength(req.minCount());
									}
									if (req.maxCount() < Integer.MAX_VALUE) {
										in.setBatteryLevel(req.maxCount());
									}
									ff.getZones().add(in);
								} else if (anno instanceof Constraint) {
									// Only the wildcard Constraint produces a descriptor, marking
									// an input for the remaining path.
									if ("*".equals(((Constraint) anno).name())) {
										Zone in = new Zone();
										in.setId("*");
										in.setBypassed(true);
										if (readme)
											in.setDescription("path suffix");
										ff.getZones().add(in);
									}
								}
							}
						}
					}
					// Without doc, a GET handler is listed only when it has at least one input or
					// body descriptor.
					if ("get".equals(method.getName()) && !doc && ff.getZones().isEmpty()) {
						continue;
					}
					funcs.getEndpoints().add(ff);
				}
			}
		}

		funcs.setCount(funcs.getEndpoints().size());
		return funcs;
	}

	/**
	 * Converts the request part named paramName into paramType. The type checks run in order Part,
	 * InputStream, Reader, String, then deserialization, so an argument declared as Object
	 * receives the Part itself.
	 */
	private Object readBody(RequestWrapper request, String paramName, Class<Object> paramType) {
		try {
			Object body = null;
			Part part = request.getPart(paramName);
			String contentType = part.getContentType();
			if (contentType != null) {
				// Parameters after ';' such as "; charset=..." are dropped, so "text/xml;
				// charset=UTF-8" compares as "text/xml".
				int j = contentType.indexOf(';');
				if (j > -1) {
					contentType = contentType.substring(0, j);
				}
				contentType = contentType.trim();
			}
			String incoming = part.getCharset();
			String charset = incoming == null ? "UTF-8" : incoming;
			if (paramType.isAssignableFrom(Part.class)) {
				body = part;
			} else if (paramType.isAssignableFrom(InputStream.class)) {
				body = part.getStream();
			} else if (paramType.isAssignableFrom(Reader.class)) {
				body = new InputStreamReader(part.getStream(), charset);
			} else if (paramType.isAssignableFrom(String.class)) {
				if (contentType != null
						&& contentType.matches("(^text/.*)|(.*xml.*)|(.*json.*)")) {
					ByteArrayOutputStream os = new ByteArrayOutputStream();
					byte[] buffer = new byte[1024];
					int len;
					InputStream is = part.getStream();
					if (is != null) {
						while ((len = is.read(buffer)) > -1) {
							os.write(buffer, 0, len);
						}
						is.close();
						body = new String(os.toByteArray(), charset);
					}
				}
			} else if (contentType != null && (contentType.equals("application/xml") || contentType.equals("text/xml")
					|| contentType.equals("application/json") || contentType.equals("text/json")
					|| contentType.equals("application/x-java-serialized-object"))) {

				// Deserialization failures and results of the wrong type both become a 400 naming
				// the parameter, or "body" when unnamed.
				try {
					body = RestClient.getObject(part.getStream(), contentType, charset, paramType);
					if (!paramType.isAssignableFrom(body.getClass())) {
						throw new IllegalArgumentException();
					}
				} catch (Exception ex) {
					throw new ApiException(400, "Invalid Parameters", null,
							"com.elnotra.error.invalidparam",
							paramName == null ? "body" : paramName);
				}
			}
			return body;
		} catch (Throwable throwable) {
			// Checked exceptions such as IOException propagate unchanged without being declared.
			throw sneakyThrow(throwable);
		}
	}

	/**
	 * Loads the object identified by id for paramType through a controller lookup method. The
	 * candidate methods are cached per paramType in registry.methodCache.
	 */
	private Object findResourceById(RestService registry, Class<?> paramType, Token token, RequestPath rpath,
			String id, String paramName) {
		Object retval = null;
		Method[] methods = (Method[]) registry.methodCache.get(paramType);
		if (methods == null) {
			List<Method> handles = new ArrayList<Method>(2);
			// Candidates are public methods named getById or get<SimpleName>ById, for example
			// getUserById for User, whose return type is a subtype or supertype of paramType.
			for (Object strategy : registry.getControllers()) {
				if (strategy instanceof ResourceEndpoint) {
					strategy = ((ResourceEndpoint) strategy).target;
				}
				Class<?> strategyClass = strategy.getClass();
				String lookup = "get" + paramType.getSimpleName() + "ById";
				for (Method m : strategyClass.getMethods()) {
					if (("getById".equals(m.getName()) || lookup.equals(m.getName()))
							&& (paramType.isAssignableFrom(m.getReturnType()) || m.getReturnType().isAssignableFrom(
									paramType))) {
						handles.add(m);
					}
				}
			}
			methods = new Method[handles.size()];
			registry.methodCache.put(paramType, handles.toArray(methods));
		}
		for (Method m : methods) {
			retval = null;
			// The third parameter receives the id, converted to Long or Integer when it accepts
			// them. A non-numeric id then throws NumberFormatException.
			Class<?> type = m.getParameterTypes()[2];
			Object paramId = type.isAssignableFrom(Long.class) ? Long.valueOf(id) : type
					.isAssignableFrom(Integer.class) ? Integer.valueOf(id) : id;
			try {
				// Called with the token's principal, or null, the "partner" path parameter and the
				// id.
				retval = m.invoke(target, token == null ? null : token.getPrincipal(), rpath.getParam("partner"),
						paramId);
				// a result of another type leaves the lookup to the next method
				if ((retval != null) && !paramType.isAssignableFrom(retval.getClass())) {
					continue;
				}
			} catch (InvocationTargetException ex) {
				LOG.error(ex.getTargetException().getMessage(), ex.getTargetException());
			} catch (IllegalAccessException ex) {
				LOG.error(ex.getMessage(), ex);
			}

			// A null result, including one left after a logged invocation failure, ends the search
			// with 404. For example UserResource gives "User not found" with code
			// "com.elnotra.error.Usernotfound".
			if (retval == null) {
				String name = m.getDeclaringClass().getSimpleName();
				if (name.endsWith("Resource")) {
					name = name.substring(0, name.length() - "Resource".length());
				}
				throw new ApiException(404, name + " not found", null, "com.elnotra.error." + name + "notfound",
						paramName);
			}
			return retval;
		}
		// Reached only when no candidate method exists, or every candidate returned an object of
		// another type.
		return null;
	}

	/**
	 * Registers every annotated method of cls under a path derived from context2 and the Endpoint2
	 * name. Failures are logged, not thrown. The returned object is the instance used as target.
	 */
	private static Object registerEndpoints(Object obj, Class<?> top, Class<?> cls, RestService service,
			String context2, Map<String, String> aliases) {
		try {
			String path2 = context2;
			Endpoint2 anno = cls.getAnnotation(Endpoint2.class);
			if (anno != null) {
				// A leading "/" marks an absolute path (slash dropped), a name starting with
				// ROOT_PATH is kept, and any other name is appended to context2. For example
				// context "api" with name "users" gives "api/users".
				if (anno.name().length() > 0) {
					path2 = anno.name();
					if (path2.startsWith("/")) {
						path2 = path2.substring(1);
					} else if (!path2.startsWith(RestService.ROOT_PATH)) {
						path2 = context2 + "/" + path2;
					}
				}
				if (anno.description().length() > 0) {
					String alias = anno.description();
					if (alias.startsWith("/")) {
						alias = alias.substring(1);
					} else if (!alias.startsWith(RestService.ROOT_PATH)) {
						alias = context2 + "/" + alias;
					}
					// Aliases are keyed without a trailing "[var]" segment on either side. For
					// example "api/users/[id]" maps as "api/users".
					aliases
					.put(path2.endsWith("]") ? path2.substring(0, path2.lastIndexOf('/')) : path2,
							alias.endsWith("]") ? alias.substring(0, alias.lastIndexOf('/')) : alias);
				}
			}
			// Endpoints of the service's own class run on the live service. Others get an instance
			// created lazily by newInstance, which needs an accessible no-argument constructor.
			if (top == service.getClass()) {
				obj = service;
			} else {
				obj = null;
			}
			try {
				for (Method func : cls.getMethods()) {
					com.elnotra.web.annotations.Endpoint ep = func
					.getAnnotation(com.elnotra.web.annotations.Endpoint.class);
					if (ep != null) {
						String key = null;
						String method = ep.method().trim();
						if (method.length() == 0)
							method = null;
						String s = ep.path();
						if (s.length() > 0) {
							// A path of the form "VERB path" sets both values. For example "POST
							// items" under "api/users" gives POST and "api/users/items".
							String[] parts = s.split("\\s+");
							if (parts.length == 1) {
								key = parts[0];
							} else {
								method = parts[0];
								key = parts[1];
							}
							if (key.startsWith("/")) {
								key = key.substring(1);
							} else if (!key.startsWith(RestService.ROOT_PATH)) {
								key = path2 + "/" + key;
							}
						}

						// Without an explicit verb: verb-named methods use their name, names
						// starting with find use GET, and all others use POST.
						if (method == null) {
							if (HTTP_METHOD_NAMES.contains(func.getName())) {
								method = func.getName().toUpperCase();
							} else {
								method = func.getName().startsWith("find") ? "GET" : "POST";
							}
						}
						if (key == null)
							key = path2;
						// A trailing "[var]" segment is kept only when some argument has a
						// Constraint with that name. Otherwise it is removed with its slash, so
						// "api/users/[id]" becomes "api/users".
						if (key.length() > 0 && key.charAt(key.length() - 1) == ']') {
							int offset = key.lastIndexOf('[');
							String varName = key.substring(offset + 1, key.length() - 1);
							boolean found = false;
							Annotation[][] annotations = func.getParameterAnnotations();
							for (Annotation[] x : annotations) {
								for (Annotation y : x) {
									if (y instanceof Constraint && ((Constraint) y).name().equals(varName)) {
										found = true;
										break;
									}
								}
							}
							if (!found) {
								key = key.substring(0, Math.max(offset - 1, 0));
							}
						}
						if (!HTTP_METHOD_NAMES.contains(func.getName())) {
							key = key + "/" + func.getName();
						}

						String line = method + " " + key;

						if (obj == null) {
							obj = cls.newInstance();
						}
						// After the primary registration, each alias replaces the key's prefix.
						// For example alias "api/users" to "api/people" registers
						// "api/people/find" with the primary as parent.
						ResourceEndpoint func2 = new ResourceEndpoint(service, method, key, null, func, obj);
						service.registerController(line, func2);
						for (Map.Entry<String, String> e : aliases.entrySet()) {
							String alias = e.getValue() + key.substring(e.getKey().length());
							line = method + " " + alias;
							service.registerController(line, new ResourceEndpoint(service, method, alias, func2, func,
									obj));
						}
					}// ep
				}// func

				// Only the outermost call descends: into superclasses up to Object and interfaces,
				// sharing the alias map, and into concrete nested classes, which get their own
				// instance under path2.
				if (top == cls) {
					Class<?> c3 = cls;
					while ((c3 = c3.getSuperclass()) != Object.class) {
						obj = registerEndpoints(obj, top, c3, service, context2, aliases);
					}
					for (Class<?> i : top.getInterfaces()) {
						obj = registerEndpoints(obj, top, i, service, context2, aliases);
					}
					for (Class<?> c2 : top.getDeclaredClasses()) {
						if (!Modifier.isAbstract(c2.getModifiers()) && !c2.isInterface()
								&& top.getSuperclass() != c2) {
							registerEndpoints(null, c2, c2, service, path2, aliases);
						}
					}
				}
			} catch (Exception ex) {
				LOG.error(ex.getMessage(), ex);
			}

		} catch (Exception ex) {
			LOG.error(ex.getMessage(), ex);
		}

		return obj;
	}// method

	/**
	 * Selects BaseResources from the object graph under top by a "|"-separated path expression.
	 * The queue holds triples of remaining query, context name and bean, where the context name
	 * comes from the class name or the getter name.
	 */
	@SuppressWarnings("unchecked")
	private static List<BaseResource> resolveLinks(String queryString, BaseResource top)
	throws IllegalAccessException, InvocationTargetException {
		List<BaseResource> foo = new ArrayList<BaseResource>();
		List<Object> q = new ArrayList<Object>();
		StringTokenizer t = new StringTokenizer(queryString, "|");
		while (t.hasMoreTokens()) {
			String query = t.nextToken().trim();
			if (query.length() > 0) {
				q.add(query);
				q.add(XmlJsonBinder.uncapitalize(top.getClass().getSimpleName()));
				q.add(top);
			}
		}

		while (!q.isEmpty()) {
			String query = (String) q.remove(0);
			String context = (String) q.remove(0);
			BaseResource bean = (BaseResource) q.remove(0);
			// A "//" query re-queues the rest at the bean and at every BaseResource reachable
			// through getters, walked breadth-first, so it matches at any depth.
			if (query.startsWith("//")) {
				query = query.substring(2);
				List<BaseResource> list = new ArrayList<BaseResource>();
				list.add(bean);
				q.add(query);
				q.add(context);
				q.add(bean);
				while (!list.isEmpty()) {
					BaseResource me = list.remove(0);
					for (Method m : me.getClass().getMethods()) {
						if (m.getName().startsWith("get")) {
							Object tmp = m.invoke(me);
							String name = XmlJsonBinder.uncapitalize(m.getName().substring(3));
							if (tmp instanceof BaseResource) {
								q.add(query);
								q.add(name);
								q.add(tmp);
								list.add((BaseResource) tmp);
							} else if (tmp instanceof Collection) {
								for (Object obj : ((Collection<Object>) tmp)) {
									if (obj instanceof BaseResource) {
										q.add(query);
										q.add(name);
										q.add(obj);
										list.add((BaseResource) obj);
									}
								}
							}
						}
					}
				}

			} else if (query.startsWith("/")) {
				query = query.substring(1);
				if (query.length() == 0) {
					foo.add(bean);
				} else {
					q.add(query);
					q.add(context);
					q.add(bean);
				}
			} else if (query.length() == 0 || query.equals(".")) {
				foo.add(bean);
			} else {
				int k = query.indexOf("/");
				String term = k == -1 ? query : query.substring(0, k);
				String rest = k == -1 ? null : query.substring(k);
				// The first segment must be "*" or the context name. For example from User,
				// "user/address" re-queues "/address" for each getter child, and the child from
				// getAddress, whose context is "address", is selected.
				if (term.equals("*") || term.equals(context)) {
					if (rest == null) {
						foo.add(bean);
					} else {
						for (Method m : bean.getClass().getMethods()) {
							if (m.getName().startsWith("get")) {
								Object tmp = m.invoke(bean);
								String name = XmlJsonBinder.uncapitalize(m.getName().substring(3));
								if (tmp instanceof BaseResource) {
									q.add(rest);
									q.add(name);
									q.add(tmp);
								} else if (tmp instanceof Collection) {
									for (Object obj : ((Collection<Object>) tmp)) {
										if (obj instanceof BaseResource) {
											q.add(rest);
											q.add(name);
											q.add(obj);
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return foo;
	}

	/**
	 * Writes payload in a format chosen from its type and the request headers. For BaseResource
	 * payloads it first fills the href and attaches function lists to the resources selected by
	 * the expand expression.
	 */
	static void writeResponse(RequestWrapper request, AbstractResourceOutput response, Object payload,
			ResourceEndpoint endpoint) {
		try {
			if (payload instanceof String) {
				response.setContentType("text/plain");
				response.setCharacterEncoding("UTF-8");
				response.getWriter().write((String) payload);
				return;
			} else if (payload instanceof Part) {
				((Part) payload).writeTo(response);
				return;
			} else if (payload instanceof InputStream) {
				InputStream in = (InputStream) payload;
				byte[] buf = new byte[1024];
				int len;
				OutputStream os = response.getOutputStream();
				try {
					while ((len = in.read(buf)) > 0) {
						os.write(buf, 0, len);
					}
				} finally {
					in.close();
				}
				os.flush();
				os.close();
				return;
			}
			boolean doc = request.getHeader("X-doc") != null ? true : false;
			// The expand expression comes from the X-expandFunctions header, then the annotation.
			// "/" selects just the payload. Each selected resource's href is expected to start
			// with the request URL.
			if (endpoint != null && payload instanceof BaseResource) {
				BaseResource br = (BaseResource) payload;
				if (br.getHref() == null) {
					br.setHref(endpoint.buildHref(request, null));
				}
				String expand = request.getHeader("X-expandFunctions");
				if (expand == null) {
					com.elnotra.web.annotations.Endpoint annotation = (com.elnotra.web.annotations.Endpoint) endpoint.javaMethod
					.getAnnotation(com.elnotra.web.annotations.Endpoint.class);
					expand = annotation == null ? "/" : annotation.expandFunctions();
				}
				if (expand.trim().length() > 0) {
					for (BaseResource b : resolveLinks(expand, br)) {
						if (b.getFunctions() == null) {
							EndpointList funcs = buildFunctionList(request.getRequestUrl(),
									b.getHref().substring(request.getRequestUrl().length()), null,
									response.getRegistry(), false, true, true, doc);
							if (!funcs.getEndpoints().isEmpty()) {
								b.setFunctions(funcs);
							}
						}
					}
				}
			}

			boolean useJSON = false;
			boolean useXML = false;
			boolean useSerial = false;
			// X-format set to json or xml overrides Accept. When Accept names both JSON and XML,
			// JSON wins, because it is tested first below.
			String header = request.getHeader("X-format");
			if (header != null) {
				if ("json".equals(header)) {
					useJSON = true;
				} else if ("xml".equals(header)) {
					useXML = true;
				}
			} else {
				header = request.getHeader("Accept");
				if (header != null) {
					useJSON = header.contains("application/json") || header.contains("text/json") || false;
					useXML = header.contains("application/xml") || header.contains("text/xml") || false;
					useSerial = header.contains("application/x-java-serialized-object");
				}
			}
			boolean chunked = false;
			// With no format chosen: chunked responses take the object as is, and bindable
			// payloads use XML. Otherwise a JSON request content type means JSON, a
			// serialized-object type or no content type means serialization, and anything else
			// falls back to XML.
			if (payload == null || useJSON || useXML || useSerial) {
				// do nothing
			} else if (response.getResponse() instanceof AbstractResponse
					&& ((AbstractResponse) response.getResponse()).chunked) {
				chunked = true;
			} else if (payload != null && XmlJsonBinder.isBindable(payload)) {
				useXML = true;
			} else {
				String str = request.getContentType();
				if (str != null) {
					int j = str.indexOf(';');
					str = j > -1 ? str.substring(0, j) : str;
					str = str.trim();
					if (str.equals("application/json") || str.equals("text/json")) {
						useJSON = true;
					} else if (str.equals("application/x-java-serialized-object")) {
						useSerial = true;
					}
				} else {
					useSerial = true;
				}
			}

			if (useJSON) {
				String callback = request.getHeader("X-callback");
				// only plain script identifiers are accepted as a JSONP callback
				if (callback != null && (callback.length() == 0 || !callback.matches("[A-Za-z_$][\\w$.]*"))) {
					callback = null;
				}
				// With neither a callback nor a payload, nothing is written.
				if (callback != null || payload != null) {
					response.setContentType(callback == null ? "application/json" : "text/javascript");
					response.setCharacterEncoding("UTF-8");
					Writer writer = response.getResponse().getWriter();

					// JSONP wraps as callback({"headers":{...},"body":...}) with HTTP status 200.
					// The real status goes in X-status: the ApiException code, 500 for other
					// errors, or the Ranking rank.
					if (callback != null) {
						writer.append(callback).append("({\"headers\":");
						int statusCode = 200;
						String code = null;
						Map<String, Object> headers2a = new HashMap<String, Object>();
						Exception error = response.getError();
						if (error != null) {
							if (error instanceof ApiException) {
								ApiException exc = (ApiException) error;
								code = exc.toCodeString();
								statusCode = exc.getErrorCode();
								if (exc.getDetails() != null) {
									for (String[] details : exc.getDetails()) {
										if (details != null && details.length > 0 && details[1] != null) {
											headers2a.put(details[0], details[1]);
										}
									}
								}
							} else {
								statusCode = 500;
							}
						} else if (payload instanceof Ranking) {
							statusCode = ((Ranking) payload).getRank();
						}
						headers2a.put("X-status", statusCode);
						if (code != null) {
							headers2a.put("X-error", code);
							headers2a.put("X-icErrorCode", code);
						}
						writer.append(XmlJsonBinder.toJson(headers2a));
						if (payload != null) {
							writer.append(",\"body\":");
						}
					}
					if (payload != null) {
						String json = RestClient.toString(payload, "application/json");
						if (endpoint != null && doc) {
							// In doc mode an object's closing brace is held back, so the links
							// written by writeEmbeddedLinks, each starting with ", ", land inside
							// it. Arrays are written unchanged.
							if (json.charAt(0) == '{') {
								writer.append(json, 0, json.length() - 1);
								endpoint.writeEmbeddedLinks(request, response, null, useJSON);
								writer.append("}");
							} else {
								writer.append(json);
							}
						} else {
							writer.append(json);
						}
					}

					if (callback != null) {
						writer.append("});");
						response.setStatusCode(200);
						response.getResponse().flushBuffer();
					}// callback
				}// has payload or callback
			}// useJSON
			else if (useSerial) {
				if (payload != null) {
					response.setContentType("application/x-java-serialized-object");
					// The payload must be Serializable, or writeObject throws
					// NotSerializableException.
					ObjectOutputStream bout = new ObjectOutputStream(response.getOutputStream());
					bout.writeObject(payload);
					bout.flush();
					bout.close();
				}
			} else if (chunked) {
				if (payload != null) {
					((AbstractResponse) response.getResponse()).setContentObject(payload);
				}
			}
			// use XML/default
			else {
				if (payload != null) {
					response.setContentType("text/xml");
					String xml = RestClient.toString(payload, "text/xml");
					// The XML declaration is cut off, up to and including "?>".
					int j = xml.indexOf("?>");
					xml = xml.substring(j + 2).trim();

					if (endpoint != null && doc) {
						String name = null;
						// The root element name is read from the first tag. For example "<user
						// id="7"/>" gives "user", and the tag becomes "<user id="7">" so links can
						// be inserted before "</user>".
						j = xml.indexOf("<");
						if (j > -1) {
							int k = xml.indexOf('>', j + 1);
							if (k > -1) {
								if (xml.charAt(k - 1) == '/') {
									k--;// self closing tag
								}
								int l = xml.indexOf(' ', j + 1);
								name = xml.substring(j + 1, l > -1 && l < k ? l : k);
							}
						}
						// Without a recognizable tag, the lowercased simple class name is used as
						// the element name.
						if (name == null) {
							String clsName = payload.getClass().getSimpleName();
							name = Character.toString(Character.toLowerCase(clsName.charAt(0)));
							if (clsName.length() > 1) {
								name += clsName.substring(1);
							}
						}
						if (!xml.endsWith("</" + name + ">")) {
							xml = xml.substring(0, xml.length() - 2) + ">";
							response.raw(xml);
						} else {
							response.raw(xml.substring(0, xml.length() - ("</" + name + ">").length()));
						}
						if (doc) {
							endpoint.writeEmbeddedLinks(request, response, null, useJSON);
						}
						response.raw("</" + name + ">");
					} else {
						response.raw(xml);
					}
				}
			}
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}

	/**
	 * Stores primary, non-alias endpoints in PriorityComparator order as service.interceptors. It
	 * must run after all registration, since getRootEndpoints returns this list.
	 */
	static void collectRootEndpoints(RestService service) {
		List<ResourceEndpoint> list = new ArrayList<ResourceEndpoint>();
		for (Route route : service.getControllers()) {
			if (route instanceof ResourceEndpoint && ((ResourceEndpoint) route).parent == null) {
				list.add((ResourceEndpoint) route);
			}
		}
		Collections.sort(list, new PriorityComparator());
		service.interceptors = list;
	}

	public static void registerClass(String className, RestService service) {
		try {
			Class<?> clas = Class.forName(className);
			// Each class starts at ROOT_PATH with a fresh alias map. Load or registration errors
			// are logged and skipped.
			registerEndpoints(null, clas, clas, service, RestService.ROOT_PATH, new HashMap<String, String>());
		} catch (Exception ex) {
			LOG.error(ex.getMessage(), ex);
		}
	}

	static void writeFunctions(String basePath, String url, String path, AbstractResourceOutput response, boolean get,
			boolean meth, boolean post, boolean readme) throws UnsupportedEncodingException, IllegalAccessException,
			InvocationTargetException, TransformerException, JSONException {
		// Nothing is written when no handler matches. Otherwise the list is written as XML without
		// its declaration.
		EndpointList funcs = buildFunctionList(basePath, url, path, response.getRegistry(), get, meth, post, readme);
		if (!funcs.getEndpoints().isEmpty()) {
			String xml = RestClient.toString(funcs, "text/xml");
			int j = xml.indexOf("?>");
			xml = xml.substring(j + 2);
			response.raw(xml);
		}
	}

	public static void registerClasses(String[] classNames, RestService service) {
		for (String className : classNames) {
			registerClass(className, service);
		}
	}

	static List<ResourceEndpoint> getRootEndpoints(RestService r) {
		return r.interceptors;
	}

	@Override
	public String getPattern() {
		return method;
	}

	/**
	 * Rebuilds the href from the request URL and path. "[name]" segments are filled from
	 * overrides, then from path params, and "[null]" is used when neither has them. "*" becomes
	 * the remaining path. For example "/ctx" with "api/users/[id]" and id 7 gives
	 * "/ctx/api/users/7".
	 */
	public String buildHref(RequestWrapper request, Map<String, String> overrides) {
		StringBuilder s = new StringBuilder();
		for (String item : (request.getRequestUrl() + "/" + path).split("/")) {
			if (item.trim().length() == 0) {
				continue;
			}
			if (item.length() > 1 && item.charAt(0) == '[' && item.charAt(item.length() - 1) == ']') {
				String key = item.substring(1, item.length() - 1);
				item = overrides != null ? overrides.get(key) : null;
				if (item == null) {
					item = request.getHandler().getParam(key);
				}
				if (item == null)
					item = "[null]";
			} else if ("*".equals(item)) {
				item = request.getHandler().getPath();
			}
			s.append("/").append(item);
		}// item
		return s.toString();
	}

	@Override
	public void handle(Token token, RequestWrapper request, AbstractResourceOutput response) {
		// The ParamBinding validation runs only for subclasses. Plain ResourceEndpoint instances
		// go straight to invoke2.
		if (getClass() != ResourceEndpoint.class) {
			for (ParamBinding binding : params) {
				if (!binding.isValid(request)) {
					throw new ApiException(400, "Param " + binding.getName() + " is missing", null,
							"com.elnotra.error.missingparam", binding.getName());
				}
			}
		}
		invoke2(token, request, response);
	}

	public void renderDocs(RequestWrapper request, AbstractResourceOutput response)
	throws UnsupportedEncodingException, IllegalAccessException, InvocationTargetException,
	TransformerException, JSONException {
		String url = buildHref(request, null);
		boolean readme = request.getHeader("X-doc") != null;
		// Lists every handler at this endpoint's path, since doc2 and post are both set. The
		// suffix after the request URL becomes the href base.
		writeFunctions(request.getRequestUrl(), url.substring(request.getRequestUrl().length()), path, response,
				false, true, true, readme);
	}

	/**
	 * Writes a link for each GET root endpoint exactly one segment below this path. For example
	 * "api/users/active" under "api/users" gives "active". "[var]" segments, single-character
	 * segments, excluded names and this method itself are skipped.
	 */
	void writeEmbeddedLinks(RequestWrapper request, AbstractResourceOutput response, List<String> exclude,
			boolean useJSON) {
		try {
			boolean readme = request.getHeader("X-doc") != null;
			for (ResourceEndpoint handler : getRootEndpoints(response.getRegistry())) {
				Method m = handler.javaMethod;
				if (m.equals(this.javaMethod)) {
					continue;
				}
				if (!("get".equals(m.getName()))) {
					continue;
				}
				String key2 = handler.path;
				if (key2.startsWith(path)) {
					String key2a = key2.substring(path.length());
					if (key2a.length() > 1 && key2a.charAt(0) == '/' && key2a.indexOf("/", 1) == -1) {
						String key2b = key2a.substring(1);
						if (key2b.length() > 1 && key2b.charAt(0) != '[' && (exclude == null || !exclude.contains(key2b))) {
							// A slash is inserted only when the query string does not already end
							// with one.
							boolean addedSlash = !request.getQueryString().endsWith("/");
							String href = request.getRequestUrl() + request.getQueryString()
							+ (addedSlash ? "/" : "") + key2b;
							String comment = handler.getDescription();
							// JSON entries begin with ", ", so they must follow existing members
							// inside an open object.
							if (useJSON) {
								StringBuilder writer = new StringBuilder();
								writer.append(", \"").append(key2b).append("\": {");
								writer.append("\"href\":\"").append(href).append("\"");
								writer.append(", \"embed\":true");
								if (readme)
									writer.append(", \"description\":\"").append(comment).append("\"");
								writer.append("}");
								response.write(writer.toString());
							} else {
								response.startTag(key2b);

								response.attribute("href", href);
								response.attribute("embed", "true");
								if (readme)
									response.attribute("description", comment);
								response.endTag(key2b);
							}
						}
					}
				}// startsWith
			}
		} catch (Exception ex) {
			LOG.error(ex.getMessage(), ex);
		}
	}

	@Override
	public void render(RequestWrapper request, AbstractResourceOutput response, Map<String, String> overrides)
	throws UnsupportedEncodingException {
		// Every params binding is rendered as a text input named after the binding.
		response.startTag("function");
		String name = getEndpointName();
		if (name != null)
			response.attribute("name", name);
		response.attribute("method", method);
		response.attribute("action", buildHref(request, overrides));
		if (mediaType != null)
			response.attribute("mediaType", mediaType);
		String desc = getDescription();
		if (desc != null) {
			response.startTag("description");
			response.text(desc);
			response.endTag("description");
		}
		for (ParamBinding binder : params) {
			response.startTag("input");
			response.attribute("name", binder.getName());
			response.attribute("type", "text");
			response.endTag("input");
		}
		response.endTag("function");
	}

	@Override
	public void register(RestService service, String names) {
		if (names != null) {
			for (String name : names.split(",")) {
				try {
					UserAuthorizer filter = (UserAuthorizer) service.getAuthProviders().get(name);
					if (filter != null) {
						filters.add(filter);
					}
				} catch (Exception ex) {
					LOG.error(ex.getMessage(), ex);
				}
			}
		}
	}

	@Override
	public void addHeader(String method, String path) {
		this.method = method;
		this.path = path;

	}

	@Override
	public boolean matches(Token token, RequestWrapper request) {
		// With no authorizers the endpoint never matches. Otherwise one enabled authorizer
		// allowing the token for href is enough.
		for (UserAuthorizer filter : filters) {
			if (filter.isEnabled(request.getContext()) && filter.allowed(token, request, href)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public String getPath() {
		return path;
	}

	@Override
	public List<UserAuthorizer> getFilters() {
		return filters;
	}

	public String getEndpointName() {
		return javaMethod.getName();
	}

	public String getDescription() {
		com.elnotra.web.annotations.Endpoint ep = javaMethod
		.getAnnotation(com.elnotra.web.annotations.Endpoint.class);
		return ep.description();
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
		throw (T) t;
	}

	/** The key of a request parameter: defaultValue, or name when defaultValue is empty. */
	static String paramKey(RequestParam param) {
		return param.defaultValue().length() > 0 ? param.defaultValue() : param.name();
	}

	/**
	 * Builds the argument array, invokes javaMethod on target, maps Ranking results to status and
	 * Location, and always ends with writeResponse. Argument errors thrown before the call skip
	 * writeResponse.
	 */
	public void invoke2(Token token, RequestWrapper request, AbstractResourceOutput response) {
		Object[] params = null;
		params = new Object[paramTypes.length];
		Annotation[] annotations;
		Object result = null;
		Object cache = null;
		for (int i = 0; i < paramTypes.length; i++) {
			Class paramType = paramTypes[i];
			annotations = paramAnnotations[i];
			if (annotations.length == 0) {
				// Unannotated arguments are tried in order: context instance, Token, principal,
				// wrapper, output, existing session, raw request, raw response, RequestPath, and
				// finally the unnamed body. An Object argument therefore gets the token when no
				// context instance exists.
				result = request.getContext().findInstance(paramType, null);
				if (result == null) {
					if (paramType.isAssignableFrom(Token.class)) {
						result = token;
					} else if (token != null && token.getPrincipal() != null
							&& paramType.isAssignableFrom(token.getPrincipal().getClass())) {
						result = token.getPrincipal();
					} else if (paramType.isAssignableFrom(RequestWrapper.class)) {
						result = request;
					} else if (paramType.isAssignableFrom(AbstractResourceOutput.class)) {
						result = response;
					} else {
						if (cache == null && request.getRequest() != null) {
							// getSession(false) never creates a session. The lookup runs at most
							// once per call, since later arguments reuse cache.
							cache = request.getRequest().getSession(false);
						}
						if (cache != null && paramType.isAssignableFrom(cache.getClass())) {
							result = cache;
						} else if (request.getRequest() != null
								&& paramType.isAssignableFrom(request.getRequest().getClass())) {
							result = request.getRequest();
						} else if (response.getResponse() != null
								&& paramType.isAssignableFrom(response.getResponse().getClass())) {
							result = response.getResponse();
						} else if (paramType.isAssignableFrom(RequestPath.class)) {
							result = request.getHandler();
						} else {
							result = readBody(request, null, paramType);
						}
					}
				}
				params[i] = result;
			} else {
				String s = null;
				result = null;
				// the first RequestParam or Constraint annotation alone binds the argument
				param_loop: for (Annotation annotation : annotations) {
					if (annotation instanceof RequestParam) {
						RequestParam binding = (RequestParam) annotation;
						String paramKey = paramKey(binding);
						s = null;
						switch (binding.source()) {
						case PATH:
							RequestPath rpath = request.getHandler();
							String key = paramKey;
							// "*" binds the remaining path. Long and Integer targets are converted
							// by RequestPath, and other types continue from the string.
							s = "*".equals(key) ? rpath.getPath() : rpath.getParam(key);
							if (s != null) {
								if (paramType.isAssignableFrom(Long.class)) {
									result = rpath.getLongParam(key);
								} else if (paramType.isAssignableFrom(Integer.class)) {
									result = rpath.getIntParam(key);
								}
							}
							break;
						case QUERY:
							result = null;
							s = request.getParameter(paramKey);
							break;
						case HEADER:
							s = request.getHeader(paramKey);
							if (s != null) {
								if (paramType.isAssignableFrom(Date.class)) {
									// Date and Integer headers are parsed by the underlying
									// request. Other types continue from the string.
									result = new Date(request.getRequest().getDateHeader(paramKey));
								} else if (paramType.isAssignableFrom(Integer.class)) {
									result = request.getRequest().getIntHeader(paramKey);
								} else {
									result = null;
								}
							} else {
								result = null;
							}
							break;
						case CONTENT:
							result = readBody(request, paramKey, paramType);
							// A String body is moved to s, so the pattern and length checks below
							// apply to it too.
							if (result instanceof String) {
								s = (String) result;
								result = null;
							}
							break;
						default:
							result = null;
						}// switch (binding.source())
						if (s != null) {
							// Example: with maxCount 10, an 11-character value "abcdefghijk" fails
							// with 400.
							if (!binding.pattern().equals(".*") && !s.matches(binding.pattern())) {
								throw new ApiException(400, "malformed parameter: " + paramKey
										+ " must match the pattern: " + binding.pattern(), null,
										"com.elnotra.error.invalidparamnumber", paramKey);
							}
							if (s.length() < binding.minCount()) {
								throw new ApiException(400, "malformed parameter: " + paramKey
										+ " minlength allowed is: " + binding.minCount(), null,
										"com.elnotra.error.invalidparamnumber", paramKey);
							}
							if (s.length() > binding.maxCount()) {
								throw new ApiException(400, "malformed parameter: " + paramKey
										+ " maxlength allowed is: " + binding.maxCount(), null,
										"com.elnotra.error.invalidparamnumber", paramKey);
							}
						}
						if (s == null && result == null) {
							if (!binding.nullable()) {
								throw new ApiException(400, "Missing parameters", null,
										"com.elnotra.error.missingparam", paramKey);
							}
							// a missing optional boolean is false (null cannot be passed as a primitive)
							result = paramType == boolean.class ? Boolean.FALSE : null;
							break param_loop;
						}
						// A value already of the argument type, such as a Long path parameter, is
						// used directly.
						if (result != null && paramType.isAssignableFrom(result.getClass())) {
							break param_loop;
						}
						// Enum matching uses value() when present, else name(). For example
						// constants A and B with input "C" fail with "must be from [A, B]".
						if (paramType.isEnum()) {
							result = null;
							for (Object obj : paramType.getEnumConstants()) {
								String t = null;
								try {
									t = (String) obj.getClass().getMethod("value").invoke(obj);
								} catch (Exception ex) {
									t = ((Enum<?>) obj).name();
								}
								if (s.equals(t)) {
									result = obj;
									break;
								}
							}
							if (result == null) {
								StringBuilder builder = new StringBuilder();
								for (Object obj : paramType.getEnumConstants()) {
									String t = null;
									try {
										t = (String) obj.getClass().getMethod("value").invoke(obj);
									} catch (Exception ex) {
										t = ((Enum<?>) obj).name();
									}
									builder.append(t).append(", ");
								}
								if (builder.length() > 0) {
									builder.delete(builder.length() - 2, builder.length());
								}
								throw new ApiException(400, "malformed parameter: " + paramKey
										+ " must be from [" + builder.toString() + "]", null,
										"com.elnotra.error.invalidparamnumber", paramKey);
							}
						} else if (paramType.isAssignableFrom(String.class)) {
							result = s;
						} else if (Number.class.isAssignableFrom(paramType)) {
							if (result != null) {
								if (result instanceof Number) {
									throw new IllegalArgumentException("Value is not number type for "
											+ paramKey);
								}
							} else {
								// The value is parsed with the type's static valueOf(String), such
								// as Integer.valueOf("42"). Parse failures become 400, and the
								// number must lie between minValue and maxValue.
								try {
									Method method = paramType.getMethod("valueOf", new Class[]{String.class});
									result = method.invoke(null, s);
								} catch (Exception ex) {
									throw new ApiException(400, "malformed parameter: " + paramKey
											+ " must be a number", null, "com.elnotra.error.invalidparamnumber",
											paramKey);
								}
							}
							if (((Number) result).longValue() < binding.minValue()
									|| ((Number) result).longValue() > binding.maxValue()) {
								throw new ApiException(400, "malformed parameter: " + paramKey
										+ " must be between " + binding.minValue() + " and " + binding.maxValue(), null,
										"com.elnotra.error.invalidparamnumber", paramKey);
							}
						} else if (paramType.isAssignableFrom(Boolean.class)) {
							// Any value other than "true", ignoring case, becomes false.
							result = Boolean.valueOf(s);
						} else if (paramType.isAssignableFrom(Date.class)) {
							// Only the HEADER source produces a Date, so Date values from other
							// sources always fail here.
							if (result == null) {
								throw new ApiException(400, "malformed parameter: " + paramKey
										+ " must be a date", null, "com.elnotra.error.invalidparamnumber",
										paramKey);
							}
						} else {
							// findResourceById throws 404 itself when a lookup returns null, so a
							// null result here means no lookup method exists.
							result = findResourceById(response.getRegistry(), paramType, token, request.getHandler(), s,
									paramKey);
							if (!binding.nullable() && result == null) {
								throw new ApiException(400, paramKey + " not found", null,
										"com.elnotra.error." + paramKey + "notfound", paramKey);
							}
						}
						break param_loop;
					}// binding
					else if (annotation instanceof Constraint) {
						Constraint binding = (Constraint) annotation;
						String key = binding.name();
						s = null;
						RequestPath rpath = request.getHandler();

						// Constraint values are validated by pattern and length, then converted.
						// An absent path value leaves the argument null without error.
						s = "*".equals(key) ? rpath.getPath() : rpath.getParam(key);
						if (s != null) {
							if (!binding.pattern().equals(".*") && !s.matches(binding.pattern())) {
								throw new ApiException(400, "malformed parameter: " + binding.name()
										+ " must match the pattern: " + binding.pattern(), null,
										"com.elnotra.error.invalidparamnumber", binding.name());
							}
							if (s.length() < binding.minLength()) {
								throw new ApiException(400, "malformed parameter: " + binding.name()
										+ " minlength allowed is: " + binding.minLength(), null,
										"com.elnotra.error.invalidparamnumber", binding.name());
							}
							if (s.length() > binding.maxLength()) {
								throw new ApiException(400, "malformed parameter: " + binding.name()
										+ " maxlength allowed is: " + binding.maxLength(), null,
										"com.elnotra.error.invalidparamnumber", binding.name());
							}
						}
						if (s != null) {
							if (paramType.isAssignableFrom(Long.class)) {
								result = rpath.getLongParam(key);
							} else if (paramType.isAssignableFrom(Integer.class)) {
								result = rpath.getIntParam(key);
							} else if (paramType.isAssignableFrom(String.class)) {
								result = s;
							} else {
								result = findResourceById(response.getRegistry(), paramType, token, rpath, s, binding
										.name());
							}
						}
						break param_loop;
					}// path
				}// annotation
				params[i] = result;
			}// else annotations
		}

		result = null;
		try {
			boolean trace = LOG.isTraceEnabled();
			try {
				if (trace) {
					LOG.trace("ResourceImpl->before calling endpoint:" + request.getMethod() + " "
							+ request.getQueryString());
				}
				result = javaMethod.invoke(target, params);
			} catch (Exception ex) {
				Exception t = ex;
				// Reflection wrappers are unwrapped to the method's own exception. A cause that is
				// not an Exception, such as an Error, rethrows the original wrapper.
				while (t instanceof InvocationTargetException) {
					if (t.getCause() instanceof Exception) {
						t = (Exception) t.getCause();
					} else {
						throw ex;
					}
				}
				if (LOG.isDebugEnabled() && !(t instanceof ApiException)) {
					LOG.debug("ResourceImpl->endpoint threw exception", t);
				}
				// Recording the error lets writeResponse report its status and code in the JSONP
				// headers.
				response.setError(t instanceof Exception ? t : new RuntimeException(t));
				throw t;
			} finally {
				if (trace) {
					LOG.trace("ResourceImpl->after calling endpoint:" + request.getMethod() + " "
							+ request.getQueryString());
				}
			}
			// A BaseResource returned by a method named put becomes a 201 Ranking whose code, the
			// resource href, is sent as Location.
			if (result instanceof BaseResource && "put".equals(javaMethod.getName())) {
				Ranking resp = new Ranking();
				resp.setRank(201);
				resp.setName("redirect");
				resp.setCode(((BaseResource) result).getHref());
				result = resp;
			}
			if (result instanceof Ranking) {
				Ranking resp = (Ranking) result;
				response.setStatusCode(resp.getRank());
				if (resp.getCode() != null) {
					response.addHeader("Location", resp.getCode());
				}
			}
		} catch (ApiException ex) {
			// an API error still sends its own body before propagating
			ex.retryable = true;
			// The exception's payload becomes the body written in the finally block, and the
			// exception is then rethrown.
			result = ex.getPayload();
			throw ex;
		} catch (Exception ex) {
			// For other failures nothing but optional JSONP headers is written, and the exception
			// propagates unchanged.
			result = null;
			throw sneakyThrow(ex);
		} finally {
			writeResponse(request, response, result, this);
		}
	}

}
