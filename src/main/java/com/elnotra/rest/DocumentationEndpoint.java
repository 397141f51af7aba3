/*
 * Renders documentation of the registry's root endpoints as XML under a resources element. Only
 * endpoints whose HTTP method is GET and whose Java method is named get become resource elements.
 * Each carries its path, its description, its filter names as gates, its href as adminPermission
 * and a derived outputType, followed by links to direct child GET endpoints and the function list
 * from ResourceEndpoint.writeFunctions.
 */
package com.elnotra.rest;

import com.elnotra.web.annotations.Endpoint;
import com.elnotra.web.annotations.Endpoint2;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import javax.xml.transform.TransformerException;

import org.json.JSONException;

@Endpoint2(name="doc")
public class DocumentationEndpoint {
    
    @Endpoint(description="Returns a XML formatted documentation of all endpoints.", access="Everyone")
    public void document(RequestWrapper request, AbstractResourceOutput response) throws UnsupportedEncodingException, IllegalAccessException, InvocationTargetException, TransformerException, JSONException {
        response.startTag("resources");
        List<ResourceEndpoint> endpoints = ResourceEndpoint.getRootEndpoints(response.getRegistry());
        for(ResourceEndpoint endpoint : endpoints) {
            String method = endpoint.method;
            String path = endpoint.path;
            Method javaMethod = endpoint.javaMethod;
            String gates = null;
            
            // Filter names are joined with commas, so two filters named a and b give gates "a,b";
            // with no filters the attribute is left out.
            if(!endpoint.filters.isEmpty()) {
                StringBuilder builder = new StringBuilder();
                builder.append(endpoint.filters.get(0).getName());
                for(int i=1; i<endpoint.filters.size(); ++i) {
                    builder.append(",").append(endpoint.filters.get(i).getName());
                }
                gates = builder.toString();
            }
            String adminPermission = null;
            if(endpoint.href != null) {
                adminPermission = endpoint.href;
            }
            
            Class returnType = null;
            Endpoint annotation = null;
            // returnType is taken only when the method carries @Endpoint, so methods without it
            // get no outputType.
            if(endpoint.javaMethod != null) {
                Method method2 = endpoint.javaMethod;
                annotation = method2.getAnnotation(Endpoint.class);
                if(annotation != null) {
                    returnType = method2.getReturnType();
                }
            }
            
            if("get".equalsIgnoreCase(method) && "get".equals(javaMethod.getName())) {
                response.startTag("resource");
                response.attribute("path", path);
                if(annotation != null && annotation.description().length() > 0) {
                    response.attribute("description", annotation.description());
                }
                if(gates != null && gates.length() > 0) {
                    response.attribute("gates", gates);
                }
                if(adminPermission != null && adminPermission.length() > 0) {
                    response.attribute("adminPermission", adminPermission);
                }
                
                // outputType is the class name after its package, with the first letter
                // lowercased: for com.elnotra.model.Ranking the package name has length 17, so
                // charAt(18) is 'R' and the result is "ranking"; nested classes keep their $ part.
                if(returnType != null && !Void.TYPE.equals(returnType) && returnType.getPackage() != null) {
                    int pos = returnType.getPackage().getName().length();
                    String typename = returnType.getName();
                    response.attribute("outputType", Character.toLowerCase(typename.charAt(pos+1)) + typename.substring(pos+2));
                }
                
                // Every endpoint is scanned again for children; an exception here is printed, and
                // the resource is still completed and closed.
                try {
                    for(ResourceEndpoint endpoint2 : endpoints) {
                        String method2 = endpoint2.method;
                        String path2 = endpoint2.path;
                        Method javaMethod2 = endpoint2.javaMethod;
                        if(!path2.startsWith(path)) {
                            continue;
                        }
                        if(!"get".equalsIgnoreCase(method2) || !"get".equals(javaMethod2.getName())) {
                            continue;
                        }
                        String subpath = path2.substring(path.length());
                        // Only a single extra segment qualifies: path "users" with path2
                        // "users/profile" gives subpath "/profile" and a profile link, while
                        // "users/a/b" has a second slash and is skipped.
                        if(subpath.length() > 1 && subpath.charAt(0) == '/' && subpath.indexOf("/", 1) == -1) {
                            subpath = subpath.substring(1);
                            // After the leading slash is removed, one-character names and names
                            // starting with '[' get no link.
                            if(subpath.length() > 1 && subpath.charAt(0) != '[') {
                                response.startTag(subpath);
                                response.attribute("href", request.getRequestUrl() + "/" + path2);
                                response.endTag(subpath);
                            }
                        }
                    }
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
                ResourceEndpoint.writeFunctions(request.getRequestUrl(), null, path, response, false, true, true, true);
                response.endTag("resource");
            }    
        } 
        response.endTag("resources"); 
    }
}
