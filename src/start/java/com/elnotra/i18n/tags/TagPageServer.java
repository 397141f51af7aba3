package com.elnotra.i18n.tags;

import java.io.File;

import org.apache.catalina.Context;
import org.apache.catalina.WebResourceRoot;
import org.apache.catalina.startup.Tomcat;
import org.apache.catalina.webresources.FileResourceSet;
import org.apache.catalina.webresources.StandardRoot;
import org.apache.tomcat.util.scan.StandardJarScanner;

/**
 * Hosts the i18n tag library in an embedded Tomcat (JSP container) on 127.0.0.1 and serves the
 * example page src/start/webapp/i18n.jsp. The tag library descriptor is the one in the main
 * resources (META-INF/i18n.tld); it is mounted at /WEB-INF/i18n.tld, where Jasper finds it.
 */
public class TagPageServer {

    public static Tomcat start(int port) throws Exception {
        // The test class path also holds android-all, whose XML parser services need Android's
        // native code: Tomcat reads its descriptors with the JDK's parsers.
        System.setProperty("javax.xml.parsers.SAXParserFactory", "com.sun.org.apache.xerces.internal.jaxp.SAXParserFactoryImpl");
        System.setProperty("javax.xml.parsers.DocumentBuilderFactory", "com.sun.org.apache.xerces.internal.jaxp.DocumentBuilderFactoryImpl");
        Tomcat tomcat = new Tomcat();
        tomcat.setBaseDir(new File("target/tomcat").getAbsolutePath());
        tomcat.getConnector().setPort(port);
        tomcat.getConnector().setProperty("address", "127.0.0.1");
        Context context = tomcat.addWebapp("", new File("src/start/webapp").getAbsolutePath());
        ((StandardJarScanner) context.getJarScanner()).setScanClassPath(false);
        WebResourceRoot resources = new StandardRoot(context);
        File tld = new File(TagPageServer.class.getResource("/META-INF/i18n.tld").toURI());
        resources.addPreResources(new FileResourceSet(resources, "/WEB-INF/i18n.tld", tld.getPath(), "/"));
        context.setResources(resources);
        tomcat.start();
        return tomcat;
    }

    /** Port from -Dport (default 8089); serves until the process is stopped. */
    public static void main(String[] args) throws Exception {
        Tomcat tomcat = start(Integer.parseInt(System.getProperty("port", "8089")));
        System.out.println("Serving http://127.0.0.1:" + tomcat.getConnector().getLocalPort() + "/i18n.jsp");
        tomcat.getServer().await();
    }
}
