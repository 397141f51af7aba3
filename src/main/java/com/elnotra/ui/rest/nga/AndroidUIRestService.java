package com.elnotra.ui.rest.nga;

import android.content.Context;

import com.elnotra.i18n.Localizer;
import com.elnotra.model.Pair;
import com.elnotra.model.PairList;
import com.elnotra.model.Task;
import com.elnotra.model.TempUnit;
import com.elnotra.platform.PlatformApi;
import com.elnotra.platform.PlatformManager;
import com.elnotra.platform.ServiceNotReadyException;
import com.elnotra.rest.AbstractResourceOutput;
import com.elnotra.rest.RequestWrapper;
import com.elnotra.rest.RestClient;
import com.elnotra.rest.RestResponse;
import com.elnotra.ui.rest.nga.data.RefreshableObject;
import com.elnotra.ui.rest.nga.data.Update;
import com.elnotra.ui.rest.nga.resources.CameraResource;
import com.elnotra.ui.rest.nga.resources.ClientEventsResource;
import com.elnotra.ui.rest.nga.resources.ClientResource;
import com.elnotra.ui.rest.nga.resources.DoorLockResource;
import com.elnotra.ui.rest.nga.resources.DoorResource;
import com.elnotra.ui.rest.nga.resources.HistoryResource;
import com.elnotra.ui.rest.nga.resources.HvwDataResource;
import com.elnotra.ui.rest.nga.resources.HvwSettingsResource;
import com.elnotra.ui.rest.nga.resources.LightingResource;
import com.elnotra.ui.rest.nga.resources.MessagingResource;
import com.elnotra.ui.rest.nga.resources.SecurityResource;
import com.elnotra.ui.rest.nga.resources.SensorResource;
import com.elnotra.ui.rest.nga.resources.SummaryResource;
import com.elnotra.ui.rest.nga.resources.ThermostatResource;
import com.elnotra.ui.rest.nga.resources.UIOperationsResource;
import com.elnotra.ui.rest.nga.resources.UIResource;
import com.elnotra.ui.rest.nga.resources.UIResource$ClientResource;
import com.elnotra.ui.rest.nga.resources.UIUpdatesResource;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import org.a.c_2;
import org.a.d;

public class AndroidUIRestService extends AbstractUIRestService {


	protected static final c_2 logger = d.a(AndroidUIRestService.class);

    Task networkConfig;
    PlatformApi tsPlatform;
    String networkId = "";
    UIResource$ClientResource clientResource;

    private volatile AbstractUIRestService$SystemConfig systemConfig = null;
   private AndroidUIRestService$HttpDeltasListener deltasListener = new AndroidUIRestService$HttpDeltasListener(this);
    RestClient restClient;
    AbstractUIRestService$SystemMode systemMode = new UserOrdinalSystemMode(this);
	Context context;

    public AndroidUIRestService(Context context) throws IOException, ClassNotFoundException {
        super(new String[]{AndroidUIRestService$EveryoneGate.class.getName()},
                new String[]{
                        
                ClientResource.class.getName(),
                ClientEventsResource.class.getName(),
                UIResource.class.getName(),
                UIUpdatesResource.class.getName(),
                UIOperationsResource.class.getName(),
               CameraResource.class.getName(),
                DoorLockResource.class.getName(),
                HvwDataResource.class.getName(),
                HvwSettingsResource.class.getName(),
                LightingResource.class.getName(),
                MessagingResource.class.getName(),
                SecurityResource.class.getName(),
                SensorResource.class.getName(),
                SummaryResource.class.getName(),
                ThermostatResource.class.getName(),
                DoorResource.class.getName(),
                AndroidUIRestService$AndroidUIClientResource$SiteResource.class.getName(),
                HistoryResource.class.getName()
                }, createUserData());
       this.context= context;
        tsPlatform = PlatformManager.getInstance(this.context);
       restClient = new AndroidUIRestService$GatewayHttpRestClient("http://192.168.107.1:4370", readPlatformToken());
        directGatewayConnection = true;

        RestResponse tmpResponse = restClient.invoke("GET", false, "/rest/icontrol/nw", null, null, null);
        PairList nwlist = (PairList) RestClient.getObject(tmpResponse.getBodyAsString(), "text/xml", PairList.class);

        networkId = ((Pair) nwlist.getPairs().get(0)).getKey();

        decodeBase64(networkId);
      logger.b("Created AndroidUIRestService");
    }


    void decodeBase64(String networkId2) throws IOException, ClassNotFoundException {
        RestResponse networkResponse = restClient.invoke("GET", false, "/rest/icontrol/nw/" + networkId2 + "/config/site", null, null, null);
        networkConfig = (Task) RestClient.getObject(networkResponse.getBodyAsString(), "text/xml", Task.class);

        // Fall back to the unit found in the raw response when none was parsed
        if (networkConfig.getTarget().getHeader().getTemperatureUnit() == null) {
            if (networkResponse.getBodyAsString().contains("<temperatureUnit>C</temperatureUnit>"))
                networkConfig.getTarget().getHeader().setTemperatureUnit(TempUnit.C);
            else
                networkConfig.getTarget().getHeader().setTemperatureUnit(TempUnit.F);
        }
    }

    public static Map<String, Object> createUserData() {
        Map<String, Object> userData = new HashMap<>();
        userData.put("gatewayExecutorService", Executors.newFixedThreadPool(10));
        userData.put("operationExecutorService", Executors.newFixedThreadPool(10));
        return userData;
    }

    private String readPlatformToken() 
    {
        String iHubToken="";
        try 
        {
            iHubToken = tsPlatform.getSandboxConfig().token;
        } 
        catch (ServiceNotReadyException e) { /* ignore */ }
        return iHubToken;
    }
    
    @Override
    protected RestResponse handleRequest(String protocolVersion, Map<String, Object> remoteProperties, String method,
                                         String path, Map<String, String> queryData, Map<String, Object> headerData, byte[] data, String partnerName, String networkId) {
        RestResponse response = null;
        if (resolveRoute("HEAD".equals(method) ? "GET" : method, path) == null && restClient != null) {
            try {
                String[][] parameters = new String[queryData.size()][];
                int idx = 0;
                for (Map.Entry<String, String> entry : queryData.entrySet()) {
                    parameters[idx] = new String[]{entry.getKey(), entry.getValue()};
                    idx++;
                }
                List list = new ArrayList();
                for (Map.Entry entry : headerData.entrySet()) {
                    if (!((String)entry.getKey()).toString().equals("X-version"))
                        list.add(new String[]{(String) entry.getKey(), entry.getValue().toString()});
                }

                String[][] headers = (String[][])list.toArray(new String[list.size()][]);
                boolean output = false;
                response = restClient.invoke(method, output, path, parameters, headers, data);
            } catch (Exception e) {
                logger.e("Error during service call", e);
                throw new RuntimeException(e);
            }
        } else {
            response = super.handleRequest(protocolVersion, null, method, path, queryData, headerData, data, partnerName, networkId);
        }

        return response;
    }

    @Override
    public void addListener(b.a.a.g locale, String partner, String networkId, AbstractUIRestService$Listener listener) {
        deltasListener.resolveParameters(partner, networkId);
        deltasListener.addListener(listener);
    }

    @Override
    public Update cloneUpdate(Update source) {
        return source;
    }

    public UIResource$ClientResource getClientResource() {
        return clientResource;
    }

    public RestClient getRemoteRestClient() {
        return restClient;
    }

    @Override
    public RestClient getRestClient(b.a.a.g locale) {
        return restClient;
    }

    @Override
    public AbstractUIRestService$SystemConfig getSystemConfigInstance() {
        AbstractUIRestService$SystemConfig systemConfig = this.systemConfig;
        if (systemConfig == null) {
            synchronized (this) {
                systemConfig = this.systemConfig;
                if (systemConfig == null) {
                    this.systemConfig = systemConfig = new BundleSystemConfig(this);
                }
            }
        }

        return systemConfig;
    }

    @Override
    public AbstractUIRestService$SystemMode getSystemMode() {
        return systemMode;
    }

    public PlatformApi getTsPlatform() {
        return tsPlatform;
    }

    @Override
    public boolean isModified(RefreshableObject source, RefreshableObject target) {
        boolean modified = true;
        if (source != null && target != null) {
            Long sourceTs = source.getTs();
            Long targetTs = target.getTs();
            source.setTs(0L);
            target.setTs(0L);

            try {
                String sourceDoc = RestClient.toString(source, "application/json");
                String targetDoc = RestClient.toString(target, "application/json");
                modified = !sourceDoc.equals(targetDoc);
            } catch (Exception e) {
                logger.e("Error during converting from POJO to JSON ", e);
            }

            source.setTs(sourceTs);
            target.setTs(targetTs);
        }

        return modified;
    }

    public void onAuthToken(String iHubToken) {
        AndroidUIRestService$GatewayHttpRestClient.setiHubToken(iHubToken);
    }

    
    public void platformServicesReady() {
        String iHubToken="";
        iHubToken = readPlatformToken();
        AndroidUIRestService$GatewayHttpRestClient.setiHubToken(iHubToken);
    }

    

    @Override
    public void removeListener(b.a.a.g locale, String partner, String networkId, AbstractUIRestService$Listener listener) {
        this.deltasListener.removeListener(listener);
    }


    @Override
    public void service(RequestWrapper request, AbstractResourceOutput response) {
        boolean head = "HEAD".equals(request.getMethod());

        Localizer.setLocaleScope(request.getRequest().d(), this.networkConfig.getTarget().getHeader().getLocale());
        if (this.resolveRoute(head ? "GET" : request.getMethod(), request.getQueryString()) == null && this.restClient != null) {
            try {
                List list = new ArrayList();
                Enumeration names = request.getRequest().l();

                while (names.hasMoreElements()) {
                    String name = (String) names.nextElement();
                    if (!(Arrays.asList(new String[]{"host", "user-agent", "referer", "connection", "cookie", "x-requested-with", "accept-encoding"}).contains(name.toLowerCase()))) {
                        list.add(new String[] {name, request.getHeader(name)});
                    }
                }


                String[][] headers = (String[][]) list.toArray(new String[list.size()][]);

                list.clear();
                names = request.getRequest().c();

                while (names.hasMoreElements()) {
                    String name = (String) names.nextElement();
                    list.add(new String[] {name, request.getParameter(name)});
                }

                String[][] parameters = (String[][])list.toArray(new String[list.size()][]);
                InputStream stream;

                ByteArrayOutputStream buffer;
                byte[] body;
                try {
                    buffer = new ByteArrayOutputStream();
                    stream = request.getRequest().p();

                    byte[] chunk = new byte[1024];

                    int bytesRead;
                    while ((bytesRead = stream.read(chunk)) > 0) {
                        buffer.write(chunk, 0, bytesRead);
                    }

                    stream.close();
                    if (buffer.size() == 0) {
                        body = null;
                    } else {
                        body = buffer.toByteArray();
                    }
                } catch (Exception e) {
                    body = null;
                }

                RestResponse restResponse = this.restClient.invoke(request.getMethod(), false, request.getQueryString(), parameters, headers, body);
                byte[] bytes = restResponse.getBytes2();
                if (bytes != null) {
                    response.getOutputStream().write(bytes);
                }

                response.setStatusCode(restResponse.getStatus());
                if (restResponse.getHeaders() != null) {
                    for (final Map.Entry entry : (java.util.Set<Map.Entry>) restResponse.getHeaders().entrySet()) {
                        if (entry.getValue() != null && !Arrays.asList(new String[] {"date", "keep-alive", "transfer-encoding", "vary"}).contains(((String) entry.getKey()).toLowerCase())) {
                            response.addHeader((String)entry.getKey(), entry.getValue().toString());
                        }
                    }
                }

                response.flush();
                response.close();
            } catch (final Exception e) {
                logger.e("", e);
                response.sendError(500, "Internal server error");
            }
        } else {
            if (request.getHeader("X-password") != null) {
                this.restClient.login(request.getHeader("X-login"), request.getHeader("X-password"));
            }

            if (request.getHeader("X-token") != null) {
                ((AndroidUIRestService$HttpRestClient2)this.restClient).token(request.getHeader("X-login"), request.getHeader("X-token"));
            }

            super.service(request, response);
        }

    }
}
