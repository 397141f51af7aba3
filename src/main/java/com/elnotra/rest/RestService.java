/*
 * Routes REST requests through a tree of path segments to registered handlers, authenticates the
 * caller, and runs per-step before and after hooks around the final endpoint. The constructor
 * creates auth providers from class names, registers controllers through ResourceEndpoint, then
 * fills null instance fields of providers and controllers through findInstance. Requests arrive
 * either from a servlet container through service(HttpServletRequest, HttpServletResponse) or
 * through handleRequestStreamed, which builds in-memory request and response objects and captures
 * the output in a RestResponse. The inner service resolves the route, gathers credentials, finds
 * or creates a token in tokenStore, checks access and invokes the hooks and endpoint. An
 * ApiException becomes its status code and headers; any other exception becomes a 500.
 */
package com.elnotra.rest;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.commons.logging.Log;

public abstract class RestService {
  /**
   * Challenge header value attached to 401 responses so clients know Basic credentials are
   * accepted.
   */
  static final String BASIC_REALM = "Basic realm=\"Restricted\"";
  public static String ROOT_PATH = "[partner]";
  static final Log LOG = RestClient.getLog(RestService.class);
  static Object requestProxy = Proxy.newProxyInstance(RestService.class.getClassLoader(), new Class[] {
    javax.servlet.http.HttpServletRequest.class }, new NotImplementedHandler());
  static Object responseProxy = Proxy.newProxyInstance(RestService.class.getClassLoader(), new Class[] {
    javax.servlet.http.HttpServletResponse.class }, new UnimplementedHandler());

  private List<TokenType> accessTypes;
  /**
   * Root of the route tree; resolveRoute starts every lookup here and registerController grows the
   * tree from it.
   */
  RouteNode rootNode = new RouteNode("");
  /**
   * Keyed by the full "VERB path" string given to registerController, so registering the same key
   * again replaces the earlier entry in this map.
   */
  Map<String, Route> controllers = new HashMap<String, Route>();
  Map<String, UserAuthorizer> authProviders = new HashMap<String, UserAuthorizer>();
  List<ResourceEndpoint> interceptors = null;
  Map<Class, Method[]> methodCache = new HashMap<Class, Method[]>();
  TokenCache tokenStore = new TokenCache();
  /**
   * Private copy of the constructor's init parameters, or null when none were given; read by
   * findInstance and getAttributeOrDefault.
   */
  Map<String, Object> initParams; 
  private static Class datatypeConverter = null;
  private static Class base64Codec = null;
  
  static {
   // Each decoder class is looked up reflectively, so an absent class just leaves its field null
   // instead of failing class loading.
   try {
      datatypeConverter = Class.forName("javax.xml.bind.DatatypeConverter");
    } catch (Exception ex) {
    }
    try {
      base64Codec = Class.forName("android.util.Base64");
    } catch (Exception ex) {
    }

  }
  /**
   * Uses DatatypeConverter.parseBase64Binary when that class was found, otherwise android
   * Base64.decode with flags 0. Any failure, including neither class being present, is swallowed
   * and yields null, which service treats as no Basic credentials.
   */
  private byte[] decodeBase64(String s) {
    byte[] result = null;
    try {
      Method meth;
      if (datatypeConverter != null) {
        meth = datatypeConverter.getMethod("parseBase64Binary", String.class);
        result = (byte[])meth.invoke(null, s);
      } else {
        meth = base64Codec.getMethod("decode", String.class, int.class);
        result = (byte[])meth.invoke(null, s,0);
      }
    } catch (Exception ex) {
    }
    return result;
  }

  /**
   * Registers no providers or controllers, but still registers this class and ApiRoot and runs
   * field injection.
   */
  public RestService() {
    this(null, null, null);
  }

  public RestService(String[] authProviderNames, String[] restControllers, Map<String, Object> initParams) {
    // Copied so later changes to the caller's map do not alter what findInstance and
    // getAttributeOrDefault see.
    this.initParams = initParams != null ? new HashMap<String, Object>(initParams) : null;
    if (authProviderNames != null) {
      for (String authProviderClass : authProviderNames) {
        try {
          // Each provider class needs a public no-arg constructor; a failing one is logged and
          // skipped. Providers are keyed by getName, so two with the same name leave only the
          // later one.
          UserAuthorizer auth = (UserAuthorizer)Class.forName(authProviderClass).newInstance();
          authProviders.put(auth.getName(), auth);
        } catch (Exception ex) {
          LOG.error(ex.getMessage(), ex);
        }
      }
    }
    // Registration runs in this order: this class, the listed controllers, ApiRoot, then the root
    // endpoints. The injection loop below reads controllers only after all of these have run.
    ResourceEndpoint.registerClass(this.getClass().getName(), this);
    if (restControllers != null)
        ResourceEndpoint.registerClasses(restControllers, this);
    ResourceEndpoint.registerClass(ApiRoot.class.getName(), this);
    ResourceEndpoint.collectRootEndpoints(this);
    // Keyed by class, so a class serving several routes contributes a single object;
    // ResourceEndpoint routes contribute their target rather than the endpoint wrapper.
    Map<Class, Object> instances = new HashMap<Class, Object>();
    instances.put(this.getClass(), this);
    for (Map.Entry<String, Route> entry : controllers.entrySet()) {
      Object instance;
      if (entry.getValue() instanceof ResourceEndpoint) {
        ResourceEndpoint ep = (ResourceEndpoint)entry.getValue();
        instance = ep.target;
      } else
        instance = entry.getValue();
      instances.put(instance.getClass(), instance);
    }
    // Injection pass: auth providers first, then the service and controller instances.
    Collection[] lists = new Collection[] { authProviders.values(), instances.values() };
    for (Collection list : lists) {
      for (Object instance : list) {
        try {
          // Only fields declared on the concrete class are visited; inherited fields are left
          // untouched.
          Field[] fields = instance.getClass().getDeclaredFields();
          for (Field field : fields) {
            field.setAccessible(true);
            //skip final and static fields
            if ((field.getModifiers() & Modifier.FINAL) != 0
              || (field.getModifiers() & Modifier.STATIC) != 0)
                continue;
            // Only null fields are filled, so values set by constructors survive; when
            // findInstance finds nothing the field stays null.
            if (field.get(instance) == null) {
              Object dependency = findInstance(field.getType(), field.getName());
              field.set(instance, dependency);
            }
          }
        } catch (IllegalAccessException ex) {
          // An access failure stops injection for the remaining fields of this instance only.
          LOG.error(ex.getMessage(), ex);
        }
      }

    }
  }

  /**
   * Walks the tree one decoded segment at a time and collects one handler step per level. For
   * "/a/b" the parts are [a, b]; because there is more than one part, the root's GET handler is
   * added first, then the GET handler of node a, then node b's handler for the requested method.
   * Returns null as soon as a segment has no matching child.
   */
  protected RequestPath resolveRoute(String method, String path) {
    RequestPath result = new RequestPath();
    RouteNode node = rootNode;
    List<String> params = new ArrayList<String>();
    String subPath;
    // The path is expected to start with "/", which substring(1) drops; StringTokenizer skips
    // empty tokens, so repeated slashes collapse.
    if (path == null || path.length() == 0)
        subPath = "";
    else
      subPath = path.substring(1);
    if (subPath.length() != 0) {
      List<String> pathParts = new ArrayList<String>();
      StringTokenizer st = new StringTokenizer(subPath, "/");
      while (st.hasMoreTokens())
          pathParts.add(st.nextToken());
      if (1 < pathParts.size())
          result.addStep(node.getHandler("GET"));
      for (int pos = 0; pos < pathParts.size(); ++pos) {
        String endptid = pathParts.get(pos);
        try {
          // Decoding happens after splitting, so an encoded slash stays inside one segment.
          endptid = URLDecoder.decode(endptid, "UTF-8");
        } catch (UnsupportedEncodingException unsupportedEncodingException) {
        }
        RouteNode match = null;
        // The first matching child wins, so the order in which children were added decides between
        // overlapping patterns.
        for (RouteNode child : node.children) {
          if (child.matches(endptid)) {
            match = child;
            break;
          }
        }
        node = match;
          if (node == null) {
              return null;
          }
        // A wildcard node swallows every remaining segment, rejoined with "/", into the request
        // path; the loop counter is advanced past them.
        if (node.id == "*") {
          StringBuilder val = new StringBuilder(endptid);
          for (++pos; pos < pathParts.size(); ++pos) {
            endptid = pathParts.get(pos);
            try {
              endptid = URLDecoder.decode(endptid, "UTF-8");
            } catch (UnsupportedEncodingException unsupportedEncodingException) {
            }
            val.append("/").append(endptid);
          }
          result.setPath(val.toString());
        } else if (node.id == null)
          params.add(endptid);
        // Intermediate GET steps are added for every segment except the last; after a wildcard pos
        // already equals the size, so none is added.
        if (pos < pathParts.size() - 1)
            result.addStep(node.getHandler("GET"));
      }
    }
    // The verbs the final node handles are passed as param names; service reads them back as the
    // allowed-method set.
    result.setParamNames(node.getHandlerNames());
    // The step may be null when the node has no handler for this method; service answers 405 in
    // that case from the verb set.
    Route lastStep = node.getHandler(method);
    result.addStep(lastStep);
    //assocate param names with param values
    if (lastStep != null && !params.isEmpty()) {
      // Parameter names are stored per handler at registration, and the collected values are
      // matched to them by position.
      String[] names = node.getParamNames(lastStep);
      for (int pos = 0; pos < names.length; ++pos) {
        result.putParam(names[pos], params.get(pos));
      }
    }
    return result;
  }

  Route findController(Class clazz) {
    Route match = null;
    for (Route route : controllers.values()) {
      if (route.getClass().equals(clazz)) {
        if (match != null)
            throw new IllegalArgumentException("multiple instances of " + clazz + " found");
      } else
          route = match;
      match = route;
    }
    return match;
  }

  /**@deprecated*/
  @Deprecated
  protected RestResponse handleRequest(String httpMethod, Map<String, Object> responseHandle,
    String path, String queryString, Map<String, String> headerMap,
    Map<String, Object> requestAttributes, byte[] entityBytes,
    String entityType, String characterEncoding)
  {
    // Delegates with stream false, so output is buffered in memory.
    return handleRequestStreamed(httpMethod, responseHandle, path, queryString, headerMap, requestAttributes, entityBytes, entityType, characterEncoding, false);
  }


  protected RestResponse handleRequestStreamed(String httpMethod, Map<String, Object> responseHandle,
    String path, String queryString, Map<String, String> headerMap,
    Map<String, Object> requestAttributes, byte[] entityBytes,
    String entityType, String characterEncoding, boolean stream)
  {
    javax.servlet.http.HttpServletRequest request = new RequestImpl(this, entityBytes, responseHandle,
      httpMethod, path, queryString, requestAttributes, headerMap,
      entityType, characterEncoding);
    RestResponse result = new RestResponse();
    // In streamed mode the buffer starts with zero capacity.
    ByteArrayOutputStream bytes = new ByteArrayOutputStream(stream ? 0 : 32);
    // Status defaults to 200 unless the servlet code sets another one through ResponseImpl.
    result.status = 200;
    result.headers = new HashMap<>();
    ResponseImpl response = new ResponseImpl(this, stream, bytes, result);  
    try {
      service(request, response);
    } catch (java.io.IOException ex) {
      // ResponseImpl writes to memory and never throws
      throw new IllegalStateException(ex);
    }
    response.flushBuffer();
    // The buffer is copied into the body when nothing else set the content or when bytes were
    // written.
    if (result.content == null || bytes.size() > 0)
        result.bodyBytes = bytes.toByteArray();
    // The servlet service calls getSession() first, so a session normally exists here.
    javax.servlet.http.HttpSession session = request.getSession(false);
    if (session != null) {
      // The session is kept in the handle so releaseHandle can end it later; without a handle it
      // gets at once the same invalidate() call releaseHandle makes.
      if (responseHandle != null) {
        responseHandle.put(SessionImpl.class.getName(), session);
      } else
        session.invalidate();
    }
    return result;
  }

  /**
   * Find instance based on class or attribute name
   * @param clazz
   * @param attributeName
   */
  protected <T> T findInstance(Class<T> clazz, String attributeName) {
    // Lookup order: this service when clazz is a RestService type it satisfies; an init parameter
    // named like the field; then a type search over init parameter values, controllers with their
    // targets, and auth providers, where a later group is searched only if the earlier ones found
    // nothing. Within a group a candidate replaces the current result when its class is the same
    // or more general, and an exact class match ends the search. For clazz Base with values [Sub,
    // Base], Sub is taken first, then Base replaces it and stops the loop.
    T result = null;
    if (RestService.class.isAssignableFrom(clazz) && clazz.isAssignableFrom(this.getClass())) {
      return (T)this;
    }
    if (attributeName != null && initParams != null && initParams.containsKey(attributeName)) {
      // Returned by name without a type check; the cast is unchecked, so a mismatch appears only
      // where the value is used.
      return (T)initParams.get(attributeName);
    }
    if (initParams != null) {
      for (Object element : initParams.values()) {
        if (element != null
          && clazz.isAssignableFrom(element.getClass())) {
          if (result == null
            || element.getClass().isAssignableFrom(result.getClass())) {
            if (clazz.equals(element.getClass())) {
              result = (T)element;
              break;
            }
            result = (T)element;
          }
        }
      }
    }
    if (result == null) {
      for (Route controller : controllers.values()) {
        if (clazz.isAssignableFrom(controller.getClass())) {
          if (result == null
            || controller.getClass().isAssignableFrom(result.getClass())) {
            if (clazz.equals(controller.getClass())) {
              result = (T)controller;
              break;
            }
            result = (T)controller;
          }
        } else if (controller instanceof ResourceEndpoint) {
          Object target = ((ResourceEndpoint)controller).target;
          if (clazz.isAssignableFrom(target.getClass()) && (result == null || 
            target.getClass().isAssignableFrom(result.getClass()))) {
            if (clazz.equals(target.getClass())) {
              result = (T)target;
              break;
            }
            result = (T)target;
          }
        }
      }
    }
    if (result == null) {
      for (UserAuthorizer element : authProviders.values()) {
        if (clazz.isAssignableFrom(element.getClass())
          && (result == null || element.getClass().isAssignableFrom(
          result.getClass()))) {
          if (clazz.equals(element.getClass())) {
            result = (T)element;
            break;
          }
          result = (T)element;
        }
      }
    }
    return result;
  }

  <T> T getAttributeOrDefault(String name, T defaultValue) {
    // Returns the default when there are no init parameters or the entry is missing or null.
    try {
      if (initParams == null)
          return defaultValue;
      T result = (T)initParams.get(name);
      if (result != null)
          defaultValue = result;
    } catch (Exception ex) {
    }
    return defaultValue;
  }

  Map<String, UserAuthorizer> getAuthProviders() {
    return authProviders;
  }

  void invokeAuthorized(Token token, String endPointType, String endPointPath,
    RequestWrapper request, AbstractResourceOutput response)
  {
    // Resolves another route and runs its handler with the caller's token while the request
    // temporarily carries the new steps; finally restores the original steps even when the handler
    // throws.
    RequestPath orig_steps = request.handler;
    try {
      request.handler = resolveRoute(endPointType, endPointPath);
      Route handler = request.handler.getLastStep();
      // A token the handler does not accept yields 401 with the Basic challenge.
      if (!handler.matches(token, request)) {
        throw new ApiException(401, "Forbidden", null, new String[][] {
          new String[] {
            "WWW-Authenticate",
            BASIC_REALM } }, null, null);
      }
      handler.handle(token, request, response);
    } finally {
      request.handler = orig_steps;
    }
  }

  void registerController(String verbAndResource, Route controller) {
    try {
      // The map entry is stored before the tree is built, so a failure below leaves it in the map
      // while the route is not reachable.
      controllers.put(verbAndResource, controller);
      RouteNode parent = rootNode;
      // Splits once on whitespace: "GET users/[id]" gives verb GET and path "users/[id]",
      // producing node users, a parameter node and parmNames ["id"] registered on the leaf. An
      // empty path registers on the root.
      String[] parts = verbAndResource.split("\\s+",2);
      String httpMethod = parts[0];
      List<String> parmNames = null;
      if (parts.length > 1 && parts[1].length() > 0) {
        String[] paths = parts[1].split("/");
        parmNames = new ArrayList<String>(paths.length);
        RouteNode child;
        for (String endptid : paths) {
          endptid = endptid.trim();
          // A bracketed segment of at least two characters is a parameter; it reuses any existing
          // child with a null id regardless of the name used earlier, which is why names are kept
          // per handler by register.
          boolean isParm = endptid.length() > 1 && endptid.startsWith("[") && endptid.endsWith("]");
          child = null;
          for (RouteNode curchild : parent.children) {
            if (endptid.equals(curchild.id) 
              || curchild.id == null && isParm) {
              child = curchild;
              break;
            }
          }
          if (child == null) {
            child = new RouteNode(endptid);
            parent.addChild(child);
          }
          if (isParm)
              parmNames.add(endptid.substring(1, endptid.length() - 1));
          parent = child;
        }
      }

      parent.register(httpMethod, parmNames != null ? parmNames.toArray(new String[parmNames.size()]) : null, controller);
    } catch (Exception ex) {
      // Registration failures are logged only; the constructor continues with other controllers.
      LOG.error(ex.getMessage(), ex);
    }
  }

  void releaseHandle(String token, Map<String, Object> responseHandle) {
    if (responseHandle != null) {
      // Ends the session that handleRequestStreamed left in the handle; removing it ensures a
      // second release does nothing.
      javax.servlet.http.HttpSession session = (SessionImpl)responseHandle.remove(SessionImpl.class.getName());
      if (session != null)
        session.invalidate();
    }
  }

  Collection<Route> getControllers() {
    return controllers.values();
  }

  public List<TokenType> getAccessTypes() {
    return accessTypes;
  }

  public void service(javax.servlet.http.HttpServletRequest rawRequest, javax.servlet.http.HttpServletResponse rawResponse)
    throws java.io.IOException {
    RequestWrapper request = null;
    AbstractResourceOutput state = null;
    ApiException apiCause;
    javax.servlet.http.HttpServletResponse response = rawResponse;
    try {
      // Creating the session here lets handleRequestStreamed find it later with getSession(false).
      rawRequest.getSession();
      javax.servlet.http.HttpServletRequest wrapped = new RequestWrapper2(rawRequest);
      // HEAD responses are wrapped in ResponseWrapper, and flushStatus is called after the inner
      // service completes.
      if ("HEAD".equals(wrapped.getMethod()))
        response = new ResponseWrapper(rawResponse);
      request = new RequestWrapper(this, wrapped, null);
      // The X-format header value "xml" selects BufferedResourceOutput; any other value uses
      // ApiHandler.
      if ("xml".equals(request.getHeader("X-format"))) {
        state = new BufferedResourceOutput(this, request, response);
      } else
        state = new ApiHandler(this, request, response);
      // The inner service catches its own exceptions, so the catches here mainly see failures from
      // wrapper construction or from its final flush and close.
      service(request, state);
      if (response instanceof ResponseWrapper)
          ((ResponseWrapper)response).flushStatus();
      return;
    } catch (ApiException fault) {
      apiCause = fault;
    } catch (Exception fault) {
      LOG.error(fault.getMessage(), fault);
      // Only a response that the isCommitted() check does not exclude gets the 500; otherwise only the log
      // entry remains.
      if (!response.isCommitted())
          response.sendError(500, "Internal server error");
      return;
    }
    // Mirrors the inner error handling, but adds no challenge header for 401.
    if (!response.isCommitted()) {
      // Retryable errors send no payload body, only headers and status.
      if (!apiCause.retryable)
        try {
          ResourceEndpoint.writeResponse(request, state, apiCause.getPayload(), null);
        } catch (Exception ex) {
          LOG.error("ResourceImpl.write error", ex);
        }
      String err = apiCause.toCodeString();
      if (err != null) {
        // Error code strings beginning with the package prefix are also sent as X-error.
        if (err.startsWith("com.elnotra"))
            response.setHeader("X-error", err);
        response.setHeader("X-icErrorCode", err);
      }
      if (apiCause.getDetails() != null)
        for (String[] headerPair : apiCause.getDetails()) {
          if (headerPair != null && headerPair.length > 0 && headerPair[1] != null)
              response.setHeader(headerPair[0], headerPair[1]);
        }
      // A code of 200 sets the status instead of going through sendError.
      if (apiCause.getErrorCode() != 200)
        response.sendError(apiCause.getErrorCode(), apiCause.getMessage());
      else
        response.setStatus(200);
    }
  }

  public void service(RequestWrapper request, AbstractResourceOutput response) {
    boolean traceEnabled = LOG.isTraceEnabled();
    try {
      if(traceEnabled)
        LOG.trace("RestService->service enter:" + request.getMethod() + " " +
            request.getQueryString());
      Token token = null;
      boolean isHeadRequest = "HEAD".equals(request.getMethod());
      // HEAD is routed and checked as GET.
      RequestPath steps = resolveRoute((isHeadRequest ? "GET" : request.getMethod()), request.getQueryString());
      if (steps == null) {
        throw new ApiException(404, "No such resource");
      }
      Set<String> methods = steps.getParamNames();
      // Builds the Allow header from the verbs of the final node, adding HEAD after GET; for {GET,
      // POST} this yields "GET, HEAD, POST" once the trailing ", " is removed, with order taken
      // from the set.
      if (!methods.contains(isHeadRequest ? "GET" : request.getMethod())) {
        StringBuilder allowedMethods = new StringBuilder();
        if (methods != null) {
          for (String aMethod : methods) {
            allowedMethods.append(aMethod).append(", ");
            if ("GET".equals(aMethod)) 
                allowedMethods.append("HEAD").append(", ");
          }
         if (allowedMethods.length() > 1) 
                allowedMethods.delete(allowedMethods.length() - 2, allowedMethods.length()); 
        }
        String allowed = allowedMethods.toString();
        response.setHeader("Allow", allowed);
            throw new ApiException(405, "Method not allowed.  Allowed methods " +
            allowed);
      }
      request.setHandler(steps);
      // Fixed headers are added to every routed response before authentication runs.
      response.setHeader("X-version", "5.5" );
      response.setHeader( "Cache-Control", "no-cache");
      String requestId = request.getHeader("X-requestID");
      if (requestId != null) {
        // The echoed request id is passed through encodeLineBreaks before being placed in a
        // header.
        response.setHeader( "X-requestID", response.encodeLineBreaks(requestId));
      }
      // Session token precedence: the X-token header, then an X-token cookie, then an "X-token="
      // value in Basic credentials.
      String sessionToken = request.getHeader("X-token");
      if (sessionToken == null) {
        javax.servlet.http.Cookie[] cookies = request.getRequest().getCookies();
        if (cookies != null) {
          for(javax.servlet.http.Cookie h : cookies) {
            String name = h.getName();
            if("X-token".equals(name)) {
              sessionToken = h.getValue();
              break;
            }
          }
        }
      }
      String user = request.getHeader("X-login");
      String passwd = request.getHeader("X-password");
      String validSeconds = request.getHeader("X-expires");
      String authHeader = request.getHeader("Authorization");
      // Basic credentials fill only values the X- headers left unset. For "u1:X-token=abc" the
      // user becomes u1 and the session token abc; "u1:X-password=p" or "u1:p" sets the password
      // to p.
      if (authHeader != null && authHeader.startsWith("Basic ")) {
        byte[] auth = decodeBase64(authHeader.substring("Basic ".length()));
        if (auth != null) {
          // new String uses the platform default charset; split with limit 2 keeps colons inside
          // the secret.
          String[] authParts = new String(auth).split(":",2);
          if (authParts.length > 0 && user == null && authParts[0].length() > 0)
              user = authParts[0];
          if (authParts.length > 1) {
            if (authParts[1].startsWith("X-token=")) {
              if (sessionToken == null)
                  sessionToken = authParts[1].substring("X-token=".length());
            } else if (authParts[1].startsWith("X-password=")) {
              if (passwd == null)
                  passwd = authParts[1].substring("X-password=".length());
            } else if (passwd == null)
                passwd = authParts[1];
          }
        }
      }
      if (sessionToken != null)
          token = tokenStore.findToken(sessionToken);
      // X-expires is parsed as a number of seconds; a non-numeric value throws and ends in a 500.
      long tokenAge = validSeconds != null ? Long.parseLong(validSeconds) : 0;
      // A cached token is dropped when the client asks for a new lifetime or supplies a user and
      // password, so a provider must authenticate again.
      if (token != null && (tokenAge > 0 || user != null && passwd != null)) {
        tokenStore.removeToken(token);
        token = null;
      }
      Route endpoint = steps.getLastStep();
      // With no auth providers registered, no authentication or access check happens at all.
      if (!authProviders.isEmpty()) {
        if (token == null) {
          // The first enabled filter that returns a token wins; a token with an audience replaces
          // the old session key in tokenStore and is sent back in X-token and X-expires.
          for (UserAuthorizer provider : endpoint.getFilters()) {
            if(provider.isEnabled(this)) {
              token = provider.getRequestUser(user, passwd,
                sessionToken, tokenAge,
                request.getRequest() != null ? request.getRequest().getRemoteAddr() : null,
                  request.getRequest() != null ? request.getRequest().getCookies() : null,
                  request, steps);              
              if (token != null) {
                if (token.getAudience() != null) {
                  if (sessionToken != null)
                    tokenStore.remove(sessionToken);
                  tokenStore.put(token.getAudience(), token);
                  response.setHeader("X-token", token.getAudience());
                  response.setHeader("X-expires", Long.toString(token.getExpiry()));
                }
                break;
              }
            }
          }
        }
        if (token != null) {
          response.setUser(token);
        }
        // A rejected token gives 403; a missing token gives 401 with the Basic challenge.
        if (!endpoint.matches(token, request)) {
          throw new ApiException(token != null ? 403 : 401, "Forbidden", null, token != null ? null
            : new String[][] { { "WWW-Authenticate",
            BASIC_REALM } }, null, null);
        }
      }
      // Before hooks run in step order; ResourceEndpoint steps supply their hook and target, other
      // steps are searched reflectively for beforeEndPoint. A target that repeats in consecutive
      // steps has its hook invoked once.
      Object lastStepTarget = null;
      try {
        try {
          Method before;
          for (Route step : steps.getSteps()) {
            if (step != null) {
              before = null;
              Object target = step;
              if (target instanceof ResourceEndpoint) {
                before = ((ResourceEndpoint)target).beforeMethod;
                target = ((ResourceEndpoint)target).target;
              } else {
                try {
                  before = target.getClass().getMethod("beforeEndPoint",
                    RequestWrapper.class, AbstractResourceOutput.class,
                    RequestPath.class);
                } catch (Exception ex) {
                  before = null;
                }
              }
              if (target != lastStepTarget && before != null) {
                before.invoke(target, request, response, steps);
                lastStepTarget = target;
              }
            }
          }
          // Endpoint failures are stored with setError rather than thrown, so the after hooks
          // below still run.
          endpoint.handle(token, request, response);
        } catch (Exception ex) {
          // Reflective wrappers are unwrapped to the real cause; a cause that is not an Exception
          // is wrapped in a RuntimeException.
          while (ex instanceof InvocationTargetException) {
            if (ex.getCause() instanceof Exception)
                ex = (Exception)ex.getCause();
            else 
              ex = new RuntimeException(ex.getCause());
          }
          response.setError(ex);
        }
      } finally {
        // after-endpoint hooks run in reverse order, whatever the outcome
        lastStepTarget = null;
        Method after;
        // Steps are walked from last to first, using each target's afterEndpoint method.
        for(int stp = steps.getSteps().size() - 1; stp > -1; --stp) {
          Route step = (Route)steps.getSteps().get(stp);
          if (step != null) {
            after = null;
            Object target = step;
            if (target instanceof ResourceEndpoint) {
              after = ((ResourceEndpoint)target).afterMethod;
              target = ((ResourceEndpoint)target).target;
            } else {
              try {
                after = target.getClass().getMethod("afterEndpoint",
                  RequestWrapper.class, AbstractResourceOutput.class,
                  RequestPath.class);
              } catch (Exception ex) {
                after = null;
              }
            }
            if (target != lastStepTarget && after != null) {
              try {
                after.invoke(target, request, response, steps);
              } catch (Exception ex) {
                LOG.error("Exception in afterEndpoint", ex);
                // A failing after hook's error is stored only when none is set yet; otherwise the
                // earlier error is kept and this one is just logged.
                if (response.getError() == null) {

                  while (ex instanceof InvocationTargetException) {
                    if (ex.getCause() instanceof Exception)
                        ex = (Exception)ex.getCause();
                    else 
                      ex = new RuntimeException(ex.getCause());
                  }
                  response.setError(ex);
                }
              }
              // Updated even when the hook failed, so the next step with the same target is
              // skipped.
              lastStepTarget = target;
            }
          }
        }
      }
      // An expired token is removed from the store after the request finishes.
      if (token != null && token.isExpired())
        tokenStore.removeToken(token);
      if (response.getError() != null) {
        // The stored error is rethrown so the catches below turn it into a status response.
        throw response.getError();
      }

    } catch (ApiException apiCause) {
      // Once the response is committed, no status or headers can be set, so nothing more is done.
      if (!response.getResponse().isCommitted()) {
        if (!apiCause.retryable)
          try {
            ResourceEndpoint.writeResponse(request, response, apiCause.getPayload(), null);
          } catch (Exception ex) {
            LOG.error("ResourceImpl.write error", ex);
          }
        String err = apiCause.toCodeString();
        if (err != null) {
          if (err.startsWith("com.elnotra"))
              response.setHeader("X-error", err);
          response.setHeader("X-icErrorCode", err);
        }
        if (apiCause.getDetails() != null)
          for (String[] headerPair : apiCause.getDetails()) {
            if (headerPair != null && headerPair.length > 0 && headerPair[1] != null)
                response.setHeader(headerPair[0], headerPair[1]);
          }
        // Every 401 gets the challenge header, even when the exception details lacked it.
        if (apiCause.getErrorCode() == 401)
          response.setHeader("WWW-Authenticate", BASIC_REALM);
        if (apiCause.getErrorCode() != 200)
          response.sendError(apiCause.getErrorCode(), apiCause.getMessage());
        else
          response.setStatus(200);
      }
    } catch (Exception ex) {
      LOG.error(ex.getMessage(), ex);
      if(!response.getResponse().isCommitted())
        response.sendError(500, "Internal server error");
    } finally {
      // The output is flushed and closed on every path, including errors.
      response.flush();
      response.close();
      if(traceEnabled)
        LOG.trace("RestService->service exit:" + request.getMethod() + " " +
            request.getQueryString());
    }
  }

  public void setAccessTypes(List<TokenType> accessTypes) {
    this.accessTypes = accessTypes;
  }

}
