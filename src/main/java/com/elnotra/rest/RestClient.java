package com.elnotra.rest;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Reader;
import java.io.Serializable;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.logging.Log;
import org.json.JSONException;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import com.elnotra.binding.XmlJsonBinder;

public abstract class RestClient {
	private static TransformerFactory transformerFactory;
	
	static final int MAX_POOLED_BUILDERS = 100;
	static final Queue<DocumentBuilder> builderPool = new ConcurrentLinkedQueue<DocumentBuilder>();
	static final DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
	static {
		Object[][] attributes = new Object[][] {
			{"http://xml.org/sax/features/validation", false},
			{"http://apache.org/xml/features/nonvalidating/load-dtd-grammar", false},
			{"http://javax.xml.XMLConstants/feature/secure-processing", true},
			{"http://apache.org/xml/features/nonvalidating/load-external-dtd", false},
			{"http://xml.org/sax/features/external-general-entities", false},
			{"http://xml.org/sax/features/external-parameter-entities", false}
		};
		
		for (Object attr[]: attributes) {
			try {
				documentBuilderFactory.setFeature((String)attr[0], (Boolean)attr[1]);
			} catch (ParserConfigurationException e) {}	
		}
		documentBuilderFactory.setExpandEntityReferences(false);
		documentBuilderFactory.setValidating(false);
		documentBuilderFactory.setNamespaceAware(true);
	}

	/**
	 * Acquires a DocumentBuilder from the pool. If no DocumentBuilder is available a new
	 * one is created.
	 * @return DocumentBuilder
	 * @throws ParserConfigurationException
	 */
	static DocumentBuilder acquireBuilder() throws ParserConfigurationException {
		DocumentBuilder builder = builderPool.poll();
		if (builder == null) {
			builder =  documentBuilderFactory.newDocumentBuilder();
			builder.setEntityResolver(new NullEntityResolver());
		}
		return builder;
	}
	/**
	 * Returns the DocumentBuilder to the pool. 
	 * @param builder
	 */
	static void releaseBuilder(DocumentBuilder builder) {
		// Pool doesn't increase beyond the maximum pool size
		if (builderPool.size() <= MAX_POOLED_BUILDERS) {
			builder.reset();
			builderPool.add(builder);
		}
	}

	/**
	 * Converts XML to a DOM document.
	 * @param reader XML source
	 * @return DOM document
	 * @throws IOException
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 */
	public static Document getDocument(final Reader reader) 
			throws IOException, ParserConfigurationException, SAXException {
		DocumentBuilder builder = acquireBuilder();
		Document result = builder.parse(new InputSource(reader));
		releaseBuilder(builder);
		return result;
	}

	public static Document getDocument(String xmlSource) 
			throws IOException, ParserConfigurationException, SAXException {					
		if (xmlSource == null)
			return null;
		return getDocument(new StringReader(xmlSource));
	}
	
	/**
	 * Creates an object that represent a log. It uses android.util.Log when that class is
	 * available and falls back to the commons-logging LogFactory otherwise.
	 * 
	 * @param target Class to log
	 * @return Log object
	 */
	public static Log getLog(final Class target) {
	    Log log = null;

	    try {
	    	Class p = Class.forName("android.util.Log");            
	        log = new AndroidLog(p, target);
	    }
	    catch (Exception e) {         
	    	try {  
	    		Class logFactoryClass = Class.forName("org.apache.commons.logging.LogFactory");
				Method logFactoryLog = logFactoryClass.getMethod("getLog", new Class[]{Class.class});
		        log = (Log)logFactoryLog.invoke(null, new Object[]{target}); 
		    }
	    	catch (Exception e2) {
	   			throw new RuntimeException(e2);
			}	    		  		
		}
	    return log;
	}

	/**
	 * Returns the Java object contained in an incoming RestResponse.
	 *  
	 * @param restResponse Response from the REST interface
	 * @return Object constructed from the RestResponse
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	public static Object getObject(final RestResponse restResponse) throws IOException, ClassNotFoundException {
		return getObject(null, restResponse);
	}
	/**
	 * <p>Reconstructs an object from a stream. The contentType determines how the stream is read:
	 * XML, JSON, Java serialized or plain text. Other content types give null.
	 * 
	 * @param in Stream holding the content
	 * @param contentType Content type of the stream
	 * @param charset Character set used for JSON and plain text
	 * @param target Class of the expected object
	 * @return Object constructed from the stream
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	public static <T> T getObject(final InputStream in, String contentType, String charset, final Class<T> target) 
			throws IOException, ClassNotFoundException {
		Object object = null;
		if ("text/xml".equals(contentType) || "application/xml".equals(contentType)) {
			object = XmlJsonBinder.fromXml(in, target);			
		} else if ("application/json".equals(contentType) || "text/json".equals(contentType)) {
			object = XmlJsonBinder.fromJson(new InputStreamReader(in, charset), target);
		} else if ("application/x-java-serialized-object".equals(contentType)) {
			// Only this library's own classes and the java.lang and java.util types that they hold
			// are read; any other class in the stream is refused before it is created.
			ObjectInputStream objectInputStream = new ObjectInputStream(in) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					String name = desc.getName().replaceFirst("^\\[+L?", "").replace(";", "");
					String pkg = name.lastIndexOf('.') < 0 ? "" : name.substring(0, name.lastIndexOf('.'));
					if (!(name.length() == 1 || pkg.equals("java.lang") || pkg.equals("java.util") || name.startsWith("com.elnotra."))) {
						throw new InvalidClassException(desc.getName(), "class not allowed in a serialized body");
					}
					return super.resolveClass(desc);
				}
			};
			object = (T)objectInputStream.readObject();			
		} else if ("text/plain".equals(contentType)) {
			Reader reader = new InputStreamReader(in, charset);	
			StringWriter  writer = new StringWriter();
			char buffer[] = new char[1024];
			int available = 0;
			while ((available = reader.read(buffer)) > 0) {
				writer.write(buffer, 0, available);
			}
			object = writer.toString();
		}
		return (T)object;
	}
	
	/**
	 * Returns the response content. When the content is missing or not of the requested type it is
	 * reconstructed from the body bytes and stored in the response.
	 * 
	 * @param target Class of the expected object, or null for any
	 * @param restResponse Response from the REST interface
	 * @return Object constructed from the RestResponse
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	@SuppressWarnings("unchecked")
	public static <T> T getObject(final Class<T> target, final RestResponse restResponse) 
			throws IOException, ClassNotFoundException {
		Object object = null;
		if (restResponse.content == null || (target != null && !target.isAssignableFrom(restResponse.content.getClass()))) {			
			ByteArrayInputStream bais = new ByteArrayInputStream(restResponse.getBodyBytes());
			object = getObject(bais, restResponse.contentType, restResponse.charset, (Class<T>)target);
			restResponse.content = object;			
		} else {
			object = restResponse.content;
		}
		return (T)object;
	}
	
	public static <T> T getObject(final String input, final String format, final Class<T> cls) 
		throws IOException, ClassNotFoundException {
		if (input != null) {
			String trimmed = input.trim();
			if (trimmed.length() > 0) {
				ByteArrayInputStream bais = new ByteArrayInputStream(trimmed.getBytes("UTF-8"));
				return getObject(bais, format, "UTF-8", cls);
			}
		}
		return null;
	}
	
	
	/**
	 * Creates the string represent the object in the desired format. Only represents XML or JSON
	 * for bindable objects; other objects use their own toString.
	 * 
	 * @param object Object to transform
	 * @param format Content type of the result, an XML or JSON content type
	 * @return String conversion functions
	 */
	public static String toString(final Object object, final String format) 
			throws IllegalAccessException, InvocationTargetException, TransformerException, JSONException {
		return toString(object, format, false);
	}
	
	/**
	 * Indented (man readable) version of the toString that displays the object in the desired
	 * format. 
	 * 
	 * @param object Object to transform
	 * @param format Content type of the result, an XML or JSON content type
	 * @param indent Indicates if a DOM document should be beautified instead of being displayed on a single line
	 * @return String conversion functions
	 */
	public static String toString(final Object object, final String format, boolean indent) 
			throws IllegalAccessException, InvocationTargetException, TransformerException, JSONException {
		String result = null;
		if (object instanceof Document) {
			if ("text/xml".equals(format) || "application/xml".equals(format)) {				
				Document document = (Document)object;
				StringWriter writer = new StringWriter();
				if (transformerFactory == null) {
					transformerFactory = TransformerFactory.newInstance();
				}
				Transformer trans =transformerFactory.newTransformer();
				if (indent) {
					trans.setOutputProperty("indent", "yes");
					trans.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
				}
				trans.transform(new DOMSource(document), new StreamResult(writer));
				result = writer.toString();
			} 			
		} else if (object != null && XmlJsonBinder.isBindable(object)) {
			if ("text/xml".equals(format) || "application/xml".equals(format)) {
				result = XmlJsonBinder.toXml(object);				
			} else if ("application/json".equals(format) || "text/json".equals(format)) {
				result = XmlJsonBinder.toJson(object);				
			} 
		} else if (object != null) {
			result = object.toString(); 
		} 
		return result;
	}

	/**
	 * Set the base path for the REST API. By default this is "/rest".
	 * @param basePath Base path "/rest"
	 */
	void setBasePath(String basePath) {
		this.basePath = basePath != null ? basePath : RestConstants.BASE_PATH;
	}
	
	/**
	 * Remove any resources.
	 */
	public abstract void close();

	
	protected String login;
	protected String password;
	protected String token;
	protected long tokenExpiry = -1;
	protected String basePath;
	protected boolean debug;
	
	/**
	 * Perform a delete against the REST interface.
	 * @param sUrl  The url that will be checked against the REST API
	 * @return RestResponse
	 */
	public RestResponse DELETE(final String sUrl) {
		return invoke("DELETE", false, sUrl, null, null, null);
	}
	/**
	 * Perform a delete against the REST interface.
	 * @param sUrl  The url that will be checked against the REST API
	 * @param aParams Multiple dimension parameters ([][])
	 * @return RestResponse
	 */
	public RestResponse DELETE(final String sUrl, final String aParams[][]) {
		return invoke("DELETE", false, sUrl, aParams, null, null);
	}
	/**
	 * Perform a delete against the REST interface.
	 * @param sUrl  The url that will be checked against the REST API
	 * @param aParams Multiple dimension parameters ([][])
	 * @param aHeaders Multiple dimension parameter Headers ([][])
	 * @return RestResponse
	 */
	public RestResponse DELETE(final String sUrl, final String aParams[][], final String aHeaders[][]) {
		return invoke("DELETE", false, sUrl, aParams, aHeaders, null);
	}
	/**
	 * Perform a get against the REST interface.
	 * @param sUrl  The url that will be checked against the REST API
	 * @return RestResponse
	 */
	public RestResponse GET(final String sUrl) {
		return invoke("GET", false, sUrl, null, null, null);
	}
	/**
	 * Perform a get against the REST interface.
	 * @param sUrl  The url that will be checked against the REST API
	 * @param aParams Multiple dimension parameters ([][])
	 * @return RestResponse
	 */
	public RestResponse GET(final String sUrl, final String aParams[][]) {
		return invoke("GET", false, sUrl, aParams, null, null);
	}
	/**
	 * Perform a get against the REST interface.
	 * @param sUrl  The url that will be checked against the REST API
	 * @param aParams Multiple dimension parameters ([][])
	 * @param aHeaders Multiple dimension parameter Headers ([][])
	 * @return RestResponse
	 */
	public RestResponse GET(final String sUrl, final String aParams[][], final String aHeaders[][]) {
		return invoke("GET", false, sUrl, aParams, aHeaders, null);
	}
	/**
	 * Perform a get (header only) against the REST interface.
	 * @param sUrl  The url that will be checked against the REST API
	 * @return RestResponse
	 */
	public RestResponse HEAD(final String sUrl) {
		return invoke("HEAD", false, sUrl, null, null, null);
	}
	/**
	 * Perform a get (header only) against the REST interface.
	 * @param sUrl  The url that will be checked against the REST API
	 * @param aParams Multiple dimension parameters ([][])
	 * @return RestResponse
	 */
	public RestResponse HEAD(final String sUrl, final String aParams[][]) {
		return invoke("HEAD", false, sUrl, aParams, null, null);
	}
	/**
	 * Perform a get (header only) against the REST interface.
	 * @param sUrl  The url that will be checked against the REST API
	 * @param aParams Multiple dimension parameters ([][])
	 * @param aHeaders Multiple dimension parameter Headers ([][])
	 * @return RestResponse
	 */
	public RestResponse HEAD(final String sUrl, final String aParams[][], final String aHeaders[][]) {
		return invoke("HEAD", false, sUrl, aParams, aHeaders, null);
	}
	
	/**
	 * Perform a post on a REST interface. No parameters and no body are supplied.
	 * @param sUrl Action
	 * @return RestResponse
	 */
	public RestResponse POST(final String sUrl) { 
		return invoke("POST", false, sUrl, null, null, null);
	}
	/**
	 * Perform a post on a REST interface with only a body supplied.
	 * @param sUrl Action
	 * @param aBody Body of exchange
	 * @return RestResponse
	 */	
	public RestResponse POST(final String sUrl, final Object aBody) {
		return invoke("POST", false, sUrl, null, null, aBody);
	}	
	/**
	 * Perform a post on a REST interface. The supplied parameters are supplied and no body is supplied
	 * @param sUrl Action
	 * @param aParams Multiple dimension parameters ([][])
	 * @return RestResponse
	 */
	public RestResponse POST(final String sUrl, final String aParams[][]) {
		return invoke("POST", false, sUrl, aParams, null, null);
	}
	/**
	 * Perform a post on a REST interface with body and parameters supplied.
	 * @param sUrl Action
	 * @param aParams Multiple dimension parameters ([][])
	 * @param aBody Body of exchange
	 * @return RestResponse
	 */
	public RestResponse POST(final String sUrl, final String aParams[][], final Object aBody) {
		return invoke("POST", false, sUrl, aParams, null, aBody);
	}
	/**
	 * Perform a post on a REST interface with header and parameters supplied.
	 * @param sUrl Action
	 * @param aParams Multiple dimension parameters ([][])
	 * @param aHeaders Multiple dimension parameter Headers ([][])
	 * @return RestResponse
	 */
	public RestResponse POST(final String sUrl, final String aParams[][], final String aHeaders[][]) {
		return invoke("POST", false, sUrl, aParams, aHeaders, null);
	}
	/**
	 * Perform a post on a REST interface with body, header and parameters supplied.
	 * @param sUrl Action
	 * @param aParams Multiple dimension parameters ([][])
	 * @param aHeaders Multiple dimension parameter Headers ([][])
	 * @param aBody Body of exchange
	 * @return RestResponse
	 */
	public RestResponse POST(final String sUrl, final String aParams[][], final String aHeaders[][], final Object aBody) {
		return invoke("POST", false, sUrl, aParams, aHeaders, aBody);
	}
	/**
	 * Perform a POST that is executed as a message.
	 * @param sUrl Action
	 * @return RestResponse
	 */
	public RestResponse POST_MESSAGE(final String sUrl) {
		return invoke("POST", true, sUrl, null, null, null);
	}	
	/**
	 * Perform a POST that is executed as a message.
	 * @param sUrl Action
	 * @param aBody Body of exchange
	 * @return RestResponse
	 */
	public RestResponse POST_MESSAGE(final String sUrl, final Object aBody) {
		return invoke("POST", true, sUrl, null, null, aBody);
	}
	/**
	 * Perform a POST that is executed as a message.
	 * @param sUrl Action
	 * @param aParams Multiple dimension parameters ([][])
	 * @return RestResponse
	 */
	public RestResponse POST_MESSAGE(final String sUrl, final String aParams[][]) {
		return invoke("POST", true, sUrl, aParams, null, null);
	}
	/**
	 * Perform a Put on a REST interface. The supplied PUT does not send any parameters.
	 * @param sUrl Action
	 * @return RestResponse
	 */
	public RestResponse PUT(final String sUrl) {
		return invoke("PUT", false, sUrl, null, null, null);
	}	
	/**
	 * Perform a PUT on a REST interface with a supplied body
	 * @param sUrl Action
	 * @param aBody Body of exchange
	 * @return RestResponse
	 */
	public RestResponse PUT(final String sUrl, final Object aBody) {
		return invoke("PUT", false, sUrl, null, null, aBody);
	}
	/**
	 * Perform a PUT on a REST interface with supplied parameters. 
	 * @param sUrl Action
	 * @param aParams Multiple dimension parameters ([][])
	 * @return RestResponse
	 */
	public RestResponse PUT(final String sUrl, final String aParams[][]) {
		return invoke("PUT", false, sUrl, aParams, null, null);
	}
	/**
	 * Perform a PUT on a REST interface with a supplied body and parameters.
	 * @param sUrl Action
	 * @param aParams Multiple dimension parameters ([][])
	 * @param aHeaders Multiple dimension parameter Headers ([][])
	 * @param aBody Body of exchange
	 * @return RestResponse
	 */
	public RestResponse PUT(final String sUrl, final String aParams[][], final String aHeaders[][], final Object aBody) {
		return invoke("PUT", false, sUrl, aParams, aHeaders, aBody);
	}	
	/**
	 * Allow execution of the invocation so that subclasses can provide the actual execution of the service.
	 * @param authHeads
	 * @param sHttpReq
	 * @param bExecuteAsMessage
	 * @param sUrl
	 * @param urlParams
	 * @param headers
	 * @param body
	 * @param contentType
	 * @param characterSet
	 * @return RestResponse
	 */
	protected abstract RestResponse execute(
		String[][] authHeads,
		String sHttpReq, 
		boolean bExecuteAsMessage, 
		String sUrl,
		String[][] urlParams, 
		String[][] headers,
		byte[] body, 
		String contentType, 
		String characterSet);
	/**
	 * Returns the user login.
	 * @return login REST username
	 */
	public String getLogin() { return login; }
	/**
	 * Returns the user password. Refer to login code to understand which is
	 * used.
	 * @return password REST password
	 */
	public String getPassword() { return password; }
	/**
	 * Returns the token received from the server.
	 * @return token REST token
	 */
	public String getToken() { return token; }
	/**
	 * Performs the invocation of the REST call. Login headers are added when a login is set and
	 * the caller did not supply them, the body is encoded, the request is handed to
	 * {@link #execute} and a token returned on success is kept.
	 * @param sHttpReq HTTP method such as "GET", "POST", "PUT", "DELETE" or "HEAD"
	 * @param bExecuteAsMessage If true, the request is executed as a message
	 * @param sUrl URI to access
	 * @param urlParams Url parameters
	 * @param headers Headers
	 * @param body Body content
	 * @return The REST response
	 */
	public RestResponse invoke(
			final String sHttpReq, 
			final boolean bExecuteAsMessage, 
			String sUrl,
			final String[][] urlParams, 
			final String[][] headers,
			Object body) {
		try {
			String contentType = null;
			String charSet = null;
			byte bodyBytes[] = null;		
			if (sUrl.indexOf('?') > -1) {
				throw new IllegalArgumentException("Illegal path specified. Path cannot contain '?'. Use params parameter to specify paramaters.");
			}
			if (sUrl.length() > 0 && sUrl.charAt(0) != '/') {
				sUrl = "/" + sUrl;
			}
			if (basePath != null && sUrl.startsWith(basePath)) {
				sUrl = sUrl.substring(basePath.length());
			}
			boolean isLoggedIn = false;
			String authHeads[][] = null;
			if (login != null) {
				Search: {
					for (String[][] urlParamSet : new String[][][] {urlParams, headers}) {
						if (urlParamSet != null) {
							for (String params[] : urlParamSet) {
								if (params[0].equalsIgnoreCase(RestConstants.HEADER_LOGIN) ||
										params[0].equalsIgnoreCase(RestConstants.HEADER_TOKEN)) {
									isLoggedIn = true;
									break Search;
								}
							}
						}
					}
				}
				if (!isLoggedIn) {
					long now = System.currentTimeMillis();
					if (token == null || now > tokenExpiry) {
						authHeads = new String[][] {
							{RestConstants.HEADER_LOGIN, login},
							{RestConstants.HEADER_PASSWORD, password},
							{RestConstants.HEADER_EXPIRES, Long.toString(30l * 60l * 1000l)}
						};	
					} else {
						authHeads = new String[][] {
							{RestConstants.HEADER_LOGIN, login},
							{RestConstants.HEADER_TOKEN, token},
						};
					}
				}
			}	
			if (debug) {
				System.out.println("===== Start =====");
				System.out.println(sHttpReq + " " + sUrl);
				if (authHeads != null || headers != null) {
					System.out.println("Headers:");
					for (String[][] urlParamSet : new String[][][] {headers, authHeads}) {
						if (urlParamSet != null) {
							for (String header[] : urlParamSet) {
								System.out.println("    " + header[0] + " : " + maskSecret(header[0], header[1]));
							}
						}
					}
				}
				if (urlParams != null) {
					System.out.println("Params:");
					for (String param[] : urlParams) {
						if (param[1] == null) {
							System.out.println("    " + param[0] + " : <not sent>");
						} else {
							System.out.println("    " + param[0] + " : " + maskSecret(param[0], param[1]));
						}
					}
				}
			}
			if (body != null) {	
				if (debug) {
					System.out.println("Body:");
				}
				if (body instanceof File) {
					File file = (File)body;
					contentType = URLConnection.getFileNameMap().getContentTypeFor(file.getAbsolutePath());
					if (contentType != null && contentType.matches(ContentTypes.TEXTUAL_TYPE_PATTERN)) {
						StringBuilder contents = new StringBuilder();	
						InputStreamReader reader = new InputStreamReader(new FileInputStream(file), RestConstants.CHARSET_UTF8);
						char buffer[] = new char[1024];
						int available = 0;
						while ((available = reader.read(buffer)) > 0) {
							contents.append(buffer, 0, available);
						}
						reader.close();	
						String sContent = contents.toString();
						bodyBytes = sContent.getBytes(charSet = RestConstants.CHARSET_UTF8);					
					} else {
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						InputStream bais = new FileInputStream(file);
						byte buffer[] = new byte[1024];
						int available = 0;
						while ((available = bais.read(buffer)) > 0) {
							baos.write(buffer, 0, available);
						}					
						bais.close();
						bodyBytes = baos.toByteArray();
					}
					if (debug) {
						System.out.println("binary content " + bodyBytes.length + " bytes, contentType=" + contentType);
					}				
				} else if (body instanceof Document || XmlJsonBinder.isBindable(body)) {
					body = toString(body, contentType = ContentTypes.MIME_TEXT_XML);
					bodyBytes = ((String)body).getBytes(charSet = RestConstants.CHARSET_UTF8);
					if (debug) {
						System.out.println(body);
					}				
				} else if (body instanceof String) {
					contentType = ContentTypes.MIME_TEXT_PLAIN;
					bodyBytes = ((String) body).getBytes(charSet = RestConstants.CHARSET_UTF8);				
					if (debug) {
						System.out.println(body);
					}
				} else if (body instanceof byte[]) {				
					bodyBytes = (byte[])body;
				} else if (body instanceof Serializable) {
					contentType = ContentTypes.MIME_JAVA_SERIALIZED;
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					ObjectOutputStream out = new ObjectOutputStream(baos);
					
					// Writes the object and close so that we flush any remaining buffers
					out.writeObject(body);
					out.close();
					
					// Gets the byte array
					bodyBytes = baos.toByteArray();	
					if (debug) {
						System.out.println("Java serialized");
					}				
				} else if (body != null) {
					throw new IllegalArgumentException("Cannot toXML source ..." + body.getClass());
				}
			}
			
			
			//Perform execution
			RestResponse response = execute(authHeads, sHttpReq, bExecuteAsMessage, sUrl, urlParams, headers, bodyBytes, contentType, charSet);

			
			// On success, keep the token and its expiry returned by the server for later calls.
			if (response.status == HttpStatus.STATUS_OK) {
				if (response.headers.containsKey(RestConstants.HEADER_TOKEN)) {
					token = (String)response.headers.get(RestConstants.HEADER_TOKEN);
				}				
				if (response.headers.containsKey(RestConstants.HEADER_EXPIRES)) {
					String expires = (String)response.headers.get(RestConstants.HEADER_EXPIRES);
					if (expires != null)
						tokenExpiry = Long.parseLong(expires);
				} 
			} 

			if (debug) {
				System.out.println("----- Response -----");
				System.out.println("Status: " + response.status);
				System.out.println("Error Message: " + (response.errorMessage != null ? response.errorMessage : ""));
				if (response.headers != null) {
					System.out.println("Headers:");				
					String names[] = response.headers.keySet().toArray(new String[0]);
					Arrays.sort(names);
					for (String key : names) {
						System.out.println("    " + key + ": " + (response.headers.get(key) != null ? maskSecret(key, response.headers.get(key)) : ""));
					}				
				}
				System.out.println("ContentType: " + response.contentType);
				if (ContentTypes.MIME_TEXT_XML.equals(response.contentType) || ContentTypes.MIME_APPLICATION_XML.equals(response.contentType)) {
					System.out.println("Content [" + response.contentType + "]:");
					System.out.println(response.getBodyBytes() != null && response.getBodyBytes().length == 0 ? "** empty body **" : toString(getDocument(response.getBodyAsString()), ContentTypes.MIME_TEXT_XML, true));						
				} else if ((response.getBodyBytes() != null && response.contentType != null && response.contentType.matches(ContentTypes.TEXTUAL_TYPE_PATTERN)) || ContentTypes.MIME_APPLICATION_JSON.equals(response.contentType)) {
					System.out.println("ContentAsString [contentType=" + response.contentType + "]:");  
					System.out.println(response.getBodyBytes() != null && response.getBodyBytes().length != 0 ? response.getBodyAsString() : "** empty body **"); 					
				} else {
					System.out.println("Content [byteArray=" + (response.getBodyBytes() == null ? "null" : response.getBodyBytes().length + " bytes") + "]:" );
				}
				if (response.content != null) {
					System.out.println("Content [java object reference:" + response.content.getClass().getName() + "]:" + response.content.toString());
				}
				System.out.println("===== End =====");
			}		
			return response;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}
	
	public void login(String login, String password) {
		this.login = login;
		this.password = password;
	}	

	private Object maskSecret(String key, Object value) {
		return RestConstants.HEADER_TOKEN.equals(key) || RestConstants.HEADER_PASSWORD.equals(key) ? "********" : value;
	}
	
	// Rethrows any throwable, including checked ones, without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
